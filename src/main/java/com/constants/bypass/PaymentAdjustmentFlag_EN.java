package com.constants.bypass;

/**
 * Contractor bypass payment adjustment flag; toString() is the code as it goes into the procedure record.
 */
public enum PaymentAdjustmentFlag_EN {
    /**
     * Two spaces, the width of the two-character codes and of the record field.
     */
    BLANK("  "),
    NO_ADJUSTMENT("00"),
    ADJUSTMENT_01("01"),
    ADJUSTMENT_02("02");

    private final String code;

    PaymentAdjustmentFlag_EN(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
