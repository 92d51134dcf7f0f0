package com.constants.code;

/**
 * Pay source of a non-OPPS claim, shown by name in the report.
 */
public enum PaySource_EN {
    /**
     * The report shows name(), so renaming a constant changes the report text.
     */
    MEDICARE,
    MEDICAID,
    COMMERCIAL,
    SELF_PAY,
    OTHER
}
