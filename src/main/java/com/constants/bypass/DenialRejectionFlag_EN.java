package com.constants.bypass;

/**
 * Contractor bypass line item denial or rejection flag; toString() is the code as it goes into the procedure record.
 */
public enum DenialRejectionFlag_EN {
    /**
     * A single space, the width of the other codes, so the record field stays filled.
     */
    BLANK(" "),
    NOT_DENIED_OR_REJECTED("0"),
    DENIED("1"),
    REJECTED("2");

    private final String code;

    DenialRejectionFlag_EN(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
