/*
 * Tests the main window by driving it the way a user would: `WindowTest` opens a freshly reset
 * window before each test and closes it after. `fx` runs each read or change on the FX thread, and
 * `type` sends key-typed and key-released events. `answerDialog` answers the confirmation dialogs,
 * and `pressAlt` fires Alt shortcuts at the scene root. Results are checked in field text, table
 * rows, disabled states and the text of windows the main window opens.
 */
package com;

import static com.WindowFixture.fx;
import static com.WindowFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.constants.Constants;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class MainWindowTest extends WindowTest {
    @Test
    void startShowsTheWindowWithEveryControlAndFilledComboBoxes() throws Exception {
        // Starts a second, separate window through `Main.start` to check what start itself sets
        // up; the fixture's window does not go through `Main`.
        Stage stage = fx(() -> {
            Stage started = new Stage();
            new Main().start(started);
            return started;
        });
        assertTrue(fx(stage::isShowing));
        assertEquals("baseGridPane", fx(() -> stage.getScene().getRoot().getId()));
        // Fourteen letters, each of which must be registered as an Alt accelerator on the scene
        // that start built.
        for (KeyCode key : List.of(KeyCode.P, KeyCode.S, KeyCode.V, KeyCode.D, KeyCode.R, KeyCode.E, KeyCode.C, KeyCode.N,
                KeyCode.G, KeyCode.X, KeyCode.W, KeyCode.T, KeyCode.I, KeyCode.M)) {
            // The key name is the failure message, so a missing shortcut shows which letter it
            // was.
            assertTrue(fx(() -> stage.getScene().getAccelerators().containsKey(new KeyCodeCombination(key, KeyCombination.ALT_DOWN))), key.getName());
        }
        fx(() -> {
            // Closes the window start opened; the checks below use the fixture's window instead.
            stage.close();
            return null;
        });

        MenuBar menuBar = fx(() -> (MenuBar) window.scene.getRoot().lookup(".menu-bar"));
        // Every `@FXML` field of `Controller` must be bound to something in the window. Menu items
        // are not scene nodes, so `scene.lookup` cannot find them, and the menus are searched by
        // id first.
        for (Field field : Controller.class.getDeclaredFields()) {
            if (field.isAnnotationPresent(FXML.class)) {
                String id = field.getName();
                boolean inMenu = fx(() -> menuBar.getMenus().stream().flatMap(menu -> menu.getItems().stream())
                        .anyMatch(item -> id.equals(item.getId())));
                assertTrue(inMenu || window.node(id) != null, id);
            }
        }
        assertEquals(List.of("UNKNOWN", "MALE", "FEMALE"), fx(() -> ((ComboBox<String>) window.node("sexComboBox")).getItems()));
        assertEquals("OPPS", fx(() -> ((ComboBox<String>) window.node("oppsComboBox")).getValue()));
        assertEquals(" ", fx(() -> ((ComboBox<String>) window.node("actionFlagComboBox")).getValue()));
        assertEquals(Constants._COPYRIGHT_, fx(() -> ((Label) window.node("copyrightLabel")).getText()));
        for (String picker : List.of("fromDatePicker", "throughDatePicker", "receiptDatePicker", "birthDatePicker", "serviceDatePicker")) {
            // A null accessible text fails with the picker's id as the message.
            assertNotNull(fx(() -> ((DatePicker) window.node(picker)).getAccessibleText()), picker);
        }
    }

    @Test
    void typingObeysEachFieldsFilterAndLength() {
        TextField dxCode = window.node("dxCodeText");
        // Dash, dot and space are dropped, letters are uppercased, and input stops at eight
        // characters, so "j1-8.9x ab12" becomes `J189XAB1` and the final 2 is lost.
        type(dxCode, "j1-8.9x ab12");
        assertEquals("J189XAB1", fx(dxCode::getText));
        TextField units = window.node("unitsText");
        // Letters are dropped and only the dot between digits stays, so ".1a2.5." becomes `12.5`.
        type(units, ".1a2.5.");
        assertEquals("12.5", fx(units::getText));
        TextField status = window.node("patientStatusText");
        // This field holds two characters, so the third keystroke is refused.
        type(status, "123");
        assertEquals("12", fx(status::getText));
        TextField name = window.node("patientNameText");
        // Spaces, digits and mixed case all pass, with no change of case.
        type(name, "Ann 2");
        assertEquals("Ann 2", fx(name::getText));
    }

    @Test
    void leavingAFieldPadsItToItsLength() {
        // Leaving a field left-pads it with zeros: revenue code "450" becomes `0450` (width 4).
        assertEquals("0450", typeAndLeave("revenueCodeText", "450"));
        // Dollars with a dot become cents: 12.5 becomes 1250, then zero-padded to ten characters.
        assertEquals("0000001250", typeAndLeave("chargesText", "12.5"));
        assertEquals("000001250", typeAndLeave("vc1AmountText", "1250"), "digits without a dot are cents already");
        // Code fields are uppercased and space-padded on the right to five.
        assertEquals("G8   ", typeAndLeave("codeText", "g8"));
        assertEquals("M1", typeAndLeave("medicalRecordNumberText", "m1"), "NONE is never padded");
        assertEquals("", typeAndLeave("ageText", ""), "an empty field stays empty");
    }

    @Test
    void birthDateFillsTheAgeAndClaimDatesCopyToServiceAndReceiptDates() {
        DatePicker birth = window.node("birthDatePicker");
        // Born 45 years and one day ago, so the birthday has already passed and the age is 45 on
        // any day the test runs.
        LocalDate born = LocalDate.now().minusYears(45).minusDays(1);
        fx(() -> {
            birth.setValue(born);
            return null;
        });
        // Both fields are entered and left so their focus listeners have run before the age is
        // read.
        window.enterAndLeave(birth);
        window.enterAndLeave(window.node("ageText"));
        // The age is shown as three digits and the field is locked once a birth date fills it.
        assertEquals("045", fx(() -> ((TextField) window.node("ageText")).getText()));
        assertTrue(fx(() -> ((TextField) window.node("ageText")).isDisabled()));

        LocalDate from = LocalDate.of(2024, 3, 4);
        LocalDate through = LocalDate.of(2024, 3, 6);
        // Setting the claim dates alone, with no focus change, is enough to copy them to the
        // service and receipt dates.
        fx(() -> {
            ((DatePicker) window.node("fromDatePicker")).setValue(from);
            ((DatePicker) window.node("throughDatePicker")).setValue(through);
            return null;
        });
        assertEquals(from, fx(() -> ((DatePicker) window.node("serviceDatePicker")).getValue()));
        assertEquals(through, fx(() -> ((DatePicker) window.node("receiptDatePicker")).getValue()));
    }

    @Test
    void choosingOppsDisablesAndClearsTheNonOppsFields() {
        ComboBox<String> opps = window.node("oppsComboBox");
        TextField account = window.node("patientAccountNumberText");
        ComboBox<String> paySource = window.node("paySourceComboBox");
        // `OPPS` is the default, so the non-OPPS fields start disabled.
        assertTrue(fx(account::isDisabled));
        fx(() -> {
            opps.setValue("NON_OPPS");
            return null;
        });
        assertFalse(fx(account::isDisabled));
        assertFalse(fx(paySource::isDisabled));
        fx(() -> {
            account.setText("ACC1");
            paySource.setValue("MEDICAID");
            // Switching back to `OPPS` clears the account number and resets the pay source to
            // `MEDICARE`.
            opps.setValue("OPPS");
            return null;
        });
        assertTrue(fx(account::isDisabled));
        assertEquals("", fx(account::getText));
        assertEquals("MEDICARE", fx(paySource::getValue));
    }

    @Test
    void newClaimAfterOkClearsEveryFieldAndTableAndEnablesTheAddButtons() {
        type(window.node("dxCodeText"), "j189");
        fx(() -> {
            ((Button) window.node("addPDXButton")).fire();
            ((TextField) window.node("billTypeText")).setText("131");
            ((DatePicker) window.node("fromDatePicker")).setValue(LocalDate.of(2024, 3, 4));
            return null;
        });
        // Once a principal diagnosis is added, its add button is disabled.
        assertTrue(fx(() -> ((Button) window.node("addPDXButton")).isDisabled()));

        // Cancel must leave the claim as it was; the dialog text is returned so its wording can be
        // checked.
        String keep = WindowFixture.answerDialog(() -> ((Button) window.node("newClaimButton")).fire(), javafx.scene.control.ButtonType.CANCEL);
        assertTrue(keep.contains("reset this claim"));
        assertEquals("131", fx(() -> ((TextField) window.node("billTypeText")).getText()));

        // OK clears fields, dates and tables, and enables the add buttons again.
        WindowFixture.answerDialog(() -> ((Button) window.node("newClaimButton")).fire(), javafx.scene.control.ButtonType.OK);
        assertEquals("", fx(() -> ((TextField) window.node("billTypeText")).getText()));
        assertEquals(null, fx(() -> ((DatePicker) window.node("fromDatePicker")).getValue()));
        assertTrue(fx(() -> ((TableView<?>) window.node("pdxTable")).getItems().isEmpty()));
        assertFalse(fx(() -> ((Button) window.node("addPDXButton")).isDisabled()));
    }

    @Test
    void exitAsksFirstAndCancelKeepsTheWindowOpen() {
        // `invoke` runs on the calling thread; inside `answerDialog`'s action that is the FX
        // thread, which the dialog needs. The event argument is null.
        String asked = WindowFixture.answerDialog(() -> window.invoke("exitAction", new Class<?>[]{javafx.event.ActionEvent.class},
                (Object) null), javafx.scene.control.ButtonType.CANCEL);
        assertTrue(asked.contains("Are you sure you want to close?"), asked);
        assertTrue(fx(window.stage::isShowing));
    }

    @Test
    void aboutShowsTheCopyrightNotice() {
        // Alt+W opens About, and `shownText` reads the text area of that window.
        pressAlt(KeyCode.W);
        String shown = shownText();
        assertEquals(Constants._AMA_MESSAGE_, shown);
    }

    @Test
    void altShortcutsFireTheirButtons() {
        type(window.node("dxCodeText"), "j189");
        // P adds a principal, S a secondary and V a reason-for-visit diagnosis, each taking the
        // code typed just before it.
        pressAlt(KeyCode.P);
        assertEquals(1, fx(() -> ((TableView<?>) window.node("pdxTable")).getItems().size()));
        type(window.node("dxCodeText"), "i10");
        pressAlt(KeyCode.S);
        type(window.node("dxCodeText"), "z23");
        pressAlt(KeyCode.V);
        assertEquals(1, fx(() -> ((TableView<?>) window.node("sdxTable")).getItems().size()));
        assertEquals(1, fx(() -> ((TableView<?>) window.node("rvdxTable")).getItems().size()));
        fx(() -> {
            ((TableView<?>) window.node("sdxTable")).getSelectionModel().select(0);
            return null;
        });
        // Alt+D deletes the selected secondary-diagnosis row, leaving that table empty.
        pressAlt(KeyCode.D);
        assertEquals(0, fx(() -> ((TableView<?>) window.node("sdxTable")).getItems().size()));

        type(window.node("codeText"), "j1100");
        pressAlt(KeyCode.R);
        TableView<?> procedures = window.node("procedureTable");
        assertEquals(1, fx(() -> procedures.getItems().size()));
        fx(() -> {
            procedures.getSelectionModel().select(0);
            return null;
        });
        // Alt+C copies the selected procedure back into the code field; Alt+E then deletes the
        // row.
        pressAlt(KeyCode.C);
        assertEquals("J1100", fx(() -> ((TextField) window.node("codeText")).getText()));
        pressAlt(KeyCode.E);
        assertEquals(0, fx(() -> procedures.getItems().size()));
    }

    @Test
    void altRWithFocusInUnitsPadsTheUnitsAndTheReportIsBuilt() {
        fx(() -> {
            ((DatePicker) window.node("fromDatePicker")).setValue(LocalDate.of(2025, 1, 15));
            ((DatePicker) window.node("throughDatePicker")).setValue(LocalDate.of(2025, 1, 16));
            return null;
        });
        typeAndLeave("codeText", "j1100");
        typeAndLeave("revenueCodeText", "636");
        typeAndLeave("chargesText", "15");
        TextField units = window.node("unitsText");
        fx(() -> {
            units.requestFocus();
            return null;
        });
        // Focus stays in units, with no leave, so only the Alt+R shortcut can have padded "2" to
        // nine digits.
        type(units, "2");
        pressAlt(KeyCode.R);
        TableView<com.pelvofen.Procedure> procedures = window.node("procedureTable");
        assertEquals("000000002", fx(() -> procedures.getItems().get(0).getUnitsInput()));
        // Alt+G builds the report, which must show the units as four digits in and out.
        pressAlt(KeyCode.G);
        String report = shownText();
        assertTrue(report.contains("Units In/Out: 0002/0002"), report);
    }

    private void pressAlt(KeyCode key) {
        fx(() -> {
            // The flags are shift, control, alt and meta, with only alt set; the event has an
            // empty character and text, as a key press does.
            Event.fireEvent(window.scene.getRoot(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, false, true, false));
            return null;
        });
    }
}
