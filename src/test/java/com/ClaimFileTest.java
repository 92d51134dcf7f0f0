/*
 * Checks claim files end to end. Importing the sample file fills the window's fields, tables and
 * combo boxes, and a bad date stops a load with a dialog naming the claim and field. Importing
 * many claims writes a report for each claim beside the file. Exporting the window gives back the
 * file's lines and reimports unchanged, and ImportTRF splits a file into claims at each CL line.
 */
package com;

import static com.WindowFixture.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;
import com.pelvofen.claim.GrouperInput;
import com.util.ExportTRF;
import com.util.ImportTRF;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimFileTest extends WindowTest {
    private static final File SAMPLE = new File("sample.trf");
    /** A claim whose from date has month 13, so its load stops at FROM DATE. */
    private static final String BAD_CLAIM = String.format("CL%-20s%s%n", "BAD0003", "202413012024030120240305196001150641101131");
    private void importFile(File file) {
        window.call("importFile", new Class<?>[]{File.class}, file);
    }

    private String export() {
        return fx(() -> new ExportTRF((GrouperInput) window.invoke("generateGrouperInput", new Class<?>[0]),
                Controller.generateEmptyGrouperOutput()).getOutput());
    }

    @Test
    void importFillsTheWindowWithTheFilesFirstClaimAndTellsWhereALoadStopped(@TempDir Path folder) throws Exception {
        importFile(SAMPLE);
        assertEquals(LocalDate.of(2024, 3, 4), fx(() -> ((DatePicker) window.node("fromDatePicker")).getValue()));
        assertEquals(LocalDate.of(2024, 3, 5), fx(() -> ((DatePicker) window.node("throughDatePicker")).getValue()));
        assertEquals(LocalDate.of(2024, 3, 10), fx(() -> ((DatePicker) window.node("receiptDatePicker")).getValue()));
        // Expected as ImportTRF leaves them: each 2-character code is trimmed, so the missing
        // second condition code reads empty, and the value-code amount keeps all nine zero-filled
        // digits.
        assertEquals(List.of("01", "131", "064", "A1", "", "11", "01", "000012500"),
                List.of(text("patientStatusText"), text("billTypeText"), text("ageText"), text("cc1Text"), text("cc2Text"),
                        text("oc1Text"), text("vc1Text"), text("vc1AmountText")));
        assertEquals("MALE", fx(() -> ((ComboBox<String>) window.node("sexComboBox")).getValue()));
        assertEquals("OPPS", fx(() -> ((ComboBox<String>) window.node("oppsComboBox")).getValue()));
        TableView<Diagnosis> pdx = window.node("pdxTable");
        assertEquals("Pneumonia, unspecified organism", fx(() -> pdx.getItems().get(0).getDescription()));
        assertEquals(2, fx(() -> ((TableView<?>) window.node("sdxTable")).getItems().size()));
        assertEquals(1, fx(() -> ((TableView<?>) window.node("rvdxTable")).getItems().size()));
        TableView<Procedure> procedures = window.node("procedureTable");
        assertEquals(2, fx(() -> procedures.getItems().size()));
        assertEquals("Administration of influenza virus vaccine", fx(() -> procedures.getItems().get(1).getDescription()));
        assertEquals("RT", fx(() -> procedures.getItems().get(0).getModifier1()));

        Path bad = folder.resolve("bad.trf");
        Files.writeString(bad, BAD_CLAIM);
        String shown = WindowFixture.answerDialog(() -> window.invoke("importFile", new Class<?>[]{File.class}, bad.toFile()), ButtonType.OK);
        // The message names the claim by its trimmed ID and the field that could not be loaded.
        assertTrue(shown.contains("Claim:BAD0003:FROM DATE"), shown);
    }

    @Test
    void importMultipleAppendsEachReportAndReportsTheClaimsThatFailed(@TempDir Path folder) throws Exception {
        Path claims = folder.resolve("claims.trf");
        Files.copy(SAMPLE.toPath(), claims);
        // The sample file holds two claims, and the run reports each of them in claims.trf.OUT in
        // the same folder.
        String shown = WindowFixture.answerDialog(() -> window.invoke("importMultFile", new Class<?>[]{File.class}, claims.toFile()), ButtonType.OK);
        assertTrue(shown.contains("2 claim(s) processed"), shown);
        String out = Files.readString(folder.resolve("claims.trf.OUT"));
        // Each claim opens with a banner: a newline, 40 stars, the ID centred in 40 columns, then
        // 40 stars. For the 9-character CLAIM0001 that is (40 - 9) / 2 = 15 spaces before it and
        // 16 after, as StringUtils.center gives.
        assertTrue(out.startsWith("\n" + "*".repeat(40) + "\n" + " ".repeat(15) + "CLAIM0001" + " ".repeat(16) + "\n" + "*".repeat(40) + "\n"), out);
        String second = out.substring(out.indexOf("CLAIM0002"));
        assertTrue(out.substring(0, out.indexOf("CLAIM0002")).contains("Value Codes (Output):01 000012500"), out);
        assertTrue(second.contains("X999:Invalid Code\n        001:Diagnosis code is not in the stand-in table"), second);
        assertTrue(second.contains("Date Edits:\n003:"), second);
        assertEquals("", text("billTypeText"), "the window is cleared afterwards");

        // Appending BAD_CLAIM makes a third claim, one that fails to load.
        Files.writeString(claims, Files.readString(SAMPLE.toPath())
                + BAD_CLAIM);
        shown = WindowFixture.answerDialog(() -> window.invoke("importMultFile", new Class<?>[]{File.class}, claims.toFile()), ButtonType.OK);
        assertTrue(shown.startsWith("Multiple Claim Export Incomplete"), shown);
        assertTrue(shown.contains("Claim:BAD0003:FROM DATE"), shown);
        assertTrue(!shown.contains("CLAIM0001") && !shown.contains("CLAIM0002"), shown);
        out = Files.readString(folder.resolve("claims.trf.OUT"));
        // Each banner has two star lines, so the first run's 2 claims plus the appended 3 give 10
        // separators. That makes 11 split pieces, and 11 / 2 = 5 in integer division; the -1 keeps
        // trailing empty pieces.
        assertEquals(5, out.split("\\*{40}\n", -1).length / 2, "the second run appends its three claims: " + out);
    }

    @Test
    void exportWritesTheWindowsClaimSoThatImportGivesItBack(@TempDir Path folder) throws Exception {
        importFile(SAMPLE);
        String exported = export();
        List<String> sample = Files.readAllLines(SAMPLE.toPath());
        for (String line : sample.subList(1, 10)) {
            assertTrue(exported.contains(line + "\n"), line + " in\n" + exported);
        }
        // The exported CL line by ImportTRF's offsets: 20 blank ID characters, from 20240304,
        // through 20240305, receipt 20240310, a blank 8-character birth date, age 064, sex and
        // OPPS codes 1 and 1, status 01, bill type 131.
        assertTrue(exported.startsWith("CL" + " ".repeat(20) + "20240304202403052024031" + "0" + " ".repeat(8) + "06411" + "01131\n"), exported);

        File file = folder.resolve("claim.txt").toFile();
        // Saving, clearing the window and importing the saved file must reproduce the exported
        // text exactly.
        window.call("SaveFile", new Class<?>[]{String.class, File.class}, exported, file);
        window.call("resetGUI", new Class<?>[0]);
        importFile(file);
        assertEquals(exported, export());
    }

    @Test
    void aProcedureLineIsReadBackFieldByFieldAtItsWidths() {
        // Widths after the PR tag: action flag 1, code 5, five modifiers of 2, service date 8,
        // revenue code 4, units 9, charges 10, four edits of 3, APC 5, then 2, 2, 1, 1, 1, 2, 1
        // and 2, which makes 78 characters in all.
        String line = "PR" + "4" + "J1100" + "M1M2M3M4M5" + "20240304" + "0450" + "000000123" + "0000045678" + "111222333444"
                + "55555" + "SI" + "PI" + "D" + "R" + "K" + "A1" + "M" + "A2";
        Procedure procedure = new Procedure(line);
        assertEquals(List.of("4", "J1100", "M1", "M2", "M3", "M4", "M5", "03042024", "0450", "000000123", "0000045678"),
                List.of(procedure.getLineItemActionFlagInput(), procedure.getCode(), procedure.getModifier1(), procedure.getModifier2(),
                        procedure.getModifier3(), procedure.getModifier4(), procedure.getModifier5(), procedure.getServiceDate(),
                        procedure.getRevenueCode(), procedure.getUnitsInput(), procedure.getChargeInput()));
        assertEquals(List.of("111", "222", "333", "444", "55555", "SI", "PI", "D", "R", "K", "A1", "M", "A2"),
                List.of(procedure.getCbEdit1(), procedure.getCbEdit2(), procedure.getCbEdit3(), procedure.getCbEdit4(), procedure.getCbAPC(),
                        procedure.getCbStatusIndicator(), procedure.getCbPaymentIndicator(), procedure.getCbDiscountingFormula(),
                        procedure.getCbDenialRejection(), procedure.getCbPackagingFlag(), procedure.getCbPaymentAdjustmentFlag(),
                        procedure.getCbPaymentMethodFlag(), procedure.getCbPaymentAdjustmentFlag2()));
        assertEquals(line.substring(3), procedure.toDomainString());

        Procedure shortLine = new Procedure("PR0G0008");
        assertEquals("G0008", shortLine.getCode());
        assertEquals("        ", shortLine.getServiceDate());
        // PR0G0008 fills only the flag and the code, yet its domain string keeps the full 75
        // characters, padded with blanks.
        assertEquals(75, shortLine.toDomainString().length(), "a short line reads blank at every width");
    }

    @Test
    void aFileOfSeveralClaimsGivesEachItsOwnLines(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("claims.trf");
        // The header line comes before any CL line, so multGroup drops it. CLTHIRD is a bare tag
        // and ID whose other fields read blank through StringUtils.field.
        Files.writeString(file, "header line before any claim\n"
                + "CLFIRST               202401022024010220240103\nDPI10\nPR0G0008          20240102\n"
                + "CLSECOND              202402032024020420240205\nDSE119\nDSZ23\nCC0102\n"
                + "CLTHIRD\n");
        List<GrouperInput> claims = new ImportTRF(file.toFile()).multGroup(file.toFile());
        assertEquals(List.of("FIRST", "SECOND", "THIRD"), claims.stream().map(GrouperInput::getClaimID).toList());
        assertEquals("I10", claims.get(0).getPdxList().get(0).getCode());
        assertEquals(1, claims.get(0).getProcedures().size());
        assertEquals(0, claims.get(1).getPdxList().size());
        assertEquals(List.of("E119", "Z23"), claims.get(1).getSdxList().stream().map(Diagnosis::getCode).toList());
        assertEquals(List.of("01", "02", "", "", "", ""), claims.get(1).getConditionCodes());
        // THIRD has no OC or VC line, so toClaim's blank defaults still give six occurrence codes
        // and four value codes.
        assertEquals(6, claims.get(2).getOccurrenceCodes().size());
        assertEquals(4, claims.get(2).getValueCodes().size());
        assertEquals("20240204", claims.get(1).getThruDateDomainFormat());
        assertEquals("        ", claims.get(2).getFromDate());
        assertEquals("FIRST", new ImportTRF(file.toFile()).toGrouperInput().getClaimID());
    }
}
