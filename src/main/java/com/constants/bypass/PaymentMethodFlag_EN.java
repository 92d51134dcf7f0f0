package com.constants.bypass;

/**
 * Contractor bypass payment method flag; toString() is the code as it goes into the procedure record.
 */
public enum PaymentMethodFlag_EN {
    /**
     * A single space keeps the one-character field filled when no flag is set.
     */
    BLANK(" "),
    OPPS_PRICER("0"),
    NOT_PRICED("1");

    private final String code;

    PaymentMethodFlag_EN(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
