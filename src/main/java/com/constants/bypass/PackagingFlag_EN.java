package com.constants.bypass;

/**
 * Contractor bypass packaging flag; toString() is the code as it goes into the procedure record.
 */
public enum PackagingFlag_EN {
    /**
     * A single space keeps the one-character field filled when no flag is set.
     */
    BLANK(" "),
    NOT_PACKAGED("0"),
    PACKAGED("1");

    private final String code;

    PackagingFlag_EN(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
