/*
 * Drives the main window through its controls. It covers diagnosis entry with its description
 * lookup and per-table limits, and adding, copying and deleting procedure lines. It also covers
 * report generation with and without required input, and ComponentManager's lookups beside a
 * report built from an ungrouped output. Every control access runs through fx.
 */
package com;

import static com.WindowFixture.fx;
import static com.WindowFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.component.ComponentManager;
import com.component.ReportGenerator;
import com.constants.Constants;
import com.pelvofen.claim.GrouperInput;
import com.pelvofen.claim.GrouperOutput;
import com.util.ImportTRF;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimGroupingTest extends WindowTest {
    private void setDates(LocalDate from, LocalDate through) {
        fx(() -> {
            ((DatePicker) window.node("fromDatePicker")).setValue(from);
            ((DatePicker) window.node("throughDatePicker")).setValue(through);
            return null;
        });
    }

    /**
     * All presses run inside one fx call, so they happen back to back before the test reads the
     * result.
     */
    private void fire(String button, int times) {
        fx(() -> {
            for (int i = 0; i < times; i++) {
                ((Button) window.node(button)).fire();
            }
            return null;
        });
    }

    private int rows(String table) {
        return fx(() -> ((TableView<?>) window.node(table)).getItems().size());
    }

    /**
     * Each text field is typed into and then left, so any handling on leaving a field runs before
     * the line is added; a null service date leaves the picker as it is.
     */
    private void addLine(String code, String revenue, String units, String charges, LocalDate serviceDate) {
        typeAndLeave("codeText", code);
        typeAndLeave("revenueCodeText", revenue);
        typeAndLeave("unitsText", units);
        typeAndLeave("chargesText", charges);
        fx(() -> {
            if (serviceDate != null) {
                ((DatePicker) window.node("serviceDatePicker")).setValue(serviceDate);
            }
            ((Button) window.node("addProcedureButton")).fire();
            return null;
        });
    }

    @Test
    void diagnosesShowTheirDescriptionAndKeepToTheirLimits() {
        setDates(LocalDate.of(2024, 3, 4), LocalDate.of(2024, 3, 5));
        type(window.node("dxCodeText"), "j189");
        assertEquals("Pneumonia, unspecified organism", text("dxDescriptionText"));
        fire("addPDXButton", 1);
        assertEquals(1, rows("pdxTable"));
        // The principal table takes one diagnosis, so its add button is expected disabled after
        // the first.
        assertTrue(fx(() -> window.node("addPDXButton").isDisabled()));
        assertEquals("", text("dxCodeText"));
        type(window.node("dxCodeText"), "x999");
        assertEquals("Invalid Code", text("dxDescriptionText"));

        // Thirty presses test the limit: the secondary table stops at 24 rows, and after five
        // presses the reason table stops at 3, each button then disabled.
        fire("addSDXButton", 30);
        assertEquals(24, rows("sdxTable"));
        assertTrue(fx(() -> window.node("addSDXButton").isDisabled()));
        fire("addRVDXButton", 5);
        assertEquals(3, rows("rvdxTable"));
        assertTrue(fx(() -> window.node("addRVDXButton").isDisabled()));

        // Deleting acts only on the selected row of the reason table; dropping below its limit
        // re-enables its add button while the secondary rows stay at 24.
        fx(() -> {
            ((TableView<?>) window.node("rvdxTable")).getSelectionModel().select(1);
            ((Button) window.node("deleteDXButton")).fire();
            return null;
        });
        assertEquals(2, rows("rvdxTable"));
        assertEquals(24, rows("sdxTable"));
        assertFalse(fx(() -> window.node("addRVDXButton").isDisabled()));
    }

    @Test
    void procedureLinesAreAddedDeletedAndCopiedBack() {
        LocalDate from = LocalDate.of(2024, 3, 4);
        setDates(from, LocalDate.of(2024, 3, 5));
        addLine("j1100", "636", "2", "25.5", null);
        addLine("g0008", "771", "1", "40.00", LocalDate.of(2024, 3, 5));
        assertEquals(2, rows("procedureTable"));
        assertEquals("", text("codeText"));
        assertEquals("", text("revenueCodeText"));
        // After an add the code fields are cleared, but the service date picker is expected back
        // at the claim's from date.
        assertEquals(from, fx(() -> ((DatePicker) window.node("serviceDatePicker")).getValue()));
        TableView<com.pelvofen.Procedure> table = window.node("procedureTable");
        assertEquals("Injection, dexamethasone sodium phosphate, 1 mg", fx(() -> table.getItems().get(0).getDescription()));

        fx(() -> {
            table.getSelectionModel().select(1);
            ((Button) window.node("copyProcedureButton")).fire();
            return null;
        });
        // Copying fills the entry fields from the row in padded form: revenue 771 becomes 0771 at
        // width 4, and charges of 40.00 become 4000 cents, zero-filled to 10 as 0000004000.
        assertEquals("G0008", text("codeText"));
        assertEquals("0771", text("revenueCodeText"));
        assertEquals("0000004000", text("chargesText"));
        assertEquals("Administration of influenza virus vaccine", text("descriptionText"));
        assertEquals(LocalDate.of(2024, 3, 5), fx(() -> ((DatePicker) window.node("serviceDatePicker")).getValue()));

        fx(() -> {
            table.getSelectionModel().select(0);
            ((Button) window.node("deleteProcedureButton")).fire();
            return null;
        });
        // Deleting row 0 leaves only the G0008 line, which shows the copy did not add a row.
        assertEquals(1, rows("procedureTable"));
        assertEquals("G0008", fx(() -> table.getItems().get(0).getCode()));
    }

    @Test
    void generateReportWithoutDatesOrLinesShowsTheMissingInputError() {
        // With no dates, diagnoses or lines, generating shows a Missing Required Input dialog,
        // answered here with OK.
        String shown = WindowFixture.answerDialog(() -> ((Button) window.node("generateReportButton")).fire(), ButtonType.OK);
        assertTrue(shown.startsWith("Missing Required Input"), shown);
    }

    @Test
    void generateReportShowsTheGroupedClaimAndSaveWritesIt(@TempDir Path folder) throws Exception {
        setDates(LocalDate.of(2024, 3, 4), LocalDate.of(2024, 3, 5));
        type(window.node("dxCodeText"), "j189");
        fire("addPDXButton", 1);
        type(window.node("dxCodeText"), "x999");
        fire("addSDXButton", 1);
        addLine("j1100", "636", "2", "25.5", null);
        // 99999 reads as Invalid Code and its service date of March 9 lies after the through date
        // of March 5, so this line should draw both a procedure edit and a date edit.
        addLine("99999", "510", "1", "10", LocalDate.of(2024, 3, 9));
        fire("generateReportButton", 1);
        String report = shownText();

        assertTrue(report.contains("From Date:03/04/2024"), report);
        // The return-to-provider list gathers the three edit codes in order, one to a line.
        assertTrue(report.contains("Claim Return To Provider Edits:\n001:Diagnosis code is not in the stand-in table\n"
                + "002:Procedure code is not in the stand-in table\n003:Service date lies outside the claim's from and through dates\n"), report);
        assertTrue(report.contains("Principal Diagnosis:\nJ189:Pneumonia, unspecified organism\n"), report);
        assertTrue(report.contains("X999:Invalid Code\n        001:Diagnosis code is not in the stand-in table"), report);
        assertTrue(report.contains("J1100:Injection, dexamethasone sodium phosphate, 1 mg"), report);
        // The 25.5 dollars entered become 2550 cents, zero-filled to 10 characters.
        assertTrue(report.contains("Units In/Out: 0002/0002     Charges: 0000002550"), report);
        assertTrue(report.contains("99999:Invalid Code"), report);
        assertTrue(report.contains("Procedure Edits:\n002:Procedure code is not in the stand-in table"), report);
        assertTrue(report.contains("Date Edits:\n003:Service date lies outside"), report);
        // Splitting on the heading gives one more piece than it has occurrences, so this counts
        // the lines with date edits.
        assertEquals(1, report.split("Date Edits:").length - 1, "only the line dated outside the claim");
        assertTrue(report.contains("Grouper Return Code:0 - Claim processed by the grouper"), report);
        assertTrue(report.contains("Overall Claim Disposition:1 - Claim returned to provider"), report);
        assertTrue(report.contains("Claim Return To Provider Disposition: 1 - Edits of this kind present"), report);
        assertTrue(report.endsWith(Constants._AMA_MESSAGE_LONG_), report);

        File saved = folder.resolve("report.txt").toFile();
        // SaveFile is expected to write the report text unchanged.
        window.call("SaveFile", new Class<?>[]{String.class, File.class}, report, saved);
        assertEquals(report, Files.readString(saved.toPath()));
    }

    @Test
    void descriptionLookupsAndAFreshOutputsReport() throws Exception {
        ComponentManager componentManager = new ComponentManager();
        // The same code padded with spaces and given last argument 2 finds its description;
        // unpadded and given 1, it reads Invalid Code.
        assertEquals("Other chest pain", componentManager.getDXDescription("20240304", "20240305", "R0789  ", 2));
        assertEquals("Invalid Code", componentManager.getDXDescription("20240304", "20240305", "R0789", 1));
        assertEquals("", componentManager.getDXDescription("", "20240305", "R0789", 2), "no lookup without a from date");
        assertEquals("Service date lies outside the claim's from and through dates", componentManager.getDescription("20240304", "003", 3));
        assertEquals("Invalid Code", componentManager.getDescription("20240304", "999", 3));

        // The output is built straight from the claim's own lists with no grouper run, so it
        // carries no edits and blank flags, and the report prints those flags without
        // descriptions.
        GrouperInput claim = new ImportTRF(new File("sample.trf")).toGrouperInput();
        String report = new ReportGenerator(claim, new GrouperOutput(claim.getProcedures(), claim.getPdxList(), claim.getSdxList(),
                claim.getRvdxList())).getFormattedReport();
        assertFalse(report.contains("Edits:"), report);
        assertTrue(report.contains("Grouper Return Code: "), report);
        assertFalse(report.contains(" - "), "blank flags have no description: " + report);
    }
}
