package com.constants.code;

/**
 * OPPS flag. The combo box shows the name; a claim file's OPPS code indexes the constants from
 * 1, so they stay in code order.
 */
public enum Opps_EN {
    OPPS(1),
    NON_OPPS(2);

    /**
     * Always ordinal() + 1; ExportTRF writes it as the one-digit OPPS code.
     */
    public final int componentValue;

    Opps_EN(int componentValue) {
        this.componentValue = componentValue;
    }
}
