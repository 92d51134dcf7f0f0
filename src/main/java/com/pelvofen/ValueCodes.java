package com.pelvofen;

/**
 * A claim's value code and its amount in cents.
 */
public class ValueCodes {
    private final String code;
    private final String amount;

    public ValueCodes(String code, String amount) {
        this.code = code;
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public String getValueCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The grouper's 11 characters: the code (2), then the amount zero-filled from the left (9).
     */
    public String toDomainString() {
        // E.g. code "01" and amount "1250" give "01000001250"; an empty amount gives nine zeros.
        // %2s right-justifies a one-character code, and an amount longer than 9 characters is not
        // cut.
        return String.format("%2s", code) + String.format("%9s", amount.trim()).replace(' ', '0');
    }
}
