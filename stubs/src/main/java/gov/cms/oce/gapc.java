// STAND-IN: a plain replacement for the outside claim-editing grouper, which no registry serves.
// It is no claim editor: it looks descriptions up in its table file and applies three rules of
// its own (unknown diagnosis code, unknown procedure code, service date outside the claim), with
// its own edit numbers, filling the buffers by the layouts that GrouperOutput reads.
package gov.cms.oce;

import com.mmmhis.domain.DomainEnvironment;
import com.mmmhis.domain.DomainException;
import com.mmmhis.domain.DomainFixedString;
import com.mmmhis.domain.DomainString;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class gapc {
    private static final int PROCEDURE_KEY = 1;
    private static final int DIAGNOSIS_KEY = 2;
    private static final String UNKNOWN_DIAGNOSIS_EDIT = "001";
    private static final String UNKNOWN_PROCEDURE_EDIT = "002";
    private static final String DATE_OUTSIDE_CLAIM_EDIT = "003";
    private static final String VERSION = "00.01";
    /** "key|code" to description; null until a table is read, and again after close. */
    private Map<String, String> table;

    /**
     * envList holds label/value pairs; the value after "database/path" names the table file, one
     * entry a line as key|code|description, with # starting a comment.
     */
    public gapc(DomainEnvironment environment, String[] envList, String image) {
        for (int i = 0; i + 1 < envList.length; i += 2) {
            if ("database/path".equals(envList[i])) {
                table = readTable(Path.of(envList[i + 1]));
            }
        }
    }

    private static Map<String, String> readTable(Path path) {
        Map<String, String> entries = new HashMap<>();
        try {
            for (String line : Files.readAllLines(path)) {
                String[] fields = line.replaceAll("#.*", "").split("\\|", 3);
                if (fields.length == 3) {
                    entries.put(fields[0].trim() + "|" + fields[1].trim(), fields[2].trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }

    private boolean inTable(int key, String code) {
        return table.containsKey(key + "|" + code.trim());
    }

    /**
     * Returns 0 and fills out with the description when (key, code) is in the table, 1 otherwise.
     * The date and code set play no part in the stand-in.
     */
    public int GAPC_VarClaimDescA(int key, String code, String date, DomainString out, String codeSet) throws DomainException {
        if (table == null) {
            throw new DomainException("No table is open: database/path named no table file");
        }
        String description = table.get(key + "|" + code.trim());
        if (description == null) {
            return 1;
        }
        out.set(description);
        return 0;
    }

    public void GAPC_VarInitRecord() {
    }

    public void GAPC_VarClose() {
        table = null;
    }

    /**
     * Edits the claim by the stand-in's three rules and fills the output buffers. Returns 0.
     */
    public int GAPC_FixedOCEAPC(String[] dxCodes, String[] procedureRecords, String[] actionFlags, String age, String sex,
                                String fromThroughDates, String[] conditionCodes, String billType, String sourceOfAdmission,
                                String ccn, String patientStatus, String nonOpps, String[] occurrenceCodes, String[] valueCodes,
                                String receiptDate, DomainFixedString[] dxEdits, DomainFixedString[] procedureEdits,
                                DomainFixedString[] modifierEdits, DomainFixedString[] dateEdits, DomainFixedString[] revenueEdits,
                                DomainFixedString[] apcBuffers, DomainFixedString claimBuffer) {
        List<String> claimEdits = new ArrayList<>();
        for (int slot = 0; slot < dxCodes.length; slot++) {
            if (!dxCodes[slot].trim().isEmpty() && !inTable(DIAGNOSIS_KEY, dxCodes[slot])) {
                addEdit(dxEdits[slot], UNKNOWN_DIAGNOSIS_EDIT, claimEdits);
            }
        }
        String dates = String.format("%-16s", fromThroughDates);
        String from = dates.substring(0, 8);
        String through = dates.substring(8, 16);
        for (int line = 0; line < procedureRecords.length; line++) {
            if (procedureRecords[line].trim().isEmpty()) {
                continue;
            }
            // code 0/5, five modifiers 5/10, service date 15/8, revenue code 23/4, units 27/9, charges 36/10
            String record = String.format("%-46s", procedureRecords[line]);
            if (!inTable(PROCEDURE_KEY, record.substring(0, 5))) {
                addEdit(procedureEdits[line], UNKNOWN_PROCEDURE_EDIT, claimEdits);
            }
            String serviceDate = record.substring(15, 23);
            if (serviceDate.compareTo(from) < 0 || serviceDate.compareTo(through) > 0) {
                addEdit(dateEdits[line], DATE_OUTSIDE_CLAIM_EDIT, claimEdits);
            }
            apcBuffers[line].set(0, record.substring(0, 5));
            apcBuffers[line].set(30, actionFlags[line]);
            apcBuffers[line].set(31, record.substring(27, 36));
            apcBuffers[line].set(40, record.substring(36, 46));
        }
        boolean returned = !claimEdits.isEmpty();
        claimBuffer.set(0, "0" + (returned ? "1" : "0") + "00" + (returned ? "1" : "0") + "000");
        for (int i = 0; i < claimEdits.size() && i < 30; i++) {
            claimBuffer.set(32 + 3 * i, claimEdits.get(i));
        }
        claimBuffer.set(218, VERSION);
        claimBuffer.set(223, "1");
        for (int i = 0; i < valueCodes.length && i < 16; i++) {
            claimBuffer.set(224 + 11 * i, valueCodes[i]);
        }
        return 0;
    }

    /** Puts the edit first in the buffer (each rule gives a buffer one edit) and, once, in the claim's edits. */
    private static void addEdit(DomainFixedString buffer, String edit, List<String> claimEdits) {
        buffer.set(0, edit);
        if (!claimEdits.contains(edit)) {
            claimEdits.add(edit);
        }
    }
}
