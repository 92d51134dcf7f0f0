package com.pelvofen;

import com.component.ComponentManager;

/**
 * A representation of a procedure edit.
 *
 */
public class Edit {
    private String edit;

    public Edit(String edit) {
        this.edit = edit;
    }

    public String getEdit() {
        return edit;
    }

    @Override
    public String toString() {
        return edit;
    }

    /**
     * Formats the edit and its description, breaking the description at a space roughly every 100 characters.
     *
     * @param fromDate the date of service to be searched for
     * @return formatted string
     */
    public String toFormattedString(String fromDate) {
        // The description is looked up by date of service; the 3 is passed through unchanged to
        // ComponentManager.
        StringBuilder sb = new StringBuilder(new ComponentManager().getDescription(fromDate, edit, 3));
        int i = 0;
        // Each search starts 100 characters after the previous break, so lines are at least 100
        // characters long. For a 250-character text, the first space at or after index 100 becomes
        // a newline, then the first space at least 100 past that one. A description with no spaces
        // after index 100 is left as one line.
        while ((i = sb.indexOf(" ", i + 100)) != -1) {
            sb.replace(i, i + 1, "\n");
        }
        // The result has the form "edit:description", with no space after the colon.
        return String.format("%s:%s", edit, sb.toString());
    }
}
