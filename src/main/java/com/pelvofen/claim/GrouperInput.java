/*
 * Carries one claim from the window or a claim file to the grouper, the report and ExportTRF,
 * holding every value as received without checks or copies. The date fields keep their source
 * layout, and each call to a DomainFormat or ReportFormat getter converts them again through
 * StringUtils.convertToDomainDate, so callers get one layout whichever source the date came from.
 * The code lists and the ObservableLists are the caller's own objects, returned as they are, so
 * later changes to them show through every getter.
 */
package com.pelvofen.claim;

import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;
import com.pelvofen.ValueCodes;
import com.util.StringUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;

/**
 * One claim as the window or a claim file gives it. Dates are held as given: yyyy-MM-dd from
 * the window, yyyyMMdd from a file, 8 spaces when empty.
 */
public class GrouperInput {
    private final String patientName;
    private final String medicalRecordNumber;
    /**
     * Raw dates in either of two layouts or blank; use the DomainFormat or ReportFormat getters
     * where a fixed layout is needed.
     */
    private final String fromDate;
    private final String thruDate;
    private final String receiptDate;
    private final String patientStatus;
    private final String billType;
    private final String birthDate;
    private final String age;
    /**
     * Whatever the source gave; ExportTRF turns a Sex_EN name into its code and writes any other
     * value unchanged, and opps below is handled the same way with Opps_EN.
     */
    private final String sex;
    private final String opps;
    private final String claimID;
    private final String paySource;
    private final String accountNumber;
    private final String ccn;
    private final String comment;
    private final ArrayList<String> conditionCodes;
    private final ArrayList<String> occurrenceCodes;
    /**
     * May hold entries with a blank code: getFormattedValueCodes skips them, while ExportTRF
     * writes every entry.
     */
    private final ArrayList<ValueCodes> valueCodes;
    /**
     * Kept as the caller's lists, not copied, so items added or changed elsewhere show here too.
     */
    private final ObservableList<Procedure> procedures;
    private final ObservableList<Diagnosis> pdxList;
    private final ObservableList<Diagnosis> sdxList;
    private final ObservableList<Diagnosis> rvdxList;

    /**
     * No argument is checked; a null is held as is and returned by its getter.
     */
    public GrouperInput(String patientName, String medicalRecordNumber, String fromDate, String thruDate, String receiptDate,
                        String patientStatus, String billType, String birthDate, String age, String sex, String opps, String claimID,
                        String paySource, String accountNumber, String ccn, String comment, ArrayList<String> conditionCodes,
                        ArrayList<String> occurrenceCodes, ArrayList<ValueCodes> valueCodes, ObservableList<Procedure> procedures,
                        ObservableList<Diagnosis> pdxList, ObservableList<Diagnosis> sdxList, ObservableList<Diagnosis> rvdxList) {
        this.patientName = patientName;
        this.medicalRecordNumber = medicalRecordNumber;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
        this.receiptDate = receiptDate;
        this.patientStatus = patientStatus;
        this.billType = billType;
        this.birthDate = birthDate;
        this.age = age;
        this.sex = sex;
        this.opps = opps;
        this.claimID = claimID;
        this.paySource = paySource;
        this.accountNumber = accountNumber;
        this.ccn = ccn;
        this.comment = comment;
        this.conditionCodes = conditionCodes;
        this.occurrenceCodes = occurrenceCodes;
        this.valueCodes = valueCodes;
        this.procedures = procedures;
        this.pdxList = pdxList;
        this.sdxList = sdxList;
        this.rvdxList = rvdxList;
    }

    /** yyyyMMdd; a blank or unreadable date stays as held. */
    private static String domainFormat(String date) {
        // A window date of form yyyy-MM-dd becomes yyyyMMdd; a file date, already yyyyMMdd, does
        // not match the pattern and so is returned as held.
        return StringUtils.convertToDomainDate(date, "yyyy-MM-dd", "yyyyMMdd");
    }

    /** MM/dd/yyyy; a blank or unreadable date stays as held. */
    private static String reportFormat(String date) {
        // Goes through domainFormat first so that both source layouts reach yyyyMMdd before the
        // report pattern is applied; parsing the raw value with yyyyMMdd would leave a window date
        // untouched.
        return StringUtils.convertToDomainDate(domainFormat(date), "yyyyMMdd", "MM/dd/yyyy");
    }

    public String getPatientName() {
        return patientName;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    /**
     * Raw value in its source layout; the next two getters give fixed layouts.
     */
    public String getFromDate() {
        return fromDate;
    }

    public String getFromDateDomainFormat() {
        return domainFormat(fromDate);
    }

    public String getFromDateReportFormat() {
        return reportFormat(fromDate);
    }

    public String getThroughDate() {
        return thruDate;
    }

    public String getThruDateDomainFormat() {
        return domainFormat(thruDate);
    }

    public String getThruDateReportFormat() {
        return reportFormat(thruDate);
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getReceiptDateDomainFormat() {
        return domainFormat(receiptDate);
    }

    public String getReceiptDateReportFormat() {
        return reportFormat(receiptDate);
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthDateDomainFormat() {
        return domainFormat(birthDate);
    }

    public String getBirthDateReportFormat() {
        return reportFormat(birthDate);
    }

    public String getPatientStatus() {
        return patientStatus;
    }

    public String getBillType() {
        return billType;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getOpps() {
        return opps;
    }

    public String getClaimID() {
        return claimID;
    }

    public String getPaySource() {
        return paySource;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCCN() {
        return ccn;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<String> getConditionCodes() {
        return conditionCodes;
    }

    public ArrayList<String> getOccurrenceCodes() {
        return occurrenceCodes;
    }

    public ArrayList<ValueCodes> getValueCodes() {
        return valueCodes;
    }

    /**
     * The value codes that are filled in, "code amount" a line.
     */
    public String getFormattedValueCodes() {
        return valueCodes.stream().filter(valueCode -> !valueCode.getCode().trim().isEmpty())
                .map(valueCode -> valueCode.getCode() + " " + valueCode.getAmount()).collect(Collectors.joining("\n"));
    }

    public ObservableList<Procedure> getProcedures() {
        return procedures;
    }

    public ObservableList<Diagnosis> getPdxList() {
        return pdxList;
    }

    public ObservableList<Diagnosis> getSdxList() {
        return sdxList;
    }

    public ObservableList<Diagnosis> getRvdxList() {
        return rvdxList;
    }
}
