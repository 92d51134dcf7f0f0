/*
 * Collects the grouper's results for one claim from fixed-width buffers. addLineLevelOutput writes
 * each procedure's results onto the Procedure objects themselves, addDXEdits does the same for the
 * diagnoses kept by the constructor, and addClaimLevelOutputs fills this object's flags, edit
 * lists and codes, while setReturnCode is set on its own. Each of these touches separate state, so
 * they may run in any order, and until one runs its fields keep blank defaults. addDXEdits reads
 * only the diagnosis lists given to the constructor.
 */
package com.pelvofen.claim;

import com.mmmhis.domain.DomainFixedString;
import com.pelvofen.ClaimOutputFlag;
import com.pelvofen.Diagnosis;
import com.pelvofen.Edit;
import com.pelvofen.Procedure;

import java.util.ArrayList;
import java.util.List;

/**
 * What the grouper returned for one claim, read from its fixed-width buffers. The lists are
 * copies of the window's lists holding the same objects, so what is set on a line or a diagnosis
 * shows wherever that object is shown.
 */
public class GrouperOutput {
    /**
     * Width of one edit code in every edit buffer; a 12-character buffer holds four edits.
     */
    private static final int EDIT_WIDTH = 3;
    /**
     * Table keys handed to ClaimOutputFlag for its description lookup; all six disposition flags
     * share DISPOSITION_KEY.
     */
    private static final int PROCESSED_FLAG_KEY = 4;
    private static final int OVERALL_DISPOSITION_KEY = 5;
    private static final int DISPOSITION_KEY = 6;
    private static final int RETURN_CODE_KEY = 14;
    private final List<Diagnosis> pdxList;
    private final List<Diagnosis> sdxList;
    private final List<Diagnosis> rvdxList;
    /**
     * Blank until replaced, so a report built before a run prints empty flag columns;
     * addClaimLevelOutputs never sets this one, only setReturnCode does.
     */
    private ClaimOutputFlag returnCode = new ClaimOutputFlag(" ", RETURN_CODE_KEY);
    private ClaimOutputFlag claimProcessedFlag = new ClaimOutputFlag(" ", PROCESSED_FLAG_KEY);
    private ClaimOutputFlag overallClaimDisposition = new ClaimOutputFlag(" ", OVERALL_DISPOSITION_KEY);
    private ClaimOutputFlag claimRejectionDisposition = new ClaimOutputFlag(" ", DISPOSITION_KEY);
    private ClaimOutputFlag claimDenialDisposition = new ClaimOutputFlag(" ", DISPOSITION_KEY);
    private ClaimOutputFlag claimRTPDisposition = new ClaimOutputFlag(" ", DISPOSITION_KEY);
    private ClaimOutputFlag claimSuspensionDisposition = new ClaimOutputFlag(" ", DISPOSITION_KEY);
    private ClaimOutputFlag lineItemRejectionDisposition = new ClaimOutputFlag(" ", DISPOSITION_KEY);
    private ClaimOutputFlag lineItemDenialDisposition = new ClaimOutputFlag(" ", DISPOSITION_KEY);
    /**
     * Empty until addClaimLevelOutputs replaces them with new lists.
     */
    private List<Edit> claimRejectionEdits = new ArrayList<>();
    private List<Edit> claimDenialEdits = new ArrayList<>();
    private List<Edit> claimRtpEdits = new ArrayList<>();
    private List<Edit> claimMedicalSuspendEdits = new ArrayList<>();
    private List<Edit> claimLineItemRejectionEdits = new ArrayList<>();
    private List<Edit> claimLineItemDenialEdits = new ArrayList<>();
    private List<String> payerConditionCodes = new ArrayList<>();
    /**
     * Also empty until the claim buffer is read.
     */
    private String oceVersionUsed = "";
    private String bufferCompleted = "";
    private String formattedValueCodes = "";

    /**
     * The procedure lines reach the output through addLineLevelOutput; the diagnoses are kept
     * for addDXEdits.
     */
    public GrouperOutput(List<Procedure> procedures, List<Diagnosis> pdxList, List<Diagnosis> sdxList, List<Diagnosis> rvdxList) {
        this.pdxList = pdxList;
        this.sdxList = sdxList;
        this.rvdxList = rvdxList;
    }

    /** Cuts text into pieces of width characters; a last, shorter piece is dropped. */
    private static List<String> pieces(String text, int width) {
        List<String> pieces = new ArrayList<>();
        // Example: seven characters at width 3 give two pieces and drop the seventh; text shorter
        // than width gives an empty list.
        for (int i = 0; i + width <= text.length(); i += width) {
            pieces.add(text.substring(i, i + width));
        }
        return pieces;
    }

    /** Every 3-character slot of an edit buffer, blank ones too. */
    private static ArrayList<Edit> edits(String buffer) {
        ArrayList<Edit> edits = new ArrayList<>();
        // Blank slots are kept so each edit stays at its buffer position; readers such as
        // Diagnosis.toFormattedString skip the blank ones.
        pieces(buffer, EDIT_WIDTH).forEach(edit -> edits.add(new Edit(edit)));
        return edits;
    }

    /**
     * Sets each procedure line's output fields from its 53-character APC buffer, and its
     * procedure, modifier, date and revenue edits from its edit buffers, by line order.
     */
    public void addLineLevelOutput(DomainFixedString[] apcBuffers, DomainFixedString[] procedureEdits, DomainFixedString[] modifierEdits,
                                   DomainFixedString[] dateEdits, DomainFixedString[] revenueEdits, List<Procedure> procedures) {
        // Runs over the procedures, so every buffer array must have at least as many entries; the
        // line index ties each procedure to the entries of the same index.
        for (int line = 0; line < procedures.size(); line++) {
            Procedure procedure = procedures.get(line);
            // Must hold at least 50 characters, the end of the last field read, or substring
            // throws StringIndexOutOfBoundsException.
            String apc = apcBuffers[line].toString();
            procedure.setCodeOutput(apc.substring(0, 5));
            // Fields follow one another with no gaps: code 0-5, modifier 5-9, the two APCs 9-14
            // and 14-19, and so on up to the charge at 40-50.
            procedure.setHcpcsModifier(apc.substring(5, 9));
            procedure.setHcpcsAPC(apc.substring(9, 14));
            procedure.setPaymentAPC(apc.substring(14, 19));
            procedure.setStatusIndicator(apc.substring(19, 21));
            procedure.setPaymentIndicator(apc.substring(21, 22));
            procedure.setDiscountFormula(apc.substring(22, 23));
            procedure.setLineItemDenialRejectionFlag(apc.substring(23, 24));
            procedure.setPackagingFlag(apc.substring(24, 25));
            procedure.setPaymentAdjustmentFlag(apc.substring(25, 26));
            procedure.setPaymentAdjustmentFlag2(apc.substring(26, 27));
            procedure.setPaymentMethodFlag(apc.substring(27, 28));
            procedure.setCompositeAdjustmentFlag(apc.substring(28, 30));
            procedure.setLineItemActionFlagOutput(apc.substring(30, 31));
            // Units take 9 characters and charges 10, matching the widths of UNITS and CHARGES on
            // the input line.
            procedure.setUnitsOutput(apc.substring(31, 40));
            procedure.setChargeOutput(apc.substring(40, 50));
            // Each call replaces the procedure's edit lists with new ones, so a second run leaves
            // no stale edits.
            procedure.setProcedureEdits(edits(procedureEdits[line].toString()));
            procedure.setModifierEdits(edits(modifierEdits[line].toString()));
            procedure.setDateEdits(edits(dateEdits[line].toString()));
            procedure.setRevenueEdits(edits(revenueEdits[line].toString()));
        }
    }

    /**
     * Gives each diagnosis the edits of its slot: reason for visit 0-2, principal 3, secondary 4
     * on.
     */
    public void addDXEdits(DomainFixedString[] dxEdits) {
        // Example: with one reason for visit, one principal and two secondary diagnoses, edits
        // come from slots 0, 3, 4 and 5; dxEdits must reach the highest slot used.
        for (int i = 0; i < rvdxList.size(); i++) {
            rvdxList.get(i).setEdits(edits(dxEdits[i].toString()));
        }
        for (int i = 0; i < pdxList.size(); i++) {
            pdxList.get(i).setEdits(edits(dxEdits[i + 3].toString()));
        }
        for (int i = 0; i < sdxList.size(); i++) {
            sdxList.get(i).setEdits(edits(dxEdits[i + 4].toString()));
        }
    }

    /**
     * Reads the 403-character claim buffer: dispositions, claim edits, payer condition codes,
     * version, APC buffer return flag and value codes.
     */
    public void addClaimLevelOutputs(String claimBuffer) {
        // claimBuffer must hold at least 400 characters, the end of the value code field; the
        // eight flags take one character each at 0-7.
        claimProcessedFlag = new ClaimOutputFlag(claimBuffer.substring(0, 1), PROCESSED_FLAG_KEY);
        overallClaimDisposition = new ClaimOutputFlag(claimBuffer.substring(1, 2), OVERALL_DISPOSITION_KEY);
        claimRejectionDisposition = new ClaimOutputFlag(claimBuffer.substring(2, 3), DISPOSITION_KEY);
        claimDenialDisposition = new ClaimOutputFlag(claimBuffer.substring(3, 4), DISPOSITION_KEY);
        claimRTPDisposition = new ClaimOutputFlag(claimBuffer.substring(4, 5), DISPOSITION_KEY);
        claimSuspensionDisposition = new ClaimOutputFlag(claimBuffer.substring(5, 6), DISPOSITION_KEY);
        lineItemRejectionDisposition = new ClaimOutputFlag(claimBuffer.substring(6, 7), DISPOSITION_KEY);
        lineItemDenialDisposition = new ClaimOutputFlag(claimBuffer.substring(7, 8), DISPOSITION_KEY);
        // The rejection, denial, suspend and two line-item edit fields are 12 characters each, so
        // four edits each.
        claimRejectionEdits = edits(claimBuffer.substring(8, 20));
        claimDenialEdits = edits(claimBuffer.substring(20, 32));
        // Ninety characters, so thirty edit slots.
        claimRtpEdits = edits(claimBuffer.substring(32, 122));
        claimMedicalSuspendEdits = edits(claimBuffer.substring(122, 134));
        claimLineItemRejectionEdits = edits(claimBuffer.substring(134, 146));
        claimLineItemDenialEdits = edits(claimBuffer.substring(146, 158));
        // A new list on each call, so a second call does not add to the codes of the first.
        payerConditionCodes = new ArrayList<>();
        // Sixty characters give thirty 2-character codes; blank ones are dropped, so the list
        // holds only codes the grouper filled.
        pieces(claimBuffer.substring(158, 218), 2).stream().filter(code -> !code.isBlank()).forEach(payerConditionCodes::add);
        // Five characters, kept as read with any padding.
        oceVersionUsed = claimBuffer.substring(218, 223);
        bufferCompleted = claimBuffer.substring(223, 224);
        List<String> valueCodes = new ArrayList<>();
        pieces(claimBuffer.substring(224, 400), 11).stream().filter(valueCode -> !valueCode.isBlank())
                .forEach(valueCode -> valueCodes.add(valueCode.substring(0, 2) + " " + valueCode.substring(2)));
        // Entries are separated by three spaces; no filled entries give an empty string.
        formattedValueCodes = String.join("   ", valueCodes);
    }

    public ClaimOutputFlag getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(ClaimOutputFlag returnCode) {
        this.returnCode = returnCode;
    }

    public ClaimOutputFlag getClaimProcessedFlag() {
        return claimProcessedFlag;
    }

    public ClaimOutputFlag getOverallClaimDisposition() {
        return overallClaimDisposition;
    }

    public ClaimOutputFlag getClaimRejectionDisposition() {
        return claimRejectionDisposition;
    }

    public ClaimOutputFlag getClaimDenialDisposition() {
        return claimDenialDisposition;
    }

    public ClaimOutputFlag getClaimRTPDisposition() {
        return claimRTPDisposition;
    }

    public ClaimOutputFlag getClaimSuspensionDisposition() {
        return claimSuspensionDisposition;
    }

    public ClaimOutputFlag getLineItemRejectionDisposition() {
        return lineItemRejectionDisposition;
    }

    public ClaimOutputFlag getLineItemDenialDisposition() {
        return lineItemDenialDisposition;
    }

    public List<Edit> getClaimRejectionEdits() {
        return claimRejectionEdits;
    }

    public List<Edit> getClaimDenialEdits() {
        return claimDenialEdits;
    }

    public List<Edit> getClaimRtpEdits() {
        return claimRtpEdits;
    }

    public List<Edit> getClaimMedicalSuspendEdits() {
        return claimMedicalSuspendEdits;
    }

    public List<Edit> getClaimLineItemRejectionEdits() {
        return claimLineItemRejectionEdits;
    }

    public List<Edit> getClaimLineItemDenialEdits() {
        return claimLineItemDenialEdits;
    }

    public List<String> getPayerConditionCodes() {
        return payerConditionCodes;
    }

    public String getOceVersionUsed() {
        return oceVersionUsed;
    }

    public String getBufferCompleted() {
        return bufferCompleted;
    }

    public String getFormattedValueCodes() {
        return formattedValueCodes;
    }
}
