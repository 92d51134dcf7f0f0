/*
 * A JavaFX controller for a single claim-entry window where the user fills in claim header fields,
 * diagnosis tables and procedure lines. It checks keystrokes as they are typed, fills in code
 * descriptions through ComponentManager, and runs the claim through
 * ComponentManager.processFixedClaim so ReportGenerator can show the resulting report. It can also
 * import a claim from a TRF file, export the form, or group every claim in a TRF file into a
 * neighbouring ".OUT" file. Four static observable lists hold the diagnoses and procedures. They
 * back the tables and feed both GrouperInput and the GrouperOutput snapshots. FXMLLoader must
 * inject the fields and call initialize first; the owner then calls loadAccelerators with the main
 * scene.
 */
package com;

import com.component.ComponentManager;
import com.component.ReportGenerator;
import com.constants.Component_EN;
import com.constants.Constants;
import com.constants.bypass.DenialRejectionFlag_EN;
import com.constants.bypass.PackagingFlag_EN;
import com.constants.bypass.PaymentAdjustmentFlag_EN;
import com.constants.bypass.PaymentMethodFlag_EN;
import com.constants.code.ActionFlag_EN;
import com.constants.code.Opps_EN;
import com.constants.code.PaySource_EN;
import com.constants.code.Sex_EN;
import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;
import com.pelvofen.ValueCodes;
import com.pelvofen.claim.GrouperInput;
import com.pelvofen.claim.GrouperOutput;
import com.util.ComboBoxUtils;
import com.util.ControlUtils;
import com.util.ExportTRF;
import com.util.ImportTRF;
import com.util.NodeUtils;
import com.util.Popup;
import com.util.StringUtils;
import com.util.TableUtils;
import com.util.TextFieldListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Controller implements Initializable {
    private static final Logger logger = Logger.getLogger(Controller.class);
    /**
     * These four lists are static, so every Controller instance shares them. setUIFields can
     * replace them with lists taken from an imported claim. Code that holds an old reference will
     * then see stale data, which is why tables are rebound with setItems after each replacement.
     */
    private static ObservableList<Diagnosis> pdxData = FXCollections.observableArrayList();
    private static ObservableList<Diagnosis> sdxData = FXCollections.observableArrayList();
    private static ObservableList<Diagnosis> rvdxData = FXCollections.observableArrayList();
    private static ObservableList<Procedure> procedureData = FXCollections.observableArrayList();
    private final Component_EN _COMPONENT_ = Component_EN.IOCE; //MASTER - Sets Component
    private final Constants _CONSTANTS_ = new Constants(_COMPONENT_);
    /**
     * This root grid is used in three ways: to reach every control during a reset, to find the DX
     * entry fields, and to get the owning window for dialogs and file choosers.
     */
    @FXML
    private GridPane baseGridPane;
    @FXML
    private Button addPDXButton;
    @FXML
    private Button addProcedureButton;
    @FXML
    private Button addRVDXButton;
    @FXML
    private Button addSDXButton;
    @FXML
    private Button deleteDXButton;
    @FXML
    private Button deleteProcedureButton;
    @FXML
    private Button copyProcedureButton;
    @FXML
    private Button generateReportButton;
    @FXML
    private Button newClaimButton;
    @FXML
    private MenuItem helpButton;
    @FXML
    private MenuItem exitButton;
    @FXML
    private MenuItem importMenuItem;
    @FXML
    private MenuItem importMultMenuItem;
    @FXML
    private MenuItem exportMenuItem;
    @FXML
    private ComboBox<String> actionFlagComboBox;
    @FXML
    private ComboBox<String> denialRejectionFlagComboBox;
    @FXML
    private ComboBox<String> oppsComboBox;
    @FXML
    private ComboBox<String> packagingFlagComboBox;
    @FXML
    private ComboBox<String> paymentAdjustmentFlagComboBox;
    /**
     * Filled from the same PaymentAdjustmentFlag_EN constants as the first payment adjustment box,
     * and copied to and from a separate Procedure field.
     */
    @FXML
    private ComboBox<String> paymentAdjustmentFlagComboBox2;
    @FXML
    private ComboBox<String> paymentMethodFlagComboBox;
    @FXML
    private ComboBox<String> paySourceComboBox;
    @FXML
    private ComboBox<String> sexComboBox;
    @FXML
    private DatePicker birthDatePicker;
    @FXML
    private DatePicker fromDatePicker;
    @FXML
    private DatePicker receiptDatePicker;
    @FXML
    private DatePicker serviceDatePicker;
    /**
     * Any change to this picker's value is copied into receiptDatePicker by a listener set up in
     * addTextFieldListeners.
     */
    @FXML
    private DatePicker throughDatePicker;
    @FXML
    private Label copyrightLabel;
    @FXML
    private HBox modifierHBox;
    @FXML
    private TextField ageText;
    @FXML
    private TextField billTypeText;
    /**
     * The six condition-code fields also sit inside conditionCodePane, so the pane scan in
     * addTextFieldListeners sets their input rules.
     */
    @FXML
    private TextField cc1Text;
    @FXML
    private TextField cc2Text;
    @FXML
    private TextField cc3Text;
    @FXML
    private TextField cc4Text;
    @FXML
    private TextField cc5Text;
    @FXML
    private TextField cc6Text;
    @FXML
    private TextField codeText;
    @FXML
    private TextField dxCodeText;
    @FXML
    private TextField commentText;
    @FXML
    private TextField descriptionText;
    @FXML
    private TextField dxDescriptionText;
    @FXML
    private TextField medicalRecordNumberText;
    @FXML
    private TextField ccnText;
    @FXML
    private TextField oc1Text;
    @FXML
    private TextField oc2Text;
    @FXML
    private TextField oc3Text;
    @FXML
    private TextField oc4Text;
    @FXML
    private TextField oc5Text;
    @FXML
    private TextField oc6Text;
    @FXML
    private TextField patientAccountNumberText;
    @FXML
    private TextField patientNameText;
    @FXML
    private TextField patientStatusText;
    @FXML
    private TextField vc1AmountText;
    @FXML
    private TextField vc1Text;
    @FXML
    private TextField vc2AmountText;
    @FXML
    private TextField vc2Text;
    @FXML
    private TextField vc3AmountText;
    @FXML
    private TextField vc3Text;
    @FXML
    private TextField vc4AmountText;
    @FXML
    private TextField vc4Text;
    /**
     * The five modifier fields are not in any of the literal maps. They get their two-character
     * left-justified rule only from the scan of modifierHBox.
     */
    @FXML
    private TextField mod1Text;
    @FXML
    private TextField mod2Text;
    @FXML
    private TextField mod3Text;
    @FXML
    private TextField mod4Text;
    @FXML
    private TextField mod5Text;
    @FXML
    private TextField revenueCodeText;
    @FXML
    private TextField unitsText;
    @FXML
    private TextField chargesText;
    @FXML
    private TextField cbEdit1Text;
    @FXML
    private TextField cbEdit2Text;
    @FXML
    private TextField cbEdit3Text;
    @FXML
    private TextField cbEdit4Text;
    @FXML
    private TextField cbAPCText;
    @FXML
    private TextField cbStatusIndicatorText;
    @FXML
    private TextField cbPaymentIndicatorText;
    @FXML
    private TextField cbDiscountingFormula;
    /**
     * When the FXML gives a matching fx:id, FXMLLoader overwrites these fields after construction,
     * so the TableView created here is replaced by the injected one.
     */
    @FXML
    private TableView<Diagnosis> pdxTable = new TableView<>();
    @FXML
    private TableView<Diagnosis> sdxTable = new TableView<>();
    @FXML
    private TableView<Diagnosis> rvdxTable = new TableView<>();
    @FXML
    private TableView<Procedure> procedureTable = new TableView<>();
    /**
     * Both titled panes are scanned for TextFields, which are then given two-character condition
     * or occurrence code rules.
     */
    @FXML
    private TitledPane conditionCodePane = new TitledPane();
    @FXML
    private TitledPane occurrenceCodePane = new TitledPane();

    //////////////////////////
    //Initialization Methods//
    //////////////////////////
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        //Set Up Checker - This Exits Program if Missing Library is Detected
        if (!(new File("gapc.ctl").exists())) {
            // The control file is looked up by relative path, which resolves against the process
            // working directory. If it is absent the program exits with status -1 before any
            // listener or table is set up.
            new Popup(Alert.AlertType.ERROR, "Component Error", "Missing Required Library", "Library missing for component runtime (gapc.ctl). This file must be in the same directory as this program. Check the delivery folder and relaunch. The program will now exit.").showAndWait();
            System.exit(-1);
        }

        // Listeners are attached only here, while resetGUI runs again for every new claim and
        // import. Adding listeners inside resetGUI would stack duplicate handlers.
        addTextFieldListeners();
        resetGUI();
    }

    /**
     * Each map entry pairs a field with {maximum length, justification}. The three loops below
     * then add a KEY_TYPED filter that limits the characters and the length. The alpha and
     * alpha-numeric loops also add an uppercase-on-release filter. Every field gets a
     * TextFieldListener on focus changes, which pads with spaces or zeros depending on the map.
     * The rest of the method links date pickers to each other and refreshes code descriptions.
     */
    private void addTextFieldListeners() {
        final int _ONE_ = 1;
        final int _TWO_ = 2;
        final int _THREE_ = 3;
        final int _FOUR_ = 4;
        final int _FIVE_ = 5;
        final int _SIX_ = 6;
        final int _EIGHT_ = 8;
        final int _NINE_ = 9;
        final int _TEN_ = 10;
        final int _TWENTY_ = 20;

        // Holds only the patient name. The loop below skips key filters for that id, so this entry
        // adds nothing but the space-padding focus listener, at length 20 with no justification.
        HashMap<TextField, Object[]> alphaOnlyMap = new HashMap<>() {{
            put(patientNameText, new Object[]{_TWENTY_, TextFieldListener.JUSTIFICATION_EN.NONE});
        }};
        // Fields here accept only digits and one non-leading dot, and are padded with "0". Charges
        // and value-code amounts use CURRENCY justification. The CCN field is numeric but not
        // justified.
        HashMap<TextField, Object[]> numericOnlyMap = new HashMap<>() {{
            put(ageText, new Object[]{_THREE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbAPCText, new Object[]{_FIVE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbDiscountingFormula, new Object[]{_ONE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbEdit1Text, new Object[]{_THREE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbEdit2Text, new Object[]{_THREE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbEdit3Text, new Object[]{_THREE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbEdit4Text, new Object[]{_THREE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(cbPaymentIndicatorText, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(chargesText, new Object[]{_TEN_, TextFieldListener.JUSTIFICATION_EN.CURRENCY});
            put(patientStatusText, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(revenueCodeText, new Object[]{_FOUR_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(unitsText, new Object[]{_NINE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc1AmountText, new Object[]{_NINE_, TextFieldListener.JUSTIFICATION_EN.CURRENCY});
            put(vc2AmountText, new Object[]{_NINE_, TextFieldListener.JUSTIFICATION_EN.CURRENCY});
            put(vc3AmountText, new Object[]{_NINE_, TextFieldListener.JUSTIFICATION_EN.CURRENCY});
            put(vc4AmountText, new Object[]{_NINE_, TextFieldListener.JUSTIFICATION_EN.CURRENCY});
            put(ccnText, new Object[] {_TWENTY_, TextFieldListener.JUSTIFICATION_EN.NONE});
        }};
        // A second put for the same field replaces the first. The value-code entries are written
        // twice with identical values, and medicalRecordNumberText ends up at length 20, not 6.
        HashMap<TextField, Object[]> alphaNumericMap = new HashMap<>() {{
            put(vc1Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc2Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc3Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc4Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});

            put(codeText, new Object[]{_FIVE_, TextFieldListener.JUSTIFICATION_EN.LEFT});
            put(cbStatusIndicatorText, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(billTypeText, new Object[]{_THREE_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(dxCodeText, new Object[]{_EIGHT_, TextFieldListener.JUSTIFICATION_EN.LEFT});

            put(vc1Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc2Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc3Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(vc4Text, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.RIGHT});
            put(medicalRecordNumberText, new Object[]{_SIX_, TextFieldListener.JUSTIFICATION_EN.NONE});
            put(commentText, new Object[]{_TWENTY_, TextFieldListener.JUSTIFICATION_EN.NONE});
            put(patientAccountNumberText, new Object[]{_TWENTY_, TextFieldListener.JUSTIFICATION_EN.NONE});
            put(medicalRecordNumberText, new Object[]{_TWENTY_, TextFieldListener.JUSTIFICATION_EN.NONE});
        }};

        //Get All Condition Codes
        for (Control c : NodeUtils.getAllControl(conditionCodePane)) {
            // These puts run after the map literal, so any field found in the pane would override
            // an earlier entry. Every condition-code TextField becomes two characters,
            // left-justified.
            if (c instanceof TextField) {
                alphaNumericMap.put((TextField) c, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.LEFT});
            }
        }
        //Get All Occurrence Codes
        for (Control c : NodeUtils.getAllControl(occurrenceCodePane)) {
            // Same rule as the condition codes: every TextField in the occurrence pane takes two
            // characters, left-justified.
            if (c instanceof TextField) {
                alphaNumericMap.put((TextField) c, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.LEFT});
            }
        }
        //Get All Modifiers
        for (Control c : NodeUtils.getAllControl(modifierHBox)) {
            // Modifier fields are found only through this container scan. A modifier TextField
            // moved out of modifierHBox would lose validation and uppercasing.
            if (c instanceof TextField) {
                alphaNumericMap.put((TextField) c, new Object[]{_TWO_, TextFieldListener.JUSTIFICATION_EN.LEFT});
            }
        }

        //////////////////////////////
        //////////////////////////////
        //Logic for TextField Input Validation
        //Fill TextField With 0's or Spaces
        //////////////////////////////
        //////////////////////////////

        //Alpha Only
        for (TextField textField : alphaOnlyMap.keySet()) {
            // Patient name and comment are excluded by id, so they accept any typed character and
            // keep their case. They still receive the focus listener below.
            if (!(textField.getId().equals("patientNameText")) && !(textField.getId().equals("commentText"))) {
                // The Object[] values are cast on read. Index 0 must be an Integer and index 1 a
                // JUSTIFICATION_EN, or registration fails with a ClassCastException.
                textField.addEventFilter(KeyEvent.KEY_TYPED, this.alphaValidation((int) alphaOnlyMap.get(textField)[0]));
                // Uppercasing runs on key release, when the typed character is already in the
                // text. Running it on KEY_TYPED would miss the character still being typed.
                textField.addEventFilter(KeyEvent.KEY_RELEASED, this.toUpper());
            }
            // Alpha fields pad with a space, unlike numeric fields, which pad with "0".
            textField.focusedProperty().addListener(new TextFieldListener(textField, (int) alphaOnlyMap.get(textField)[0], " ", (TextFieldListener.JUSTIFICATION_EN) alphaOnlyMap.get(textField)[1]));
        }
        //Numeric Only
        for (TextField textField : numericOnlyMap.keySet()) {
            // Numeric fields get no toUpper filter, so typing a digit here never triggers a
            // code-description lookup.
            textField.addEventFilter(KeyEvent.KEY_TYPED, this.numericValidation((int) numericOnlyMap.get(textField)[0]));
            // The zero fill plus RIGHT justification pads a value on the left. For example,
            // patient status "1" with length 2 would become "01" if the listener pads in the usual
            // way.
            textField.focusedProperty().addListener(new TextFieldListener(textField, (int) numericOnlyMap.get(textField)[0], "0", (TextFieldListener.JUSTIFICATION_EN) numericOnlyMap.get(textField)[1]));
        }
        //Alpha-Numeric Variable Length
        for (TextField textField : alphaNumericMap.keySet()) {
            if (!(textField.getId().equals("patientNameText")) && !(textField.getId().equals("commentText"))) {
                // The maximum length comes from the map, for example 8 for the DX code and 5 for
                // the procedure code.
                textField.addEventFilter(KeyEvent.KEY_TYPED, this.alphaNumericValidation((int) alphaNumericMap.get(textField)[0]));
                textField.addEventFilter(KeyEvent.KEY_RELEASED, this.toUpper());
            }
            // Alpha-numeric fields pad with spaces, using the justification from the map: LEFT for
            // codes and modifiers, RIGHT for value codes and bill type.
            textField.focusedProperty().addListener(new TextFieldListener(textField, (int) alphaNumericMap.get(textField)[0], " ", (TextFieldListener.JUSTIFICATION_EN) alphaNumericMap.get(textField)[1]));
        }

        //////////////////////////////
        //////////////////////////////
        //Misc UI Elements & Logic
        //////////////////////////////
        ////////////////////////////// 

        //Auto-Update Age Text Field
        birthDatePicker.focusedProperty().addListener((observable, oldValue, newValue) -> {
            // The age field is re-enabled on every focus change of the picker. The age listener
            // below disables it again once a birth date is present.
            ageText.setDisable(false);
            // newValue false means focus is being lost. Age is set here without padding, and the
            // ageText listener pads it to three digits.
            if (newValue == false && birthDatePicker.getValue() != null && birthDatePicker.getEditor().getText() != null) {
                // ChronoUnit.YEARS counts only whole years. A birth date five years and eleven
                // months before today gives 5.
                ageText.setText(String.valueOf(ChronoUnit.YEARS.between(birthDatePicker.getValue(), LocalDate.now())));
                // Any earlier copy of the current editor text is removed from the accessible text
                // before it is appended once more. Repeated focus changes therefore do not stack
                // the same date string.
                birthDatePicker.setAccessibleText(birthDatePicker.getAccessibleText().replace(birthDatePicker.getEditor().getText(), "") + " " + birthDatePicker.getEditor().getText());
            }
        });

        //Derive Age From Birth Date and Disable Age Text Field When a Birth Date is Set
        ageText.focusedProperty().addListener((observable, oldValue, newValue) -> {
            // Runs on both focus gain and loss. Whenever a birth date exists, a typed age is
            // replaced by the derived one.
            if (birthDatePicker.getValue() != null && birthDatePicker.getEditor().getText() != null) {
                // "%3s" left-pads with spaces and the replace turns those into zeros: age 7
                // becomes "  7" and then "007".
                ageText.setText(String.format("%3s", ChronoUnit.YEARS.between(birthDatePicker.getValue(), LocalDate.now())).replace(" ", "0"));
                ageText.setDisable(true);
                birthDatePicker.setAccessibleText(birthDatePicker.getAccessibleText().replace(birthDatePicker.getEditor().getText(), "") + " " + birthDatePicker.getEditor().getText());
            }
        });

        //Append Selected Date to Accessible Text
        serviceDatePicker.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (serviceDatePicker.getValue() != null && serviceDatePicker.getEditor().getText() != null) {
                serviceDatePicker.setAccessibleText(serviceDatePicker.getAccessibleText().replace(serviceDatePicker.getEditor().getText(), "") + " " + serviceDatePicker.getEditor().getText());
            }
        }); 
        // Fires on both focus gain and loss, leaving at most the PDX selection. deleteDXAction
        // checks PDX first, so this keeps a stale selection elsewhere from being deleted.
        pdxTable.focusedProperty().addListener((observable, oldValue, newValue) -> {
            sdxTable.getSelectionModel().clearSelection();
            rvdxTable.getSelectionModel().clearSelection();
        }); 
        
        //Link Through and Receipt Date to Save Excessive Clicking
        throughDatePicker.valueProperty().addListener((observable, oldValue, newValue) -> {
            // Setting the through date overwrites any receipt date already chosen. Code that loads
            // both must set the receipt date afterwards, as setUIFields does.
            receiptDatePicker.setValue(throughDatePicker.getValue());
            receiptDatePicker.setAccessibleText(receiptDatePicker.getAccessibleText().replace(receiptDatePicker.getEditor().getText(), "") + " " + receiptDatePicker.getEditor().getText());
        });

        //Link From and Svc Date to Save Excessive Clicking
        fromDatePicker.valueProperty().addListener((observable, oldValue, newValue) -> {
            // The service date follows the from date. addProcedureAction also resets it to the
            // from date after each line is added.
            serviceDatePicker.setValue(fromDatePicker.getValue());
            serviceDatePicker.setAccessibleText(serviceDatePicker.getAccessibleText().replace(serviceDatePicker.getEditor().getText(), "") + " " + serviceDatePicker.getEditor().getText());
        });

        //Append Selected Date to Accessible Text
        receiptDatePicker.valueProperty().addListener((observable, oldValue, newValue) -> {
            receiptDatePicker.setAccessibleText(receiptDatePicker.getAccessibleText().replace(receiptDatePicker.getEditor().getText(), "") + " " + receiptDatePicker.getEditor().getText());
        });
        
        //Lose Focus on Code Descriptions
        fromDatePicker.focusedProperty().addListener((observable, oldValue, newValue) -> {
            // The loops below work on copies of the lists, but the copies hold the same Diagnosis
            // and Procedure objects. Descriptions are therefore updated in place.
            ObservableList<Diagnosis> pdxTmp = FXCollections.observableArrayList(pdxData);
            ObservableList<Diagnosis> sdxTmp = FXCollections.observableArrayList(sdxData);
            ObservableList<Diagnosis> rvdxTmp = FXCollections.observableArrayList(rvdxData);
            ObservableList<Procedure> procTmp = FXCollections.observableArrayList(procedureData);
            // Both dates must be set. If either is missing, no lookups happen, but the clear and
            // refill further down still run.
            if (fromDatePicker.getValue() != null && throughDatePicker.getValue() != null) {
                ComponentManager componentManager = new ComponentManager();
                // LocalDate.toString always gives yyyy-MM-dd, which is converted to the yyyyMMdd
                // form the lookups take.
                String fromDate = StringUtils.convertToDomainDate(fromDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
                String thruDate = StringUtils.convertToDomainDate(throughDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
                for (Diagnosis d : pdxTmp) {
                    // The last argument is 2 for every diagnosis lookup in this class and 1 for
                    // procedure lookups.
                    String description = componentManager.getDXDescription(fromDate, thruDate, d.getCode(), 2);
                    d.setDescription(description);
                    // A result equal to "Invalid Code", ignoring case, is looked up once more with
                    // the same arguments, and the second result is kept. Only PDX entries get this
                    // second lookup.
                    if (description.equalsIgnoreCase("Invalid Code")) {
                        d.setDescription(componentManager.getDXDescription(fromDate, thruDate, d.getCode(), 2));
                    }
                }
                for (Diagnosis d : sdxTmp) {
                    d.setDescription(componentManager.getDXDescription(fromDate, thruDate, d.getCode(), 2));
                }
                for (Diagnosis d : rvdxTmp) {
                    d.setDescription(componentManager.getDXDescription(fromDate, thruDate, d.getCode(), 2));
                }
                for (Procedure p : procTmp) {
                    // Procedures use getDXDescription with both dates here. setUIFields and
                    // copyProcedureAction use getDescription with only the from date.
                    p.setDescription(componentManager.getDXDescription(fromDate, thruDate, p.getCode(), 1));
                }
                // Kept inside the date check, so the accessible text only changes when both dates
                // are set.
                fromDatePicker.setAccessibleText(fromDatePicker.getAccessibleText().replace(fromDatePicker.getEditor().getText(), "") + " " + fromDatePicker.getEditor().getText());
            }
            
            // Clearing and refilling keeps the same static list objects, so the table bindings
            // hold. Each list also emits change events, so the tables redraw the updated
            // descriptions.
            pdxData.clear();
            pdxData.addAll(pdxTmp);
            sdxData.clear();
            sdxData.addAll(sdxTmp);
            rvdxData.clear();
            rvdxData.addAll(rvdxTmp);
            procedureData.clear();
            procedureData.addAll(procTmp);
            
        });
 
        //Append Selected Date to Accessible Text
        throughDatePicker.focusedProperty().addListener((observable, oldValue, newValue) -> {
            throughDatePicker.setAccessibleText(throughDatePicker.getAccessibleText().replace(throughDatePicker.getEditor().getText(), "") + " " + throughDatePicker.getEditor().getText());
        });
        //Append Selected Date to Accessible Text
        receiptDatePicker.focusedProperty().addListener((observable, oldValue, newValue) -> {
            receiptDatePicker.setAccessibleText(receiptDatePicker.getAccessibleText().replace(receiptDatePicker.getEditor().getText(), "") + " " + receiptDatePicker.getEditor().getText());
        });
    }
    
    /**
     * Static, and reads only the static lists. Each list is copied into a new ArrayList in the
     * order procedures, PDX, SDX, RVDX, so later edits in the form do not change the returned
     * lists. In the batch loop it must run after setUIFields has loaded that claim's lists.
     */
    public static GrouperOutput generateEmptyGrouperOutput() {
        return new GrouperOutput(
                new ArrayList<>(procedureData),
                new ArrayList<>(pdxData),
                new ArrayList<>(sdxData),
                new ArrayList<>(rvdxData)
        );
    }

    /**
     * Resets every control under the base grid, then disables the three fields that apply only to
     * non-OPPS claims. It rebinds each table to whatever static list is current, which may be a
     * list replaced by setUIFields. Finally it refills every combo box from its enum constants.
     */
    private void resetGUI() {
        //Generate Controls
        Control[] allControls = NodeUtils.getAllControl(baseGridPane);
        // Maps each combo box to the constants it lists. Both payment adjustment boxes share one
        // enum.
        HashMap<ComboBox<String>, Object[]> comboBoxMap = new HashMap<>() {
            {
                put(actionFlagComboBox, ActionFlag_EN.values());
                put(denialRejectionFlagComboBox, DenialRejectionFlag_EN.values());
                put(oppsComboBox, Opps_EN.values());
                put(packagingFlagComboBox, PackagingFlag_EN.values());
                put(paymentAdjustmentFlagComboBox, PaymentAdjustmentFlag_EN.values());
                put(paymentAdjustmentFlagComboBox2, PaymentAdjustmentFlag_EN.values());
                put(paymentMethodFlagComboBox, PaymentMethodFlag_EN.values());
                put(paySourceComboBox, PaySource_EN.values());
                put(sexComboBox, Sex_EN.values());
            }
        };

        //Reset Controls
        ControlUtils.resetControl(allControls);
        // Disabled after the general reset. oppsComboBoxChanged enables them again once a non-OPPS
        // value is selected.
        paySourceComboBox.setDisable(true);
        patientAccountNumberText.setDisable(true);
        commentText.setDisable(true);

        //Set TableView
        TableUtils.initDxTable(pdxTable, pdxData);
        TableUtils.initDxTable(sdxTable, sdxData);
        TableUtils.initDxTable(rvdxTable, rvdxData);
        TableUtils.initProcedureTable(procedureTable, procedureData);

        //Set Copyright Label
        ControlUtils.setText(Constants._COPYRIGHT_, copyrightLabel);

        //Populate and Initialize Combo Boxes
        for (ComboBox<String> c : comboBoxMap.keySet()) {
            // Each box is set up on its own, so the unordered HashMap iteration has no effect on
            // the result.
            new ComboBoxUtils(c, comboBoxMap.get(c)).init();
        }
        //Set oppsComboBox selected as temporary selected item
        oppsComboBox.setAccessibleText(oppsComboBox.getSelectionModel().getSelectedItem());
    }

    ///////////////////////////////////////
    //Claim Information GUI ComboBox Logic//
    ///////////////////////////////////////  
    /**
     * Clears or disables non-Opps exclusive fields, EX: pay source, Patient Account Number and comment Text Boxes,
     * when OPPS is selected. oppsComboBox.setAccessibleText() is set to the selected item.
     *
     * @param actionEvent
     */
    @FXML
    private void oppsComboBoxChanged(ActionEvent actionEvent) {
        // These fields only apply when the claim is not OPPS.
        Control[] nonOppsOnlyFields = {paySourceComboBox, patientAccountNumberText, commentText};
        // True only when an item is selected and it equals the string form of Opps_EN.OPPS. A null
        // selection leaves the fields enabled.
        boolean isDisable = (oppsComboBox.getSelectionModel().getSelectedItem() != null) && (oppsComboBox.getSelectionModel().getSelectedItem().equals(Opps_EN.OPPS.toString()));
        ControlUtils.disableAndReset(isDisable, nonOppsOnlyFields);
        // Focus goes to the PDX table and back, so the combo box gets a fresh focus gain after its
        // accessible text holds the new selection.
        pdxTable.requestFocus();
        oppsComboBox.setAccessibleText(oppsComboBox.getSelectionModel().getSelectedItem());
        oppsComboBox.requestFocus();
    }

    /**
     * Sets/updates temporary combo box selection.
     *
     * @param keyEvent
     */
    @FXML
    private void accessibleComboBoxChanged(KeyEvent keyEvent) {
        // Assumes the handler is bound only to ComboBox key events. Any other source fails the
        // cast.
        ComboBox comboBox = (ComboBox) keyEvent.getSource(); //Store initiating ComboBox Object
        // Same away-and-back focus pattern as oppsComboBoxChanged, around the accessible-text
        // update.
        pdxTable.requestFocus(); //Move focus away to the PDX table
        comboBox.setAccessibleText((String) comboBox.getSelectionModel().getSelectedItem());
        comboBox.requestFocus();
    }

    /**
     * Saves content to a TXT file.
     *
     * @param content
     * @param file
     */
    private void SaveFile(String content, File file) {
        // try-with-resources closes the writer even when write fails. FileWriter replaces any
        // existing file content.
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(content);
        } catch (IOException ex) {
            // Failures are only logged. The user sees no dialog, and the exception detail is not
            // included in the log.
            logger.log(Level.ERROR, "Could not save report");
        }
    }

    /**
     * Dump data input from @param grouperInput into UI Fields.
     *
     * @param grouperInput
     * @return errors found while filling the fields
     */
    private ArrayList<String> setUIFields(GrouperInput grouperInput) {
        // error holds the label of the section being filled. When an exception occurs, the section
        // it came from ends up in the message.
        String error = "";
        ArrayList<String> errors = new ArrayList<>();
        // The form is reset first, so any field this method does not set keeps its reset default.
        resetGUI();
        try {
            // The first exception skips every later section. The returned list therefore has at
            // most one entry per claim, for example "Claim:12345:SEX" when the sex index is out of
            // range.
            error = "AGE";
            ageText.setText(grouperInput.getAge());

            error = "FROM DATE";
            // Dates are parsed as yyyyMMdd. Setting the from date also copies it into the service
            // date through the value listener.
            fromDatePicker.setValue(LocalDate.parse(grouperInput.getFromDateDomainFormat(), DateTimeFormatter.ofPattern("yyyyMMdd")));

            error = "THROUGH DATE";
            // The value listener copies this into the receipt date. The next step overwrites that
            // with the imported receipt date, so the two lines must stay in this order.
            throughDatePicker.setValue(LocalDate.parse(grouperInput.getThruDateDomainFormat(), DateTimeFormatter.ofPattern("yyyyMMdd")));

            error = "RECEIPT DATE";
            receiptDatePicker.setValue(LocalDate.parse(grouperInput.getReceiptDateDomainFormat(), DateTimeFormatter.ofPattern("yyyyMMdd")));

            error = "PATIENT STATUS";
            patientStatusText.setText(grouperInput.getPatientStatus());

            error = "BILL TYPE";
            billTypeText.setText(grouperInput.getBillType());

            error = "AGE OR BIRTH DATE";
            // Age was already set at the top of this method. The birth date is parsed only when
            // the input has no age.
            if (grouperInput.getAge() != null) {
                ageText.setText(grouperInput.getAge());
            } else {
                birthDatePicker.setValue(LocalDate.parse(grouperInput.getBirthDate(), DateTimeFormatter.ofPattern("yyyyMMdd")));
            }

            error = "SEX";
            // Sex is used as a zero-based index into Sex_EN.values(). OPPS below is one-based: "1"
            // selects the first Opps_EN constant, and "0" gives index -1 and fails under
            // "OPPS/NOPPS FLAG".
            sexComboBox.setValue(Sex_EN.values()[Integer.parseInt(grouperInput.getSex())].toString());

            error = "OPPS/NOPPS FLAG";
            oppsComboBox.setValue(Opps_EN.values()[Integer.parseInt(grouperInput.getOpps()) - 1].toString());

            error = "CONDITION CODES";
            // At least six condition codes are required. A shorter list throws and is reported as
            // "CONDITION CODES".
            cc1Text.setText(grouperInput.getConditionCodes().get(0));
            cc2Text.setText(grouperInput.getConditionCodes().get(1));
            cc3Text.setText(grouperInput.getConditionCodes().get(2));
            cc4Text.setText(grouperInput.getConditionCodes().get(3));
            cc5Text.setText(grouperInput.getConditionCodes().get(4));
            cc6Text.setText(grouperInput.getConditionCodes().get(5));

            error = "OCCURRENCE CODES";
            oc1Text.setText(grouperInput.getOccurrenceCodes().get(0));
            oc2Text.setText(grouperInput.getOccurrenceCodes().get(1));
            oc3Text.setText(grouperInput.getOccurrenceCodes().get(2));
            oc4Text.setText(grouperInput.getOccurrenceCodes().get(3));
            oc5Text.setText(grouperInput.getOccurrenceCodes().get(4));
            oc6Text.setText(grouperInput.getOccurrenceCodes().get(5));

            error = "VALUE CODES";
            // Four value-code entries are required, each giving a code and an amount.
            vc1Text.setText(grouperInput.getValueCodes().get(0).getCode());
            vc2Text.setText(grouperInput.getValueCodes().get(1).getCode());
            vc3Text.setText(grouperInput.getValueCodes().get(2).getCode());
            vc4Text.setText(grouperInput.getValueCodes().get(3).getCode());
            vc1AmountText.setText(grouperInput.getValueCodes().get(0).getAmount());
            vc2AmountText.setText(grouperInput.getValueCodes().get(1).getAmount());
            vc3AmountText.setText(grouperInput.getValueCodes().get(2).getAmount());
            vc4AmountText.setText(grouperInput.getValueCodes().get(3).getAmount());

            error = "PDX";
            // Replaces the shared static list with the imported one. generateGrouperInput and
            // generateEmptyGrouperOutput read this new list afterwards, and setItems points the
            // table at it.
            pdxData = grouperInput.getPdxList();
            // Reads the dates just set above. Reaching this point means both parsed.
            String fromDate = StringUtils.convertToDomainDate(fromDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
            String thruDate = StringUtils.convertToDomainDate(throughDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
            for(Diagnosis diagnosis : pdxData){
                // A new ComponentManager is created for each diagnosis lookup.
                diagnosis.setDescription(new ComponentManager().getDXDescription(fromDate, thruDate, diagnosis.getCode(), 2));
            }
            pdxTable.setItems(pdxData);

            error = "SDX";
            sdxData = grouperInput.getSdxList();
            for(Diagnosis diagnosis : sdxData){
                diagnosis.setDescription(new ComponentManager().getDXDescription(fromDate, thruDate, diagnosis.getCode(), 2));
            }
            sdxTable.setItems(sdxData);

            error = "RVDX";
            rvdxData = grouperInput.getRvdxList();
            for(Diagnosis diagnosis : rvdxData){
                diagnosis.setDescription(new ComponentManager().getDXDescription(fromDate, thruDate, diagnosis.getCode(), 2));
            }
            rvdxTable.setItems(rvdxData);

            error = "LINE ITEM PROCEDURES";
            procedureData = grouperInput.getProcedures();
            for(Procedure procedure : procedureData){
                // Procedure descriptions here use getDescription with only the from date.
                procedure.setDescription(new ComponentManager().getDescription(fromDate, procedure.getCode(), 1));
            }
            procedureTable.setItems(procedureData);
        } catch (Exception e) {
            // Only the claim ID and the failing section are kept. The exception itself is
            // discarded.
            errors.add(String.format("Claim:%s:%s", grouperInput.getClaimID().trim(), error));
        }
        return errors;
    }

    /**
     * Attempts to import .TRF file data set from @param file into UI Fields
     *
     * @param file
     */
    private void importFile(File file) {
        // A null file means the open dialog was cancelled, and nothing is loaded.
        if (file != null) {
            ImportTRF importTRF = new ImportTRF(file);
            ArrayList<String> errors = setUIFields(importTRF.toGrouperInput());
            if (!errors.isEmpty()) {
                // Lists each "Claim:id:section" entry on its own line under the heading.
                new Popup(Alert.AlertType.ERROR, "Import Incomplete", "Claim Import Incomplete", String.format("Errors found while importing%n%s", String.join("\n", errors))).showAndWait();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //File Based Methods, import, export report
    ///////////////////////////////////////////////////////////////////////////////////////////////     
    @FXML
    private void importTRF(ActionEvent actionEvent) {
        // The chooser is owned by the main window, found through the root grid's scene.
        Stage primaryStage = (Stage) baseGridPane.getScene().getWindow();
        // The form is cleared before the chooser opens, so cancelling still leaves a blank claim.
        resetGUI();
        FileChooser fileChooser = new FileChooser();
        importFile(fileChooser.showOpenDialog(primaryStage));
    }

    /**
     * Processes every claim of a .TRF file and appends the reports to a .OUT file beside it.
     */
    @FXML
    private void importMultTRF(ActionEvent actionEvent) throws IOException {
        // The same chooser pattern as importTRF, but the form is not reset first. importMultFile
        // resets it after the batch.
        Stage primaryStage = (Stage) baseGridPane.getScene().getWindow();
        FileChooser fileChooser = new FileChooser();
        importMultFile(fileChooser.showOpenDialog(primaryStage));
    }

    /**
     * Groups every claim of the chosen file; a null file means the chooser was cancelled.
     */
    private void importMultFile(File file) throws IOException {
        // Declared outside the try so the final dialog can report the count. It stays empty if
        // multGroup throws.
        ArrayList<GrouperInput> multClaims = new ArrayList<>();
        ArrayList<String> errors = new ArrayList<>();
        if (file != null) {
            ImportTRF importTRF = new ImportTRF(file);

            // The output sits beside the input with ".OUT" appended to the full name: "claims.trf"
            // gives "claims.trf.OUT".
            File exportFile = new File(String.format("%s.OUT", file.getAbsolutePath()));
            // Opened in append mode, so running the same file twice adds a second set of reports
            // after the first.
            BufferedWriter bw = new BufferedWriter(new FileWriter(exportFile, true));
            try {
                if (!exportFile.exists()) {
                    exportFile.createNewFile();
                }
                ComponentManager componentManager = new ComponentManager();
                multClaims = importTRF.multGroup(file);
                multClaims.forEach(e -> {
                    // Loads the claim into the form and the static lists. The snapshot taken below
                    // depends on this running first for the same claim.
                    errors.addAll(this.setUIFields(e));
                    try {
                        final int stringLen = 40;
                        // Writes a newline, a run of 40 asterisks made from 40 padded spaces, and
                        // another newline.
                        bw.write(String.format("\n%1$" + stringLen + "s\n", "").replace(' ', '*'));
                        // The claim ID is centered within the same 40-character width as the
                        // banner.
                        bw.write(StringUtils.center(e.getClaimID(), stringLen));
                        bw.write(String.format("\n%1$" + stringLen + "s\n", "").replace(' ', '*'));
                        GrouperOutput grouperOutput = generateEmptyGrouperOutput();
                        // One ComponentManager is reused, with input and output replaced before
                        // each processFixedClaim call.
                        componentManager.setGrouperInput(e);
                        componentManager.setGrouperOutput(grouperOutput);
                        componentManager.processFixedClaim();
                        ReportGenerator reportGenerator = new ReportGenerator(e, grouperOutput);
                        bw.write(reportGenerator.getFormattedReport());
                        // Flushed after each claim, so reports already written stay in the file if
                        // a later claim fails.
                        bw.flush();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A write failure shows a dialog for that claim, and the loop goes on with
                        // the next claim. It is not added to errors, so it does not affect the
                        // final dialog.
                        new Popup(Alert.AlertType.ERROR, "Import Incomplete", "Multiple Claim Import Incomplete", String.format("Errors found while importing%nClaimID:%s%nOutput file may be incomplete.", e.getClaimID())).showAndWait();
                    }

                });
            } catch (IOException ex) {
                ex.printStackTrace();
                errors.add(String.format("File:%s:%s", file.getName(), ex));
            } finally {
                // Closes the output and clears the form, which still holds the last claim loaded
                // by setUIFields.
                bw.close();
                resetGUI();
            }
            // Only load errors collected from setUIFields, and a failure to read the file, decide
            // which dialog appears. Write failures have already been reported per claim.
            if (errors.isEmpty()) {
                new Popup(Alert.AlertType.INFORMATION, "Export Complete", "Multiple Claim Export Complete", String.format("%d claim(s) processed. The file was saved to: %s", multClaims.size(), exportFile)).showAndWait();
            } else {
                StringBuilder sb = new StringBuilder();
                errors.forEach(e -> {
                    sb.append(e).append("\n");
                });
                new Popup(Alert.AlertType.ERROR, "Export Incomplete", "Multiple Claim Export Incomplete", String.format("Errors found while importing%n%s", sb.toString())).showAndWait();
            }
        }
    }

    /**
     * Exports the current claim as a TXT file.
     *
     * @param actionEvent
     */
    @FXML
    private void exportTRF(ActionEvent actionEvent) {

        Stage primaryStage = (Stage) baseGridPane.getScene().getWindow();
        FileChooser fileChooser = new FileChooser();
        //Set extension filter
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("TXT files (*.txt)", "*.txt");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showSaveDialog(primaryStage);
        if (file != null) {
            // Pairs the current form input with a snapshot of the four lists.
            ExportTRF exportTRF = new ExportTRF(generateGrouperInput(), generateEmptyGrouperOutput());
            SaveFile(exportTRF.getOutput(), file);
        }
    }   

    /**
     * Gathers the form into a GrouperInput. The list orders match the indexes setUIFields reads:
     * condition codes 1–6, occurrence codes 1–6, value codes 1–4.
     */
    private GrouperInput generateGrouperInput() {
        ArrayList<String> conditionCodes = new ArrayList<>() {
            {
                add(cc1Text.getText());
                add(cc2Text.getText());
                add(cc3Text.getText());
                add(cc4Text.getText());
                add(cc5Text.getText());
                add(cc6Text.getText());
            }
        };
        ArrayList<String> occurrenceCodes = new ArrayList<>() {
            {
                add(oc1Text.getText());
                add(oc2Text.getText());
                add(oc3Text.getText());
                add(oc4Text.getText());
                add(oc5Text.getText());
                add(oc6Text.getText());
            }
        };
        ArrayList<ValueCodes> valueCodes = new ArrayList<>() {
            {
                // Each ValueCodes pairs a code field with its amount field, in that order.
                add(new ValueCodes(vc1Text.getText(),vc1AmountText.getText()));
                add(new ValueCodes(vc2Text.getText(),vc2AmountText.getText()));
                add(new ValueCodes(vc3Text.getText(),vc3AmountText.getText()));
                add(new ValueCodes(vc4Text.getText(),vc4AmountText.getText()));
            }
        };
        
        // An unset date becomes eight spaces. A set date is passed as LocalDate.toString output,
        // yyyy-MM-dd. The static lists are passed directly, with no copies made here, and a single
        // space is passed between the OPPS and pay-source arguments.
        return new GrouperInput(
        patientNameText.getText(), // String patientName, 
        medicalRecordNumberText.getText(), // String medicalRecordNumber, 
        (fromDatePicker.getValue() == null) ? "        " : fromDatePicker.getValue().toString(), // String fromDate,
        (throughDatePicker.getValue() == null) ? "        " : throughDatePicker.getValue().toString(), // String thruDate,
        (receiptDatePicker.getValue() == null) ? "        " : receiptDatePicker.getValue().toString(), // String receiptDate,
        patientStatusText.getText(), // String patientStatus, 
        billTypeText.getText(), // String billType, 
        (birthDatePicker.getValue() == null) ? "        " : birthDatePicker.getValue().toString(), // String dateOfBirth, 
        ageText.getText(), // String age, 
        sexComboBox.getSelectionModel().getSelectedItem(), // String sex, 
        oppsComboBox.getSelectionModel().getSelectedItem(), // String opps, 
        " ",
        paySourceComboBox.getSelectionModel().getSelectedItem(), // String paySource, 
        patientAccountNumberText.getText(), // String patientAccountNumber, 
        ccnText.getText(),
        commentText.getText(), // String comment, 
        conditionCodes,
        occurrenceCodes,
        valueCodes,    
        procedureData, // ObservableList<Procedure> Procedures, 
        pdxData, // ObservableList<Diagnosis> pdxList, 
        sdxData, // ObservableList<Diagnosis> sdxList, 
        rvdxData // ObservableList<Diagnosis> rvdxList)
        );
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Action Button Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @FXML
    private void generateReportAction(ActionEvent actionEvent) {
        // Builds a modal report window, but shows it only when the required inputs are present.
        Stage dialog = new Stage();
        Stage primaryStage = (Stage) baseGridPane.getScene().getWindow();
        TextArea reportField = new TextArea();
        ButtonBar buttonBar = new ButtonBar();
        Button saveButton = new Button("Save Report");
        Button closeButton = new Button("Close Report");

        dialog.setResizable(false);
        VBox dialogVbox = new VBox(20);
        // The report window is fixed at 1024 by 768 and cannot be resized.
        final double height = 768;
        final double width = 1024;
        Scene dialogScene = new Scene(dialogVbox, width, height);
        dialog.setTitle(_CONSTANTS_.getReportTitle());
        dialog.initModality(Modality.APPLICATION_MODAL);
        dialog.initOwner(primaryStage);

        GrouperInput grouperInput = generateGrouperInput();

        GrouperOutput grouperOutput = generateEmptyGrouperOutput();

        // The manager is built before the input check but is only used when the check passes.
        ComponentManager componentManager = new ComponentManager(grouperInput, grouperOutput);

        // Requires at least one procedure line and all three claim dates. No diagnosis is
        // required. On failure the report window is never shown.
        if (procedureData.size() == 0 || fromDatePicker.getValue() == null || throughDatePicker.getValue() == null || receiptDatePicker.getValue() == null) {
            new Popup(Alert.AlertType.ERROR, "Component Error", "Missing Required Input", "From date, through date, receipt date and at least one procedure line are required to run "
                    + "" + "a claim.").showAndWait();
        } else {
            ///////////////////
            //PROCESS OVERALL//
            ///////////////////
            componentManager.processFixedClaim();
            // Built after processFixedClaim, reading the same grouperOutput the manager was given.
            ReportGenerator reportGenerator = new ReportGenerator(grouperInput, grouperOutput);
            reportField.setText(reportGenerator.getFormattedReport());
            // The text area is added to the VBox before the button bar, so the report sits above
            // the buttons.
            setTextFieldConfig(reportField, dialogVbox, height, width);

            //Add Dynamic Nodes
            dialogVbox.getChildren().add(buttonBar);
            buttonBar.getButtons().addAll(saveButton, closeButton);
            dialog.setScene(dialogScene);
            dialog.show();
            // These accelerators belong to the report window's scene. Alt+S and Alt+C here do not
            // run the main window's Add SDX and Copy Procedure bindings while the report has
            // focus.
            saveButton.getScene().getAccelerators().put(
                    new KeyCodeCombination(KeyCode.S, KeyCombination.ALT_DOWN),
                    () -> saveButton.fire()
            );

            closeButton.getScene().getAccelerators().put(
                    new KeyCodeCombination(KeyCode.C, KeyCombination.ALT_DOWN),
                    () -> closeButton.fire()
            );

            //Button Events
            closeButton.setOnAction(e -> {
                dialog.close();
            });
            // Save asks for the formatted report again, rather than copying the text area's
            // content.
            saveButton.setOnAction(e -> {
                FileChooser fileChooser = new FileChooser();
                //Set extension filter
                FileChooser.ExtensionFilter extFilter
                        = new FileChooser.ExtensionFilter("TXT files (*.txt)", "*.txt");
                //Add extension filter to dialog
                fileChooser.getExtensionFilters().add(extFilter);
                //Show Save Dialog
                File file = fileChooser.showSaveDialog(primaryStage);
                if (file != null) {
                    SaveFile(reportGenerator.getFormattedReport(), file);
                }
            });
        }
    }

    /**
     * Shared by the report and about dialogs: a read-only, monospaced text area sized to the
     * window and added to its VBox. Monospace keeps fixed-width report columns aligned.
     */
    private void setTextFieldConfig(TextArea field, VBox dialogVbox, double height, double width) {
        field.setPrefHeight(height);
        field.setPrefWidth(width);
        field.setEditable(false);
        field.setStyle("-fx-font-family: 'monospaced';");
        dialogVbox.getChildren().add(field);
    }

    /**
     * Switches on the fx:id of the button that fired. An id that matches none of the cases still
     * clears the entry fields below.
     */
    @FXML
    private void addDXAction(ActionEvent actionEvent) {
        switch (((Button) actionEvent.getSource()).getId()) {
            case "addPDXButton":
                // There is no size check for PDX. The cap of one relies on the button state set
                // just below.
                pdxData.add(new Diagnosis(dxCodeText.getText(), dxDescriptionText.getText()));
                // The flag becomes true once exactly one PDX exists.
                ControlUtils.disableAndReset(pdxData.size() == 1, addPDXButton); //Check if DX Table PDX Has Been Populated

                break;
            case "addRVDXButton":
                // Caps reason-for-visit diagnoses at 3. With 2 present, one more is added and the
                // flag becomes true.
                if (rvdxData.size() < 3) {
                    rvdxData.add(new Diagnosis(dxCodeText.getText(), dxDescriptionText.getText()));
                }
                ControlUtils.disableAndReset(rvdxData.size() == 3, addRVDXButton); //Check if DX Table RVDX Has Been Filled

                break;
            case "addSDXButton":
                // Caps secondary diagnoses at 24. At 23 one more is added and the flag becomes
                // true.
                if (sdxData.size() < 24) {
                    sdxData.add(new Diagnosis(dxCodeText.getText(), dxDescriptionText.getText()));
                }
                ControlUtils.disableAndReset(sdxData.size() == 24, addSDXButton); //Check if DX Table SDX Has Been Filled
                break;
        }
        // Passes the two DX entry field ids to NodeUtils.getAllControl and resets what it returns,
        // ready for the next code.
        ControlUtils.resetControl(NodeUtils.getAllControl(baseGridPane, dxCodeText.getId(), dxDescriptionText.getId()));
    }

    @FXML
    private void deleteDXAction(ActionEvent actionEvent) {
        // Tables are checked in the order PDX, SDX, RVDX, and only the first with a selection
        // loses a row. The selection-clearing handlers keep at most one table selected.
        if (pdxTable.getSelectionModel().getSelectedItem() != null) {
            pdxData.remove(pdxTable.getSelectionModel().getSelectedItem());
            pdxTable.getSelectionModel().clearSelection();
            // Removing a row brings the count below its cap, so the matching add button is enabled
            // again.
            addPDXButton.setDisable(false);
        } else if (sdxTable.getSelectionModel().getSelectedItem() != null) {
            sdxData.remove(sdxTable.getSelectionModel().getSelectedItem());
            sdxTable.getSelectionModel().clearSelection();
            addSDXButton.setDisable(false);
        } else if (rvdxTable.getSelectionModel().getSelectedItem() != null) { 
            rvdxData.remove(rvdxTable.getSelectionModel().getSelectedItem());
            rvdxTable.getSelectionModel().clearSelection();
            addRVDXButton.setDisable(false);
        }

    }

    @FXML
    private void deleteProcedureAction(ActionEvent actionEvent) {
        // Does nothing when no procedure row is selected.
        if (procedureTable.getSelectionModel().getSelectedItem() != null) {
            procedureData.remove(procedureTable.getSelectionModel().getSelectedItem());
            procedureTable.getSelectionModel().clearSelection();
        }
    }

    /**
     * Clears the selection of the other diagnosis tables.
     *
     * @param mouseEvent
     */
    @FXML
    private void clearSelections(MouseEvent mouseEvent) {
        // Compares by object identity, so this handler only acts for the three diagnosis tables.
        Node source = (Node) mouseEvent.getSource();
        if (source == pdxTable) {
            sdxTable.getSelectionModel().clearSelection();
            rvdxTable.getSelectionModel().clearSelection();
        } else if (source == sdxTable) {
            pdxTable.getSelectionModel().clearSelection();
            rvdxTable.getSelectionModel().clearSelection();
        } else if (source == rvdxTable) {
            pdxTable.getSelectionModel().clearSelection();
            sdxTable.getSelectionModel().clearSelection();
        }
    }

    @FXML
    private void copyProcedureAction(ActionEvent actionEvent) {
        // Each date is converted to yyyyMMdd, or left null when its picker is empty.
        String fromDate = (fromDatePicker.getValue() == null) ? null : StringUtils.convertToDomainDate(fromDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
        String throughDate = (throughDatePicker.getValue() == null) ? null : StringUtils.convertToDomainDate(throughDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
        if (procedureTable.getSelectionModel().getSelectedItem() != null) {
            // Fields are filled from a Procedure built from the selected row. Most values are
            // trimmed of padding before being shown.
            Procedure procedure = new Procedure(procedureTable.getSelectionModel().getSelectedItem()).getProcedure();
            codeText.setText(procedure.getCode().trim());
            mod1Text.setText(procedure.getModifier1().trim());
            mod2Text.setText(procedure.getModifier2().trim());
            mod3Text.setText(procedure.getModifier3().trim());
            mod4Text.setText(procedure.getModifier4().trim());
            mod5Text.setText(procedure.getModifier5().trim());
            
            revenueCodeText.setText(procedure.getRevenueCode().trim());

            // Units are copied only if some character other than zero or space remains.
            // "000000000" reduces to empty, so the field keeps its current text.
            if (!procedure.getUnitsInput().replace("0", "").trim().isEmpty()) {
                unitsText.setText(procedure.getUnitsInput());
            }
            if (!procedure.getChargeInput().replace("0", "").trim().isEmpty()) {
                chargesText.setText(procedure.getChargeInput());
            }
            if (procedure.getServiceDate() != null) {
                // Service dates on a procedure are parsed as MMddyyyy, unlike the yyyyMMdd used
                // for claim dates.
                serviceDatePicker.setValue(LocalDate.parse(procedure.getServiceDate(), DateTimeFormatter.ofPattern("MMddyyyy")));
            }
            // Combo boxes are selected by their string value.
            actionFlagComboBox.getSelectionModel().select(procedure.getLineItemActionFlagInput());            

            cbEdit1Text.setText(procedure.getCbEdit1().trim());
            cbEdit2Text.setText(procedure.getCbEdit2().trim());
            cbEdit3Text.setText(procedure.getCbEdit3().trim());
            cbEdit4Text.setText(procedure.getCbEdit4().trim());
            cbAPCText.setText(procedure.getCbAPC().trim());
            cbStatusIndicatorText.setText(procedure.getCbStatusIndicator().trim());
            cbPaymentIndicatorText.setText(procedure.getCbPaymentIndicator().trim());
            cbDiscountingFormula.setText(procedure.getCbDiscountingFormula().trim());
            denialRejectionFlagComboBox.getSelectionModel().select(procedure.getCbDenialRejection());
            packagingFlagComboBox.getSelectionModel().select(procedure.getCbPackagingFlag());
            paymentAdjustmentFlagComboBox.getSelectionModel().select(procedure.getCbPaymentAdjustmentFlag());
            paymentAdjustmentFlagComboBox2.getSelectionModel().select(procedure.getCbPaymentAdjustmentFlag2());
            paymentMethodFlagComboBox.getSelectionModel().select(procedure.getCbPaymentMethodFlag());
            if (fromDatePicker.getValue() != null) {
                // Only the from date is used for the description lookup.
                descriptionText.setText(new ComponentManager().getDescription(fromDate, codeText.getText(), 1));
            }
        }
    }

    @FXML
    private void newClaimAction(ActionEvent actionEvent) {
        // Any result other than OK leaves the form as it is.
        if (new Popup(Alert.AlertType.CONFIRMATION, "Reset Claim Information?", "Are you sure you want to reset this claim?", "").showAndWait().get() == ButtonType.OK) {
            resetGUI();
        }
    }

    @FXML
    private void exitAction(ActionEvent actionEvent) {
        if (new Popup(Alert.AlertType.CONFIRMATION, "Close Application?", "Are you sure you want to close?", "").showAndWait().get() == ButtonType.OK) {
            // Exits the JVM directly with status 0.
            System.exit(0);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Main Menu Options
    ///////////////////////////////////////////////////////////////////////////////////////////////         
    @FXML
    private void aboutPopupAction(ActionEvent actionEvent) {
        // A 500 by 100 modal, non-resizable window showing a fixed message, with no buttons of its
        // own.
        Stage dialog = new Stage();
        Stage primaryStage = (Stage) baseGridPane.getScene().getWindow();
        TextArea messageField = new TextArea();

        dialog.setResizable(false);
        VBox dialogVbox = new VBox(20);
        final double height = 100;
        final double width = 500;
        Scene dialogScene = new Scene(dialogVbox, width, height);
        dialog.setTitle(_CONSTANTS_.getCopyrightTitle());
        dialog.initModality(Modality.APPLICATION_MODAL);
        dialog.initOwner(primaryStage);

        setTextFieldConfig(messageField, dialogVbox, height, width);
        messageField.setText(Constants._AMA_MESSAGE_);
        dialog.setScene(dialogScene);
        dialog.show();

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Claim Line Item Logic
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @FXML
    private void addProcedureAction(ActionEvent actionEvent) {
        // Fields cleared after a line is added. Reset is also applied to the add button itself.
        Control[] procedureFields = {addProcedureButton, mod1Text, mod2Text, mod3Text, mod4Text, mod5Text, revenueCodeText, unitsText,
            chargesText, serviceDatePicker, actionFlagComboBox,
            serviceDatePicker};
        Control[] byPassFields = {cbAPCText, cbStatusIndicatorText, cbEdit1Text, cbEdit2Text, cbEdit3Text, cbEdit4Text, cbPaymentIndicatorText, cbPaymentIndicatorText, cbDiscountingFormula,
            denialRejectionFlagComboBox, packagingFlagComboBox, paymentAdjustmentFlagComboBox, paymentAdjustmentFlagComboBox2, paymentMethodFlagComboBox}; //Combo Boxes
        Control[] codeLabels = {codeText, descriptionText};
        // Constructor arguments are positional. Their order must match Procedure's parameter list,
        // and several are combo-box selections that may be null.
        Procedure procedure = new Procedure(codeText.getText(), descriptionText.getText(), mod1Text.getText(), mod2Text.getText(), mod3Text.getText(), mod4Text.getText(), mod5Text.getText(),
                revenueCodeText.getText(), unitsText.getText(), chargesText.getText(), serviceDatePicker.getValue(), actionFlagComboBox.getSelectionModel().getSelectedItem(),
                cbEdit1Text.getText(), cbEdit2Text.getText(), cbEdit3Text.getText(), cbEdit4Text.getText(), cbAPCText.getText(), cbStatusIndicatorText.getText(), cbPaymentIndicatorText.getText(),
                cbDiscountingFormula.getText(), denialRejectionFlagComboBox.getSelectionModel().getSelectedItem(), packagingFlagComboBox.getSelectionModel().getSelectedItem(),
                paymentAdjustmentFlagComboBox.getSelectionModel().getSelectedItem(), paymentAdjustmentFlagComboBox2.getSelectionModel().getSelectedItem(), paymentMethodFlagComboBox.getSelectionModel().getSelectedItem());
        // Adding to the static list updates the bound procedure table at once.
        procedureData.add(procedure);
        ControlUtils.resetControl(procedureFields);
        ControlUtils.resetControl(byPassFields);
        ControlUtils.resetControl(codeLabels);
        // After the reset, the service date goes back to the claim's from date as the default for
        // the next line.
        serviceDatePicker.setValue(fromDatePicker.getValue());
        serviceDatePicker.setAccessibleText(serviceDatePicker.getAccessibleText().replace(serviceDatePicker.getEditor().getText(), "") + " " + serviceDatePicker.getEditor().getText());
    }
////////////////////////////////////////////////////////////////////////////////////////////
    //LISTENERS
    ////////////////////////////////////////////////////////////////////////////////////////////
    private EventHandler<KeyEvent> numericValidation(final Integer max) {
        // Checks happen in order. At or past the maximum length, every character is rejected.
        // Otherwise only digits and '.' pass. For age (max 3), "123" blocks any further key.
        return e -> {
            TextField textField = ((TextField) e.getSource());
            if (textField.getText().length() >= max) {
                e.consume();
            } else if (e.getCharacter().matches("[0-9.]")) {
                // A second dot is rejected: "1.2" cannot take another '.'.
                if (textField.getText().contains(".") && e.getCharacter().matches("[.]")) {
                    e.consume();
                } else if (textField.getText().length() == 0 && e.getCharacter().matches("[.]")) {
                    e.consume();
                }
            } else {
                e.consume();
            }
        };
    }

    private EventHandler<KeyEvent> alphaValidation(final Integer max) {
        // Two separate checks; either one consuming the event is enough to reject the character.
        return e -> {
            TextField textField = ((TextField) e.getSource());
            if (textField.getText().length() >= max) {
                e.consume();
            }
            if (!e.getCharacter().matches("[A-Za-z]")) {
                e.consume();
            }
        };
    }

    private EventHandler<KeyEvent> alphaNumericValidation(final Integer max) {
        // Same two-check pattern as alphaValidation, but digits are also accepted.
        return e -> {
            TextField textField = ((TextField) e.getSource());
            if (textField.getText().length() >= max) {
                e.consume();
            }
            if (!e.getCharacter().matches("[a-zA-Z0-9]")) {
                e.consume();
            }
        };
    }
    //DX Listeners

    private EventHandler<KeyEvent> toUpper() {
        // Runs on key release. It uppercases the field and then refreshes the description for the
        // DX or procedure code fields.
        return e -> {
            TextField textField = ((TextField) e.getSource());
            //Consume Navigation and Deletion Keys
            if (e.getCode() == KeyCode.LEFT || e.getCode() == KeyCode.RIGHT || e.getCode() == KeyCode.BACK_SPACE
                    || e.getCode() == KeyCode.DELETE || e.getCode() == KeyCode.HOME || e.getCode() == KeyCode.END) {
                e.consume();
            } else {
                // Setting the text moves the caret, so the old position is restored so typing
                // continues where it was.
                int position = textField.getCaretPosition();
                textField.setText(textField.getText().toUpperCase());
                textField.positionCaret(position);
            }
            String fromDate = (fromDatePicker.getValue() == null) ? null : StringUtils.convertToDomainDate(fromDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
            String thruDate = (throughDatePicker.getValue() == null) ? null : StringUtils.convertToDomainDate(throughDatePicker.getValue().toString(), "yyyy-MM-dd", "yyyyMMdd");
            // Lookups need both claim dates. DX codes use type 2 and procedure codes type 1, the
            // same as the from-date refresh.
            if (textField == dxCodeText && fromDatePicker.getValue() != null && throughDatePicker.getValue() != null) {
                dxDescriptionText.setText(new ComponentManager().getDXDescription(fromDate, thruDate, dxCodeText.getText(), 2));
            } else if (textField == codeText && fromDatePicker.getValue() != null && throughDatePicker.getValue() != null) {
                descriptionText.setText(new ComponentManager().getDXDescription(fromDate, thruDate, codeText.getText(), 1));
            }
        };
    }

    void loadAccelerators(Scene scene) {
        //ALT+P = Add PDX
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.P, KeyCombination.ALT_DOWN),
                () -> addPDXButton.fire()
        );
        //ALT+S = Add SDX
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.S, KeyCombination.ALT_DOWN),
                () -> addSDXButton.fire()
        );
        //ALT+V = Add RVDX
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.V, KeyCombination.ALT_DOWN),
                () -> addRVDXButton.fire()
        );
        //ALT+D = Delete DX
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.D, KeyCombination.ALT_DOWN),
                () -> deleteDXButton.fire()
        );
        //ALT+R = Add Procedure
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.R, KeyCombination.ALT_DOWN),
                () -> { addProcedureButton.requestFocus(); addProcedureButton.fire(); }
        );
        //ALT+E = Delete Procedure
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.E, KeyCombination.ALT_DOWN),
                () -> deleteProcedureButton.fire()
        );        
        // Alt+C copies the selected procedure into the entry fields. The report window binds Alt+C
        // in its own scene.
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.C, KeyCombination.ALT_DOWN),
                () -> copyProcedureButton.fire()
        );
        // Alt+N goes through the same confirmation dialog as the New Claim button.
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.N, KeyCombination.ALT_DOWN),
                () -> newClaimButton.fire()
        );
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.G, KeyCombination.ALT_DOWN),
                () -> generateReportButton.fire()
        );        
        // Alt+X fires the exit menu item, which asks for confirmation before exiting.
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.X, KeyCombination.ALT_DOWN),
                () -> exitButton.fire()
        );
        // Alt+W fires the help menu item.
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.W, KeyCombination.ALT_DOWN),
                () -> helpButton.fire()
        );
        // Alt+T exports the current form through the export menu item.
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.T, KeyCombination.ALT_DOWN),
                () -> exportMenuItem.fire()
        );
                scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.I, KeyCombination.ALT_DOWN),
                () -> importMenuItem.fire()
        );
        // Alt+M runs the multiple-claim import.
        scene.getAccelerators().put(
                new KeyCodeCombination(KeyCode.M, KeyCombination.ALT_DOWN),
                () -> importMultMenuItem.fire()
        );        
    }

    /**
     * Gives other classes access to the injected CCN field.
     */
    public TextField getCcnText() {
        return ccnText;
    }

    public void setCcnText(TextField ccnText) {
        this.ccnText = ccnText;
    }
}
