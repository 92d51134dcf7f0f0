package com.constants.code;

/**
 * Line item action flag; toString() is the code as it goes into the procedure record.
 */
public enum ActionFlag_EN {
    /**
     * A single space keeps the one-character slot ExportTRF writes; "1" to "4" are the set flags.
     */
    BLANK(" "),
    IGNORE_LINE_DENIAL_OR_REJECTION("1"),
    EXTERNAL_LINE_DENIAL("2"),
    EXTERNAL_LINE_ADJUSTMENT("3"),
    EXTERNAL_LINE_REJECTION("4");

    private final String code;

    ActionFlag_EN(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
