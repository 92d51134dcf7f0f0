package com.pelvofen;

import com.component.ComponentManager;
import com.constants.batch.BatchProcedureInput_EN;
import com.util.StringUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/**
 * Represents a procedure code together with its input, contractor bypass and output data.
 *
 */
public class Procedure {

    /**
     * Each default's count of spaces is that field's fixed width; the length fields below read
     * these widths, so changing a default's length changes every width they feed.
     */
    private String lineItemActionFlagInput = " ";
    private String cbAPC = "     ";
    private String cbDenialRejection = " ";
    private String cbDiscountingFormula = " ";
    private String cbEdit1 = "   ";
    private String cbEdit2 = "   ";
    private String cbEdit3 = "   ";
    private String cbEdit4 = "   ";
    private String cbPackagingFlag = " ";
    private String cbPaymentAdjustmentFlag = "  ";
    private String cbPaymentAdjustmentFlag2 = "  ";
    private String cbPaymentIndicator = "  ";
    private String cbPaymentMethodFlag = " ";
    private String cbStatusIndicator = "  ";
    private String code = "     ";
    /**
     * Has no default and stays null unless a constructor or setDescription sets it; the report
     * takes its descriptions from ComponentManager, not from this field.
     */
    private String description;
    private String modifier1 = "  ";
    private String modifier2 = "  ";
    private String modifier3 = "  ";
    private String modifier4 = "  ";
    private String modifier5 = "  ";
    private String revenueCode = "   ";
    private String serviceDate = "        ";
    /**
     * Units are nine characters and charges ten; blank values given to the long constructor are
     * filled with zeros rather than spaces.
     */
    private String unitsInput = "         ";
    private String chargeInput = "          ";
    private String serviceDateRaw = "        ";
    /**
     * Starts empty rather than space-filled, and the long constructor never sets it, so it stays
     * empty unless setUserData is called.
     */
    private String userData = "";
    private String compositeAdjustmentFlag = "  ";
    private String discountFormula = " ";
    // output values
    private String hcpcsAPC = "     ";
    private String lineItemActionFlagOutput = " ";
    private String lineItemDenialRejectionFlag = " ";
    private String packagingFlag = " ";
    private String paymentAdjustmentFlag = " ";
    private String paymentAPC = "     ";
    private String paymentIndicator = " ";
    private String paymentMethodFlag = " ";
    private String paymentAdjustmentFlag2 = " ";
    private String statusIndicator = "  ";
    /**
     * Needs at least nine characters, because the report prints only its characters at index five
     * to eight.
     */
    private String unitsOutput = "         ";
    private String chargeOutput = "          ";
    private String hcpcsModifier = "    ";
    private String codeOutput = "     ";
    // field lengths
    public final int actionFlagLen = lineItemActionFlagInput.length();
    /**
     * Each width is read from a field's default when the object is created. Java runs field
     * initializers in declaration order, so these lines must stay below the fields they measure.
     * The widths keep their default values even after a constructor stores a shorter or longer
     * value, for example procedureLen 5 and unitsLen 9.
     */
    public final int compositeFlagLen = compositeAdjustmentFlag.length();
    public final int hcpcsModLen = hcpcsModifier.length();
    public final int procedureLen = code.length();
    public final int modLen = modifier1.length();
    public final int serviceDateLen = serviceDate.length();
    public final int revenueCodeLen = revenueCode.length();
    public final int unitsLen = unitsInput.length();
    public final int chargeLen = chargeInput.length();
    public final int cbEditLen = cbEdit1.length();
    public final int apcLen = hcpcsAPC.length();
    public final int siLen = statusIndicator.length();
    public final int piLen = paymentIndicator.length();
    public final int diLen = discountFormula.length();
    public final int lidrfLen = lineItemDenialRejectionFlag.length();
    public final int pfLen = packagingFlag.length();
    public final int pafLen = paymentAdjustmentFlag.length();
    public final int pmfLen = paymentMethodFlag.length();
    /**
     * Edit lists start empty and their getters return the lists themselves, so callers add edits
     * by changing the returned list.
     */
    private ArrayList<Edit> procedureEdits = new ArrayList<>();
    private ArrayList<Edit> modifierEdits = new ArrayList<>();
    private ArrayList<Edit> revenueEdits = new ArrayList<>();
    private ArrayList<Edit> dateEdits = new ArrayList<>();
    /**
     * Nested procedure filled only by the copying constructor or setProcedure; the copying
     * constructor stores its copy here and leaves this object's own fields at their defaults.
     */
    private Procedure procedure;

    /**
     * Leaves every field at its default width, with description null and all edit lists empty.
     */
    public Procedure() {
    }

    /**
     * Applies every BatchProcedureInput_EN constant whose getLine() text is a prefix of the line,
     * in enum declaration order. More than one constant may apply, and a line matching none leaves
     * all defaults in place.
     */
    public Procedure(String line) {
        for (BatchProcedureInput_EN v : BatchProcedureInput_EN.values()) {
            if (line.startsWith(v.getLine())) {
                v.set(this, line);
            }
        }
    }

    /**
     * Creates a procedure that holds a copy of the given procedure's input data.
     *
     * @param procedure the procedure to copy
     */
    public Procedure(Procedure procedure) {
        // Passes on only the input and bypass fields, so the copy's outputs, edits, userData,
        // composite flag and discount formula keep their defaults. A blank service date is parsed
        // as 01011990. A non-blank date must be MMddyyyy text, or LocalDate.parse throws
        // DateTimeParseException. The long constructor then formats the LocalDate back, so
        // 03052020 comes back as 03052020.
        this.procedure = new Procedure(procedure.code, procedure.description, procedure.modifier1, procedure.modifier2, procedure.modifier3,
                procedure.modifier4, procedure.modifier5, procedure.revenueCode, procedure.unitsInput, procedure.chargeInput,
                !procedure.getServiceDate().trim().isEmpty() ? LocalDate.parse(procedure.getServiceDate(), DateTimeFormatter.ofPattern("MMddyyyy")) : LocalDate.parse("01011990", DateTimeFormatter.ofPattern("MMddyyyy")),
                procedure.lineItemActionFlagInput, procedure.cbEdit1, procedure.cbEdit2, procedure.cbEdit3, procedure.cbEdit4, procedure.cbAPC, procedure.cbStatusIndicator, procedure.cbPaymentIndicator, procedure.cbDiscountingFormula, procedure.cbDenialRejection, procedure.cbPackagingFlag, procedure.cbPaymentAdjustmentFlag, procedure.cbPaymentAdjustmentFlag2, procedure.cbPaymentMethodFlag);
    }

    public Procedure(String code, String description, String modifier1, String modifier2, String modifier3, String modifier4, String modifier5, String revenueCode, String units,
                     String charges, LocalDate serviceDate, String lineItemActionFlagInput, String cbEdit1, String cbEdit2, String cbEdit3, String cbEdit4, String cbAPC,
                     String cbStatusIndicator, String cbPaymentIndicator, String cbDiscountingFormula, String cbDenialRejection, String cbPackagingFlag, String cbPaymentAdjustmentFlag,
                     String cbPaymentAdjustmentFlag2, String cbPaymentMethodFlag) {
        // Blank or null values become pad characters of the target width, while non-blank values
        // are stored unchanged, neither padded nor cut, so a code given as 12 stays two characters
        // long in the domain record.
        this.code = checkInput(code, procedureLen, " ");
        this.description = description;
        this.modifier1 = checkInput(modifier1, modLen, " ");
        this.modifier2 = checkInput(modifier2, modLen, " ");
        this.modifier3 = checkInput(modifier3, modLen, " ");
        this.modifier4 = checkInput(modifier4, modLen, " ");
        this.modifier5 = checkInput(modifier5, modLen, " ");
        this.revenueCode = checkInput(revenueCode, 4, " ");
        // Units and charges are zero-filled when blank, so a null units value becomes 000000000
        // and a null charge becomes 0000000000.
        this.unitsInput = checkInput(units, unitsLen, "0");
        this.chargeInput = checkInput(charges, chargeLen, "0");
        // A null date gives eight spaces, the same as the field's default.
        if (serviceDate == null) {
            this.serviceDate = "        ";
        } else {
            // LocalDate.toString gives ISO text such as 2020-03-05, which is ten characters for
            // four-digit years and so not under eight; such a date is stored in MMddyyyy form,
            // here 03052020.
            this.serviceDate = serviceDate.toString().length() < serviceDateLen ? serviceDate.toString() : serviceDate.format(DateTimeFormatter.ofPattern("MMddyyyy"));
        }
        // A blank action flag becomes a single 0 rather than a space.
        this.lineItemActionFlagInput = checkInput(lineItemActionFlagInput, actionFlagLen, "0");
        this.cbEdit1 = checkInput(cbEdit1, cbEditLen, " ");
        this.cbEdit2 = checkInput(cbEdit2, cbEditLen, " ");
        this.cbEdit3 = checkInput(cbEdit3, cbEditLen, " ");
        this.cbEdit4 = checkInput(cbEdit4, cbEditLen, " ");
        this.cbAPC = checkInput(cbAPC, procedureLen, " ");
        this.cbStatusIndicator = checkInput(cbStatusIndicator, siLen, " ");
        // The payment indicator and both payment adjustment bypass flags use a literal width of
        // two, matching their two-space defaults.
        this.cbPaymentIndicator = checkInput(cbPaymentIndicator, 2, " ");
        this.cbDiscountingFormula = checkInput(cbDiscountingFormula, diLen, " ");
        this.cbDenialRejection = checkInput(cbDenialRejection, lidrfLen, " ");
        this.cbPackagingFlag = checkInput(cbPackagingFlag, pfLen, " ");
        this.cbPaymentAdjustmentFlag = checkInput(cbPaymentAdjustmentFlag, 2, " ");
        this.cbPaymentAdjustmentFlag2 = checkInput(cbPaymentAdjustmentFlag2, 2, " ");
        this.cbPaymentMethodFlag = checkInput(cbPaymentMethodFlag, pmfLen, " ");
    }

    /**
     * Returns length copies of padChar when value is null or only whitespace, and otherwise value
     * itself. new char[length] holds NUL characters, which replace turns into padChar, so (null,
     * 9, "0") gives 000000000. A length of zero gives an empty string.
     */
    private String checkInput(String value, int length, String padChar) {
        return value == null || value.trim().isEmpty() ? new String(new char[length]).replace("\0", padChar) : value;
    }

    /***
     * Returns a string containing all information about procedure, including all edits.
     *
     * @param fromDate the date of service in domain date format
     * @return formatted information about code and edits
     */
    public String toFormattedString(String fromDate) {
        final String _SPACES_ = "    ";
        final String _NL_ = "\n";
        StringBuilder sb = new StringBuilder();
        // The code's description comes from ComponentManager for fromDate with a last argument of
        // 1; edits below are described with 3 and with this procedure's own service date instead
        // of fromDate.
        sb.append(code).append(":").append(new ComponentManager().getDescription(fromDate, code, 1));
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        sb.append("Modifiers: ").append(modifier1).append(" ").append(modifier2).append(" ").append(modifier3).append(" ").append(modifier4).append(" ").append(modifier5).append("   ");
        sb.append("Revenue Code: ").append(revenueCode).append("              ");
        // Asks StringUtils to reformat the stored MMddyyyy date as MM/dd/yyyy for display.
        sb.append("Date: ").append(StringUtils.convertToDomainDate(serviceDate, "MMddyyyy", "MM/dd/yyyy"));
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        // Only the characters at index five to eight of each units field are shown, so 000000012
        // prints as 0012. A units value shorter than nine characters makes append throw
        // IndexOutOfBoundsException.
        sb.append("Units In/Out: ").append(unitsInput, 5, 9).append("/").append(unitsOutput, 5, 9).append("     ");
        sb.append("Charges: ").append(chargeOutput);
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        sb.append("HCPCS APC: ").append(hcpcsAPC).append("            ");
        sb.append("Payment APC: ").append(paymentAPC).append("              ");
        sb.append("HCPCS Modifier: ").append(hcpcsModifier);
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        sb.append("Status Indicator: ").append(statusIndicator).append("        ");
        sb.append("Payment Indicator: ").append(paymentIndicator).append("           ");
        sb.append("Discounting Formula: ").append(discountFormula);
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        sb.append("Action Flag In/Out: ").append(lineItemActionFlagInput).append("/").append(lineItemActionFlagOutput).append("     ");
        sb.append("Payment Adjustment Flag 1: ").append(paymentAdjustmentFlag).append("   ");
        sb.append("Payment Adjustment Flag 2: ").append(paymentAdjustmentFlag2).append("          ");
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        sb.append("Composite Flag: ").append(compositeAdjustmentFlag).append("          ");
        sb.append("Packaging Flag: ").append(packagingFlag).append("               ");
        sb.append("Payment Method Flag: ").append(paymentMethodFlag).append("          ");
        sb.append(_NL_).append(_SPACES_).append(_SPACES_);
        sb.append("Denial/Rejection Flag: ").append(lineItemDenialRejectionFlag).append("           ");
        // The bypass section appears only when cbEdit1 is non-blank; the other bypass fields, even
        // when filled, are not printed if cbEdit1 is blank.
        if (!cbEdit1.trim().isEmpty()) {
            sb.append("\nContractor Bypass Fields Entered");
            sb.append(_NL_).append(_SPACES_).append(_SPACES_);
            sb.append("Edits: ").append(cbEdit1).append(" ").append(cbEdit2).append(" ").append(cbEdit3).append(" ").append(cbEdit4).append("      ");
            sb.append("APC: ").append(cbAPC).append("                      ");
            sb.append("Status Indicator: ").append(cbStatusIndicator);
            sb.append(_NL_).append(_SPACES_).append(_SPACES_);
            sb.append("Payment Indicator: ").append(cbPaymentIndicator).append("       ");
            sb.append("Discounting Formula: ").append(cbDiscountingFormula).append("          ");
            sb.append("Denial/Rejection: ").append(cbDenialRejection);
            sb.append(_NL_).append(_SPACES_).append(_SPACES_);
            sb.append("Packaging: ").append(cbPackagingFlag).append("                ");
            sb.append("Payment Adj. 1: ").append(cbPaymentAdjustmentFlag).append("              ");
            sb.append("Payment Adj. 2: ").append(cbPaymentAdjustmentFlag2).append("                ");
            sb.append(_NL_).append(_SPACES_).append(_SPACES_);
            sb.append("Payment Method: ").append(cbPaymentMethodFlag);
        }
        // A section is printed only when its list is non-empty and its first entry is non-blank,
        // so a list whose first entry is blank is skipped entirely even if later entries are
        // filled. Within a section, blank entries are skipped. Each edit is described for the
        // service date in yyyyMMdd form.
        if (!getProcedureEdits().isEmpty() && !getProcedureEdits().get(0).getEdit().trim().isEmpty()) {
            sb.append("\nProcedure Edits:\n");
            for (Edit e : getProcedureEdits()) {
                if (!e.getEdit().trim().isEmpty()) {
                    sb.append(e.toFormattedString(getServiceDateDomainFormat())).append("\n");
                }
            }
        }
        // Sections always print in the order procedure, date, revenue, then modifier edits,
        // regardless of which list was filled first.
        if (!getDateEdits().isEmpty() && !getDateEdits().get(0).getEdit().trim().isEmpty()) {
            sb.append("\nDate Edits:\n");
            for (Edit e : getDateEdits()) {
                if (!e.getEdit().trim().isEmpty()) {
                    sb.append(e.toFormattedString(getServiceDateDomainFormat())).append("\n");
                }
            }
        }
        if (!getRevenueEdits().isEmpty() && !getRevenueEdits().get(0).getEdit().trim().isEmpty()) {
            sb.append("\nRevenue Edits:\n");
            for (Edit e : getRevenueEdits()) {
                if (!e.getEdit().trim().isEmpty()) {
                    sb.append(e.toFormattedString(getServiceDateDomainFormat())).append("\n");
                }
            }
        }
        // Checks entries zero to four in turn and stops at the first non-blank one. A list with
        // fewer than five entries whose present entries are all blank makes get throw
        // IndexOutOfBoundsException.
        if (!getModifierEdits().isEmpty() && (!getModifierEdits().get(0).getEdit().trim().isEmpty() ||
                !getModifierEdits().get(1).getEdit().trim().isEmpty() || !getModifierEdits().get(2).getEdit().trim().isEmpty() ||
                !getModifierEdits().get(3).getEdit().trim().isEmpty() || !getModifierEdits().get(4).getEdit().trim().isEmpty())) {
            int modifierEditCount = 0;
            int printCount = 2; // the first group is printed as Modifier Edits 1 before the loop
            sb.append("\nModifier Edits ").append(1).append(":").append("\n");
            for (Edit e : getModifierEdits()) {
                // A new header starts before every fourth entry after the first, and blank entries
                // still count, so groups stay tied to positions. With ten entries, headers 2 and 3
                // come before entries at index 4 and 8, and a header prints even when all of its
                // entries are blank.
                if (modifierEditCount % 4 == 0 && modifierEditCount != 0) {
                    sb.append("Modifier Edits ").append(printCount).append(":").append("\n");
                    printCount++;
                }
                if (!e.getEdit().trim().isEmpty()) {
                    sb.append(e.toFormattedString(getServiceDateDomainFormat())).append("\n");
                }
                modifierEditCount++;
            }
        }
        sb.append(_NL_);
        return sb.toString();
    }

    /**
     * Concatenates input and bypass fields with no separators, so every field must hold its full
     * width for later positions to line up; outputs and edits are left out. cbPaymentMethodFlag
     * comes before cbPaymentAdjustmentFlag2 here, and the date is converted to yyyyMMdd. With all
     * fields at default width and an eight-character date, the text before userData is
     * 5+10+8+3+9+10+12+5+2+2+1+1+1+2+1+2 = 74 characters.
     */
    public String toDomainString() {
        StringBuilder sb = new StringBuilder();
        sb.append(code);
        sb.append(modifier1);
        sb.append(modifier2);
        sb.append(modifier3);
        sb.append(modifier4);
        sb.append(modifier5);
        sb.append(getServiceDateDomainFormat());
        sb.append(revenueCode);
        sb.append(getUnitsInput());
        sb.append(getChargeInput());
        sb.append(cbEdit1);
        sb.append(cbEdit2);
        sb.append(cbEdit3);
        sb.append(cbEdit4);
        sb.append(cbAPC);
        sb.append(cbStatusIndicator);
        sb.append(cbPaymentIndicator);
        sb.append(cbDiscountingFormula);
        sb.append(cbDenialRejection);
        sb.append(cbPackagingFlag);
        sb.append(cbPaymentAdjustmentFlag);
        sb.append(cbPaymentMethodFlag);
        sb.append(cbPaymentAdjustmentFlag2);
        sb.append(userData);
        return sb.toString();
    }

    public String getCode() {
        return code;
    }

    /**
     * Stores the value as given, without the padding the long constructor applies; every setter in
     * this class does the same.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getModifier1() {
        return modifier1;
    }

    public String getModifier2() {
        return modifier2;
    }

    public String getModifier3() {
        return modifier3;
    }

    public String getModifier4() {
        return modifier4;
    }

    public String getRevenueCode() {
        return revenueCode;
    }

    public String getUnitsOutput() {
        return unitsOutput;
    }

    public String getChargeOutput() {
        return chargeOutput;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getCbEdit1() {
        return cbEdit1;
    }

    public String getCbEdit2() {
        return cbEdit2;
    }

    public String getCbEdit3() {
        return cbEdit3;
    }

    public String getCbEdit4() {
        return cbEdit4;
    }

    public String getCbAPC() {
        return cbAPC;
    }

    public String getCbStatusIndicator() {
        return cbStatusIndicator;
    }

    public String getCbPaymentIndicator() {
        return cbPaymentIndicator;
    }

    public String getCbDiscountingFormula() {
        return cbDiscountingFormula;
    }

    public String getCbDenialRejection() {
        return cbDenialRejection;
    }

    public String getCbPackagingFlag() {
        return cbPackagingFlag;
    }

    public String getCbPaymentAdjustmentFlag() {
        return cbPaymentAdjustmentFlag;
    }

    public String getCbPaymentAdjustmentFlag2() {
        return cbPaymentAdjustmentFlag2;
    }

    public String getCbPaymentMethodFlag() {
        return cbPaymentMethodFlag;
    }

    public String getModifier5() {
        return modifier5;
    }

    public String getStatusIndicator() {
        return statusIndicator;
    }

    public void setStatusIndicator(String statusIndicator) {
        this.statusIndicator = statusIndicator;
    }

    public String getPaymentIndicator() {
        return paymentIndicator;
    }

    public void setPaymentIndicator(String paymentIndicator) {
        this.paymentIndicator = paymentIndicator;
    }

    public String getHcpcsAPC() {
        return hcpcsAPC;
    }

    public void setHcpcsAPC(String hcpcsAPC) {
        this.hcpcsAPC = hcpcsAPC;
    }

    public String getPaymentAPC() {
        return paymentAPC;
    }

    public void setPaymentAPC(String paymentAPC) {
        this.paymentAPC = paymentAPC;
    }

    public String getDiscountFormula() {
        return discountFormula;
    }

    public void setDiscountFormula(String discountFormula) {
        this.discountFormula = discountFormula;
    }

    public String getPaymentAdjustmentFlag() {
        return paymentAdjustmentFlag;
    }

    public void setPaymentAdjustmentFlag(String paymentAdjustmentFlag) {
        this.paymentAdjustmentFlag = paymentAdjustmentFlag;
    }

    public String getCompositeAdjustmentFlag() {
        return compositeAdjustmentFlag;
    }

    public void setCompositeAdjustmentFlag(String compositeAdjustmentFlag) {
        this.compositeAdjustmentFlag = compositeAdjustmentFlag;
    }

    public String getLineItemActionFlagOutput() {
        return lineItemActionFlagOutput;
    }

    public void setLineItemActionFlagOutput(String lineItemActionFlagOutput) {
        this.lineItemActionFlagOutput = lineItemActionFlagOutput;
    }

    public String getPackagingFlag() {
        return packagingFlag;
    }

    public void setPackagingFlag(String packagingFlag) {
        this.packagingFlag = packagingFlag;
    }

    public String getPaymentMethodFlag() {
        return paymentMethodFlag;
    }

    public void setPaymentMethodFlag(String paymentMethodFlag) {
        this.paymentMethodFlag = paymentMethodFlag;
    }

    public String getLineItemDenialRejectionFlag() {
        return lineItemDenialRejectionFlag;
    }

    public void setLineItemDenialRejectionFlag(String lineItemDenialRejectionFlag) {
        this.lineItemDenialRejectionFlag = lineItemDenialRejectionFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the nested copy set by the copying constructor or setProcedure, or null when neither
     * has run.
     */
    public Procedure getProcedure() {
        return procedure;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }

    public void setUnitsOutput(String unitsOutput) {
        this.unitsOutput = unitsOutput;
    }

    public void setChargeOutput(String chargeOutput) {
        this.chargeOutput = chargeOutput;
    }

    public String getHcpcsModifier() {
        return hcpcsModifier;
    }

    public void setHcpcsModifier(String hcpcsModifier) {
        this.hcpcsModifier = hcpcsModifier;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up in
     * toFormattedString.
     */
    public ArrayList<Edit> getProcedureEdits() {
        return procedureEdits;
    }

    public void setProcedureEdits(ArrayList<Edit> procedureEdits) {
        this.procedureEdits = procedureEdits;
    }

    public ArrayList<Edit> getModifierEdits() {
        return modifierEdits;
    }

    public void setModifierEdits(ArrayList<Edit> modifierEdits) {
        this.modifierEdits = modifierEdits;
    }

    public ArrayList<Edit> getRevenueEdits() {
        return revenueEdits;
    }

    public void setRevenueEdits(ArrayList<Edit> revenueEdits) {
        this.revenueEdits = revenueEdits;
    }

    public ArrayList<Edit> getDateEdits() {
        return dateEdits;
    }

    public void setDateEdits(ArrayList<Edit> dateEdits) {
        this.dateEdits = dateEdits;
    }

    public void setCbAPC(String cbAPC) {
        this.cbAPC = cbAPC;
    }

    public void setCbDenialRejection(String cbDenialRejection) {
        this.cbDenialRejection = cbDenialRejection;
    }

    public void setCbDiscountingFormula(String cbDiscountingFormula) {
        this.cbDiscountingFormula = cbDiscountingFormula;
    }

    public void setCbEdit1(String cbEdit1) {
        this.cbEdit1 = cbEdit1;
    }

    /**
     * Expects MMddyyyy text, since getServiceDateDomainFormat, the report and the copying
     * constructor all read it in that pattern; the copying constructor throws on any other
     * non-blank text.
     */
    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setRevenueCode(String revenueCode) {
        this.revenueCode = revenueCode;
    }

    public void setModifier5(String modifier5) {
        this.modifier5 = modifier5;
    }

    public void setModifier4(String modifier4) {
        this.modifier4 = modifier4;
    }

    public void setModifier3(String modifier3) {
        this.modifier3 = modifier3;
    }

    public void setModifier2(String modifier2) {
        this.modifier2 = modifier2;
    }

    public void setModifier1(String modifier1) {
        this.modifier1 = modifier1;
    }

    public void setCbStatusIndicator(String cbStatusIndicator) {
        this.cbStatusIndicator = cbStatusIndicator;
    }

    public void setCbPaymentMethodFlag(String cbPaymentMethodFlag) {
        this.cbPaymentMethodFlag = cbPaymentMethodFlag;
    }

    public void setCbPaymentIndicator(String cbPaymentIndicator) {
        this.cbPaymentIndicator = cbPaymentIndicator;
    }

    public void setCbPaymentAdjustmentFlag(String cbPaymentAdjustmentFlag) {
        this.cbPaymentAdjustmentFlag = cbPaymentAdjustmentFlag;
    }

    public void setCbPaymentAdjustmentFlag2(String cbPaymentAdjustmentFlag2) {
        this.cbPaymentAdjustmentFlag2 = cbPaymentAdjustmentFlag2;
    }

    public void setCbPackagingFlag(String cbPackagingFlag) {
        this.cbPackagingFlag = cbPackagingFlag;
    }

    public void setCbEdit4(String cbEdit4) {
        this.cbEdit4 = cbEdit4;
    }

    public void setCbEdit3(String cbEdit3) {
        this.cbEdit3 = cbEdit3;
    }

    public void setCbEdit2(String cbEdit2) {
        this.cbEdit2 = cbEdit2;
    }

    public String getUnitsInput() {
        return unitsInput;
    }

    public void setUnitsInput(String unitsInput) {
        this.unitsInput = unitsInput;
    }

    public String getChargeInput() {
        return chargeInput;
    }

    public void setChargeInput(String chargeInput) {
        this.chargeInput = chargeInput;
    }

    public String getLineItemActionFlagInput() {
        return lineItemActionFlagInput;
    }

    public void setLineItemActionFlagInput(String lineItemActionFlagInput) {
        this.lineItemActionFlagInput = lineItemActionFlagInput;
    }

    public String getCodeOutput() {
        return codeOutput;
    }

    public void setCodeOutput(String codeOutput) {
        this.codeOutput = codeOutput;
    }

    /**
     * Converts the stored MMddyyyy service date to yyyyMMdd, for example 03052020 to 20200305.
     */
    public String getServiceDateDomainFormat() {
        return StringUtils.convertToDomainDate(serviceDate, "MMddyyyy", "yyyyMMdd");
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getPaymentAdjustmentFlag2() {
        return paymentAdjustmentFlag2;
    }

    /**
     * This output flag defaults to one character, while the bypass field cbPaymentAdjustmentFlag2
     * defaults to two.
     */
    public void setPaymentAdjustmentFlag2(String paymentAdjustmentFlag2) {
        this.paymentAdjustmentFlag2 = paymentAdjustmentFlag2;
    }
}
