package com.pelvofen;

import com.component.ComponentManager;

/**
 * A flag the grouper returns for the claim, with the table key its description is found under.
 */
public class ClaimOutputFlag {
    /**
     * Text is padded to 44 characters so flags line up in the report; longer text is not cut.
     */
    private static final int COLUMN = 44;
    private final String value;
    private final int lookupKey;

    public ClaimOutputFlag(String value, int lookupKey) {
        this.value = value;
        this.lookupKey = lookupKey;
    }

    /**
     * The value and its description, in a column of its own; a blank flag stays blank.
     */
    public String getValueAndDescription(String date) {
        // The lookup gets the untrimmed value; only the shown text is trimmed. A blank value keeps
        // its own width before padding.
        String text = value.trim().isEmpty() ? value
                : value.trim() + " - " + new ComponentManager().getDescription(date, value, lookupKey);
        return String.format("%-" + COLUMN + "s", text);
    }
}
