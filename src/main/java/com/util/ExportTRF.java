package com.util;

import com.constants.code.Opps_EN;
import com.constants.code.Sex_EN;
import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;
import com.pelvofen.ValueCodes;
import com.pelvofen.claim.GrouperInput;
import com.pelvofen.claim.GrouperOutput;

import java.util.List;

/**
 * Writes one claim as a claim file (TRF) that ImportTRF reads back whole; the layout is told
 * there. The output plays no part: the file holds the claim's input only.
 */
public class ExportTRF {
    private final GrouperInput grouperInput;

    public ExportTRF(GrouperInput grouperInput, GrouperOutput grouperOutput) {
        this.grouperInput = grouperInput;
    }

    /** The value left-justified in width characters, cut to them. */
    private static String fit(String value, int width) {
        // E.g. fit("AB", 4) gives "AB  " and fit("ABCDE", 3) gives "ABC".
        return String.format("%-" + width + "." + width + "s", value);
    }

    /** A sex name as its code, as the grouper takes it; any other value as given. */
    private static String sexCode(String sex) {
        try {
            // valueOf throws IllegalArgumentException for a value that is not a name, and the
            // value is then kept as is. A null sex throws NullPointerException instead.
            return String.valueOf(Sex_EN.valueOf(sex).componentValue);
        } catch (IllegalArgumentException e) {
            return sex;
        }
    }

    /** An OPPS name as its code, as the grouper takes it; any other value as given. */
    private static String oppsCode(String opps) {
        try {
            return String.valueOf(Opps_EN.valueOf(opps).componentValue);
        } catch (IllegalArgumentException e) {
            return opps;
        }
    }

    private static void addDiagnoses(StringBuilder sb, String tag, List<Diagnosis> diagnoses) {
        for (Diagnosis diagnosis : diagnoses) {
            sb.append(tag).append(fit(diagnosis.getCode(), 8)).append("\n");
        }
    }

    public String getOutput() {
        StringBuilder sb = new StringBuilder("CL");
        // The CL line is 2 + 20 + 4 × 8 + 3 + 1 + 1 + 2 + 3 = 64 characters. Dates go out as
        // yyyyMMdd whatever format they are held in.
        sb.append(fit(grouperInput.getClaimID(), 20))
                .append(fit(grouperInput.getFromDateDomainFormat(), 8))
                .append(fit(grouperInput.getThruDateDomainFormat(), 8))
                .append(fit(grouperInput.getReceiptDateDomainFormat(), 8))
                .append(fit(grouperInput.getBirthDateDomainFormat(), 8))
                .append(fit(grouperInput.getAge(), 3))
                .append(fit(sexCode(grouperInput.getSex()), 1))
                .append(fit(oppsCode(grouperInput.getOpps()), 1))
                .append(fit(grouperInput.getPatientStatus(), 2))
                .append(fit(grouperInput.getBillType(), 3)).append("\n");
        sb.append("CC");
        // No separator and no count: each code takes 2 characters, blank ones included.
        grouperInput.getConditionCodes().forEach(code -> sb.append(fit(code, 2)));
        sb.append("\nOC");
        grouperInput.getOccurrenceCodes().forEach(code -> sb.append(fit(code, 2)));
        sb.append("\nVC");
        for (ValueCodes valueCode : grouperInput.getValueCodes()) {
            sb.append(fit(valueCode.getCode(), 2)).append(fit(valueCode.getAmount(), 9));
        }
        sb.append("\n");
        // One line per diagnosis, tagged DP, DS or DR, written in list order.
        addDiagnoses(sb, "DP", grouperInput.getPdxList());
        addDiagnoses(sb, "DS", grouperInput.getSdxList());
        addDiagnoses(sb, "DR", grouperInput.getRvdxList());
        for (Procedure procedure : grouperInput.getProcedures()) {
            // The action flag goes at index 2, then Procedure's own fields, at the offsets
            // BatchProcedureInput_EN reads.
            sb.append("PR").append(fit(procedure.getLineItemActionFlagInput(), 1)).append(procedure.toDomainString()).append("\n");
        }
        return sb.toString();
    }
}
