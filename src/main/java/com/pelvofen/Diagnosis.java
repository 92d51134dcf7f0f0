package com.pelvofen;

import com.component.ComponentManager;

import java.util.ArrayList;

/**
 * A diagnosis code with its description and the edits the grouper gave it.
 */
public class Diagnosis {
    private final String code;
    private String description;
    /**
     * Empty until setEdits, so toFormattedString works before the grouper has run.
     */
    private ArrayList<Edit> edits = new ArrayList<>();

    public Diagnosis(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEdits(ArrayList<Edit> edits) {
        // Keeps the given list itself; GrouperOutput passes a new list on each run.
        this.edits = edits;
    }

    /**
     * "code:description", the description looked up for the claim's dates, then each non-blank
     * edit on a line of its own.
     */
    public String toFormattedString(String fromDate, String thruDate) {
        // The description is looked up again with key 2; the stored description field plays no
        // part.
        StringBuilder sb = new StringBuilder(code.trim()).append(":")
                .append(new ComponentManager().getDXDescription(fromDate, thruDate, code, 2));
        for (Edit edit : edits) {
            // GrouperOutput keeps blank 3-character slots, so they are dropped here.
            if (!edit.getEdit().trim().isEmpty()) {
                // Each edit goes on its own line, indented eight spaces under the code.
                sb.append("\n        ").append(edit.toFormattedString(fromDate));
            }
        }
        return sb.toString();
    }
}
