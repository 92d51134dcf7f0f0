/*
 * Tests the claim model apart from the window. GrouperOutput reads fixed-width result buffers into
 * procedures, diagnoses and claim-level fields, and GrouperInput holds dates as given while
 * formatting them for the grouper and the report. It also covers the ValueCodes domain string and
 * TextFieldListener's padding on focus loss. Buffers are built with DomainFixedString so each
 * value lands at an exact offset.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mmmhis.domain.DomainFixedString;
import com.pelvofen.Diagnosis;
import com.pelvofen.Edit;
import com.pelvofen.Procedure;
import com.pelvofen.ValueCodes;
import com.pelvofen.claim.GrouperInput;
import com.pelvofen.claim.GrouperOutput;
import com.util.StringUtils;
import com.util.TextFieldListener;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

class ClaimModelTest {

    /**
     * A blank fixed string of width characters with value written at offset, used as one row of a
     * grouper buffer.
     */
    private static DomainFixedString buffer(int width, int offset, String value) {
        DomainFixedString buffer = new DomainFixedString(width);
        buffer.set(offset, value);
        return buffer;
    }

    /**
     * Blank slots are dropped so that only the edit codes actually set are compared.
     */
    private static List<String> edits(List<Edit> edits) {
        return edits.stream().map(Edit::getEdit).filter(edit -> !edit.isBlank()).toList();
    }

    @Test
    void grouperOutputReadsEachBufferByItsLayout() {
        Procedure first = new Procedure();
        Procedure second = new Procedure();
        // Buffers have 450 rows matched to procedures by index, so row 1 goes to the second
        // procedure and row 0 to the first.
        DomainFixedString[] apc = StringUtils.createEmptyDomainStringArray(53, 450);
        // Field widths 5, 4, 5, 5, 2, 1, 1, 1, 1, 1, 1, 1, 2, 1, 9 and 10 take 50 of the row's 53
        // characters, read back in the order of the assertion below.
        apc[1] = buffer(53, 0, "J1100" + "MD01" + "00101" + "00202" + "SI" + "P" + "D" + "R" + "K" + "1" + "2" + "M" + "CF" + "A"
                + "000000007" + "0000001234");
        DomainFixedString[] procedureEdits = StringUtils.createEmptyDomainStringArray(90, 450);
        // Edits are 3-character slots. A 90-wide row has 30 of them, so offset 3 is slot 1; a
        // 60-wide row has 20, and offset 57 is slot 19 (57 / 3); a 12-wide row has 4.
        procedureEdits[1] = buffer(90, 3, "002");
        DomainFixedString[] modifierEdits = StringUtils.createEmptyDomainStringArray(60, 450);
        modifierEdits[1] = buffer(60, 57, "003");
        DomainFixedString[] dateEdits = StringUtils.createEmptyDomainStringArray(12, 450);
        DomainFixedString[] revenueEdits = StringUtils.createEmptyDomainStringArray(15, 450);
        revenueEdits[0] = buffer(15, 0, "001");
        Diagnosis reason = new Diagnosis("Z23", "");
        Diagnosis principal = new Diagnosis("X999", "");
        Diagnosis secondary = new Diagnosis("E119", "");
        GrouperOutput output = new GrouperOutput(List.of(first, second), List.of(principal), List.of(new Diagnosis("I10", ""), secondary),
                List.of(reason));

        output.addLineLevelOutput(apc, procedureEdits, modifierEdits, dateEdits, revenueEdits, List.of(first, second));
        assertEquals(List.of("J1100", "MD01", "00101", "00202", "SI", "P", "D", "R", "K", "1", "2", "M", "CF", "A", "000000007", "0000001234"),
                List.of(second.getCodeOutput(), second.getHcpcsModifier(), second.getHcpcsAPC(), second.getPaymentAPC(),
                        second.getStatusIndicator(), second.getPaymentIndicator(), second.getDiscountFormula(),
                        second.getLineItemDenialRejectionFlag(), second.getPackagingFlag(), second.getPaymentAdjustmentFlag(),
                        second.getPaymentAdjustmentFlag2(), second.getPaymentMethodFlag(), second.getCompositeAdjustmentFlag(),
                        second.getLineItemActionFlagOutput(), second.getUnitsOutput(), second.getChargeOutput()));
        assertEquals(30, second.getProcedureEdits().size());
        assertEquals("002", second.getProcedureEdits().get(1).getEdit());
        assertEquals(20, second.getModifierEdits().size());
        assertEquals("003", second.getModifierEdits().get(19).getEdit());
        assertEquals(4, second.getDateEdits().size());
        assertEquals(List.of("001"), edits(first.getRevenueEdits()));
        assertEquals(List.of(), edits(second.getRevenueEdits()));

        // 28 diagnosis rows of 24 characters, 8 slots each, the same total as the window's 3
        // reason, 1 principal and 24 secondary limits. Row 0 is expected on the reason diagnosis,
        // row 3 on the principal and row 5 on the second secondary, E119.
        DomainFixedString[] dxEdits = StringUtils.createEmptyDomainStringArray(24, 28);
        dxEdits[0] = buffer(24, 0, "001");
        dxEdits[3] = buffer(24, 21, "002");
        dxEdits[5] = buffer(24, 0, "003");
        output.addDXEdits(dxEdits);
        // Offset 21 is the last of the eight slots; either way the edit prints indented under its
        // diagnosis, with its description.
        assertTrue(reason.toFormattedString("20240304", "20240304").endsWith("\n        001:Diagnosis code is not in the stand-in table"));
        assertTrue(principal.toFormattedString("20240304", "20240304").endsWith("\n        002:Procedure code is not in the stand-in table"));
        assertTrue(secondary.toFormattedString("20240304", "20240304").startsWith("E119:Type 2 diabetes mellitus without complications\n        003:"));

        // A 403-character claim buffer with edit codes, payer condition codes, the version, the
        // completion flag and the value codes set at fixed offsets; unset slots stay blank.
        DomainFixedString claim = new DomainFixedString(403);
        claim.set(0, "01000000" + "004" + " ".repeat(9) + "005" + " ".repeat(9) + "001002");
        claim.set(119, "003" + "006" + " ".repeat(9) + "007" + " ".repeat(9) + "008" + " ".repeat(9));
        claim.set(158, "P1  P2");
        // Value codes take 11 characters, a code of 2 and an amount of 9; the 11 blanks are an
        // empty slot, which the formatted list leaves out.
        claim.set(216, "P3V1.23Y01000012500" + " ".repeat(11) + "A2000000099");
        claim.set(389, "ZZ000000001");
        output.addClaimLevelOutputs(claim.toString());
        assertEquals(List.of("004"), edits(output.getClaimRejectionEdits()));
        assertEquals(List.of("005"), edits(output.getClaimDenialEdits()));
        assertEquals(List.of("001", "002", "003"), edits(output.getClaimRtpEdits()));
        assertEquals(List.of("006"), edits(output.getClaimMedicalSuspendEdits()));
        assertEquals(List.of("007"), edits(output.getClaimLineItemRejectionEdits()));
        assertEquals(List.of("008"), edits(output.getClaimLineItemDenialEdits()));
        assertEquals(List.of("P1", "P2", "P3"), output.getPayerConditionCodes());
        assertEquals("V1.23", output.getOceVersionUsed());
        assertEquals("Y", output.getBufferCompleted());
        assertEquals("01 000012500   A2 000000099   ZZ 000000001", output.getFormattedValueCodes());
        assertTrue(output.getClaimProcessedFlag().getValueAndDescription("20240304").startsWith("0 - Claim processed "));
        assertTrue(output.getOverallClaimDisposition().getValueAndDescription("20240304").startsWith("1 - Claim returned to provider"));
        assertTrue(output.getClaimRejectionDisposition().getValueAndDescription("20240304").startsWith("0 - No edits of this kind"));
    }

    @Test
    void claimDatesAreHeldAsGivenAndFormattedForTheGrouperAndTheReport() {
        GrouperInput claim = new GrouperInput("", "", "2024-03-04", "20240305", "        ", "", "", "2024AB01", "", "", "", "", "", "", "", "",
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(List.of(new ValueCodes("01", "12500"), new ValueCodes("", ""))),
                FXCollections.observableArrayList(), FXCollections.observableArrayList(), FXCollections.observableArrayList(),
                FXCollections.observableArrayList());
        // The dashed from date is kept as given but formatted as yyyyMMdd for the grouper and as
        // MM/dd/yyyy for the report.
        assertEquals(List.of("2024-03-04", "20240304", "03/04/2024"),
                List.of(claim.getFromDate(), claim.getFromDateDomainFormat(), claim.getFromDateReportFormat()));
        assertEquals(List.of("20240305", "20240305", "03/05/2024"),
                List.of(claim.getThroughDate(), claim.getThruDateDomainFormat(), claim.getThruDateReportFormat()));
        assertEquals(List.of("        ", "        ", "        "),
                List.of(claim.getReceiptDate(), claim.getReceiptDateDomainFormat(), claim.getReceiptDateReportFormat()));
        assertEquals("2024AB01", claim.getBirthDateReportFormat(), "an unreadable date stays as given");
        // The blank second value code is left out of the formatted list.
        assertEquals("01 12500", claim.getFormattedValueCodes());
    }

    /** The field's text after a focus change: left when focused is false, entered when true. */
    private static String leave(String text, int length, TextFieldListener.JUSTIFICATION_EN justification, boolean focused) {
        return WindowFixture.fx(() -> {
            TextField field = new TextField(text);
            // The old focus is passed as the opposite of the new one, as in a real focus change;
            // the listener reads only the new value.
            new TextFieldListener(field, length, "0", justification).changed(null, !focused, focused);
            return field.getText();
        });
    }

    @Test
    void valueCodesAndCurrencyKeepTheirWidths() {
        // A 1-character code is right-aligned in 2 with a space and the amount zero-filled to 9;
        // an empty amount becomes nine zeros.
        assertEquals(" 1000012500", new ValueCodes("1", "12500").toDomainString());
        assertEquals("01000000000", new ValueCodes("01", "").toDomainString());

        // 12.345 moves to 1234.5 cents, rounds half up to 1235 and fills to 10 characters; 7. has
        // a dot, so it becomes 700.
        assertEquals("0000001235", leave("12.345", 10, TextFieldListener.JUSTIFICATION_EN.CURRENCY, false), "cents rounded half up");
        assertEquals("000000700", leave("7.", 9, TextFieldListener.JUSTIFICATION_EN.CURRENCY, false));
        assertEquals("5", leave("5", 4, TextFieldListener.JUSTIFICATION_EN.RIGHT, true), "only leaving a field pads it");
    }
}
