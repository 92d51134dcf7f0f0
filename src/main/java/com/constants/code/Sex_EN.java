package com.constants.code;

/**
 * Patient sex. The combo box shows the name; a claim file's sex code is the index, so the
 * constants stay in code order.
 */
public enum Sex_EN {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    /**
     * Equal to ordinal(); ExportTRF writes it as the one-digit sex code.
     */
    public final int componentValue;

    Sex_EN(int componentValue) {
        this.componentValue = componentValue;
    }
}
