package com.constants.batch;

import com.pelvofen.Procedure;
import com.util.StringUtils;

import java.util.function.BiConsumer;

/**
 * The fields of a claim file's procedure line ("PR"): the action flag, then the fields of
 * Procedure.toDomainString() at their widths, the service date as yyyyMMdd.
 */
public enum BatchProcedureInput_EN {
    /**
     * Starts count from 0 over the whole line, so 2 is just past the "PR" tag. Each start is the
     * previous start plus its width; the last field ends at 78.
     */
    ACTION_FLAG(2, 1, Procedure::setLineItemActionFlagInput),
    CODE(3, 5, Procedure::setCode),
    MODIFIER_1(8, 2, Procedure::setModifier1),
    MODIFIER_2(10, 2, Procedure::setModifier2),
    MODIFIER_3(12, 2, Procedure::setModifier3),
    MODIFIER_4(14, 2, Procedure::setModifier4),
    MODIFIER_5(16, 2, Procedure::setModifier5),
    /**
     * The file holds yyyyMMdd; Procedure takes MMddyyyy, so the parts are reordered.
     */
    SERVICE_DATE(18, 8, (procedure, date) -> procedure.setServiceDate(StringUtils.convertToDomainDate(date, "yyyyMMdd", "MMddyyyy"))),
    REVENUE_CODE(26, 4, Procedure::setRevenueCode),
    /**
     * Units (9) and charges (10) have the same widths as the units and charge the grouper returns.
     */
    UNITS(30, 9, Procedure::setUnitsInput),
    CHARGES(39, 10, Procedure::setChargeInput),
    CB_EDIT_1(49, 3, Procedure::setCbEdit1),
    CB_EDIT_2(52, 3, Procedure::setCbEdit2),
    CB_EDIT_3(55, 3, Procedure::setCbEdit3),
    CB_EDIT_4(58, 3, Procedure::setCbEdit4),
    CB_APC(61, 5, Procedure::setCbAPC),
    CB_STATUS_INDICATOR(66, 2, Procedure::setCbStatusIndicator),
    CB_PAYMENT_INDICATOR(68, 2, Procedure::setCbPaymentIndicator),
    CB_DISCOUNTING_FORMULA(70, 1, Procedure::setCbDiscountingFormula),
    CB_DENIAL_REJECTION(71, 1, Procedure::setCbDenialRejection),
    CB_PACKAGING_FLAG(72, 1, Procedure::setCbPackagingFlag),
    CB_PAYMENT_ADJUSTMENT_FLAG(73, 2, Procedure::setCbPaymentAdjustmentFlag),
    CB_PAYMENT_METHOD_FLAG(75, 1, Procedure::setCbPaymentMethodFlag),
    CB_PAYMENT_ADJUSTMENT_FLAG_2(76, 2, Procedure::setCbPaymentAdjustmentFlag2);

    /**
     * The same tag ExportTRF writes at the head of each procedure line.
     */
    public static final String TAG = "PR";
    private final int start;
    private final int width;
    private final BiConsumer<Procedure, String> setter;

    BatchProcedureInput_EN(int start, int width, BiConsumer<Procedure, String> setter) {
        this.start = start;
        this.width = width;
        this.setter = setter;
    }

    public String getLine() {
        return TAG;
    }

    /**
     * Cuts this field out of the line, a short line read as blank-padded, and hands it to the
     * Procedure setter.
     */
    public void set(Procedure procedure, String line) {
        setter.accept(procedure, StringUtils.field(line, start, width));
    }
}
