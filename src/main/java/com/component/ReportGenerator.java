/*
 * Renders one claim's input fields and grouper results as a plain-text report. getFormattedReport
 * runs writeClaimOutput, which resets the shared StringBuilder and appends sections in a fixed
 * order through the add helpers. The order is header, padded demographic rows, code lists, edit
 * lists, diagnoses, procedures, dispositions and flags, then a closing message. The report reads
 * only the GrouperInput and GrouperOutput given to the constructor, so it reflects whatever the
 * output holds when the report is requested.
 */
package com.component;

import com.constants.Component_EN;
import com.constants.Constants;
import com.pelvofen.Diagnosis;
import com.pelvofen.Edit;
import com.pelvofen.Procedure;
import com.pelvofen.claim.GrouperInput;
import com.pelvofen.claim.GrouperOutput;

import java.util.Arrays;
import java.util.List;

public class ReportGenerator {

	/**
	 * Replaced at the start of each writeClaimOutput, so calling getFormattedReport twice gives
	 * the same text rather than a doubled report.
	 */
	private StringBuilder sb = new StringBuilder();
	private GrouperInput grouperInput;
	private GrouperOutput grouperOutput;
	/**
	 * Supplies the report title used as the first line.
	 */
	private Constants _CONSTANTS_ = new Constants(Component_EN.IOCE);

	public ReportGenerator(GrouperInput grouperInput,
			GrouperOutput grouperOutput) {
		this.grouperInput = grouperInput;
		this.grouperOutput = grouperOutput;
	}
		
	/**
	 * Trims the text first, then left-justifies it to n characters without truncating, e.g.
	 * padRight("CCN:123456", 28) gives 10 characters plus 18 spaces. Because of the trim, any
	 * leading or trailing newline is lost.
	 */
	private static String padRight(String s, int n) {
		return String.format("%-" + n + "s", s.trim());
	}

	/**
	 * A column of 0 skips padding. Rows end with such an unpadded field and every line break is
	 * written this way, since padRight would trim a trailing "\n".
	 */
	private void add(String label, String value, int column) {
		if (column > 0) {
			this.sb.append(padRight(String.format("%s%s", label, value), column));
		} else {
			this.sb.append(String.format("%s%s", label, value));
		}
	}

	/**
	 * Flattens a list by stripping the brackets and commas from Arrays.toString, e.g. ["01", "02"]
	 * becomes "[01, 02]" and then "01 02". Commas or brackets inside a value are stripped too.
	 */
	private void add(String label, List<String> values, int column) {
		String vals = Arrays.toString(values.toArray()).replace(",", "")
				.replace("[", "").replace("]", "");

		if (column > 0) {
			this.sb.append(padRight(String.format("%s%s", label, vals), column));
		} else {
			this.sb.append(String.format("%s%s", label, vals));
		}
	}

	/**
	 * The heading is written only if at least one edit is non-blank, so an empty or all-blank list
	 * adds nothing. Each non-blank edit goes on its own line, formatted with the from date in
	 * domain format.
	 */
	private void add(String label, List<Edit> values) {
		boolean result = values.stream()
			.anyMatch(obj -> !obj.getEdit().trim().isEmpty());
		if (result) {
			this.sb.append(label);
		}
		
		values.forEach(e -> {
			if(!e.getEdit().trim().isEmpty()) {
				this.sb.append(e.toFormattedString(this.grouperInput.getFromDateDomainFormat()));
				this.sb.append("\n");
			}
		});
	}
	
	/**
	 * Same pattern as the edit list but keyed on the diagnosis code, and formatted with both the
	 * from and through dates.
	 */
	private void addDiagnosis(String label, 
			List<Diagnosis> values) {
		
		boolean result = values.stream()
		.anyMatch(obj -> !obj.getCode().trim().isEmpty());
		if (result) {
			this.sb.append(label);
		}
		
		values.forEach(e -> {
			if(!e.getCode().trim().isEmpty()) {
				this.sb.append(e.toFormattedString(this.grouperInput.getFromDateDomainFormat(), this.grouperInput.getThruDateDomainFormat()));
				this.sb.append("\n");
			}
		});	
	}

	/**
	 * Procedures are kept or dropped by service date, not by code, so a procedure with a blank
	 * service date is left out of the report.
	 */
	private void addProcedure(String label, 
			List<Procedure> values) {
		
		boolean result = values.stream()
				.anyMatch(obj -> !obj.getServiceDate().trim().isEmpty());
				if (result) {
					this.sb.append(label);
				}
				
				values.forEach(e -> {
					if(!e.getServiceDate().trim().isEmpty()) {
						this.sb.append(e.toFormattedString(this.grouperInput.getFromDateDomainFormat()));
						this.sb.append("\n");
					}
				});
		
	}
	
	private void writeClaimOutput() {
		final String _AGE_ = "Age (years):";
		final String _BIRTH_DATE_ = "Birth Date:";
		final String _COMMENT_ = "Comment:";
		final String _CONDITION_CODES_ = "Condition Codes:";
		final String _FROM_DATE_ = "From Date:";
		final String _MEDICAL_RECORD_ = "Medical Record Number:";
		final String _OCCURRENCE_CODES_ = "Occurrence Codes:";
		final String _OCE_VERSION_ = "OCE Version Used:";
		final String _OPPS_FLAG_ = "OPPS Flag:";
		final String _PATIENT_ACCOUNT_NUMBER_ = "Account #:";
		final String _CCN_ = "CCN:";
		final String _PAY_SOURCE_ = "Pay Source:";
		final String _PATIENT_NAME_ = "Patient Name:";
		final String _PATIENT_STATUS_ = "Patient Status:";
		final String _PAYER_CONDITION_CODES_ = "Payer Condition Codes:";
		final String _PRINCIPAL_DIAGNOSIS_ = "Principal Diagnosis:\n";
		final String _PROCEDURES_ = "Procedures:\n";
		final String _REASON_DX_DIAGNOSIS_ = "Reason For Visit Diagnosis:\n";
		final String _REPORT_HEADER_ = _CONSTANTS_.getReportTitle();
		final String _SECONDARY_DIAGNOSIS_ = "Secondary Diagnosis:\n";
		final String _SEX_ = "Sex:";
		final String _THROUGH_DATE_ = "Through Date:";
		final String _RECEIPT_DATE_ = "Receipt Date:";
		final String _TYPE_OF_BILL_ = "Bill Type:";
		final String _VALUE_CODES_INPUT_ = "Value Codes (Input):\n";
		final String _VALUE_CODES_OUTPUT_ = "Value Codes (Output):";
		
		final String _OVERALL_CLAIM_DISPOSITION_ = "Overall Claim Disposition:";
		final String _CLAIM_PROCESSING_FLAG_ = "Claim Processing Flag:";
		final String _GROUPER_RETURN_CODE_ = "Grouper Return Code:";
		final String _BUFFER_COMPLETED_ = "APC Buffer Return Flag:";
		final String _CLAIM_REJECTION_EDITS_ = "Claim Rejection Edits:\n";
		final String _CLAIM_DENIAL_EDITS_ = "Claim Denial Edits:\n";
		final String _CLAIM_RTP_EDITS_ = "Claim Return To Provider Edits:\n";
		final String _CLAIM_MEDICAL_SUSPEND_EDITS_ = "Claim Medical Suspend Edits:\n";
		final String _CLAIM_LINE_ITEM_REJECTION_EDITS_ = "Claim Line Item Rejection Edits:\n";
		final String _CLAIM_LINE_ITEM_DENIAL_EDITS_ = "Claim Line Item Denial Edits:\n";
		final String _CLAIM_REJECTION_DISPOSITION_ = "Claim Rejection Disposition: ";
		final String _CLAIM_DENIAL_DISPOSITION_ = "Claim Denial Disposition: ";
		final String _CLAIM_RTP_DISPOSITION_ = "Claim Return To Provider Disposition: ";
		final String _CLAIM_SUSPENSION_DISPOSITION_ = "Claim Suspension Disposition: ";
		final String _LINE_ITEM_REJECTION_DISPOSITION_ = "Line Item Rejection Disposition: ";
		final String _LINE_ITEM_DENIAL_DISPOSITION_ = "Line Item Denial Disposition: ";		
		
		// Rows hold up to three fields: the first two are padded to this width and the last is
		// unpadded, followed by a separate line break.
		final int column = 28;
		sb = new StringBuilder();
		this.add(_REPORT_HEADER_, "\n", 0);

		this.add(_PATIENT_NAME_, grouperInput.getPatientName(), column);
		this.add(_MEDICAL_RECORD_, grouperInput.getMedicalRecordNumber(), column);
		this.add(_CCN_, grouperInput.getCCN(), column);
		this.add("", "\n", 0);
		this.add(_FROM_DATE_, grouperInput.getFromDateReportFormat(), column);
		this.add(_THROUGH_DATE_, grouperInput.getThruDateReportFormat(), column);
		this.add(_RECEIPT_DATE_, grouperInput.getReceiptDateReportFormat(), column);
		this.add(_OPPS_FLAG_, grouperInput.getOpps(), 0);
		this.add("", "\n", 0);
		this.add(_BIRTH_DATE_, grouperInput.getBirthDateReportFormat(), column);
		this.add(_AGE_, grouperInput.getAge(), column);
		this.add(_SEX_, grouperInput.getSex(), 0);
		this.add("", "\n", 0);
		this.add(_PATIENT_STATUS_, grouperInput.getPatientStatus(), column);
		this.add(_TYPE_OF_BILL_, grouperInput.getBillType(), column);
		this.add(_OCE_VERSION_, grouperOutput.getOceVersionUsed(), 0);
		this.add("", "\n", 0);
		this.add(_PAY_SOURCE_, grouperInput.getPaySource(), column);
		this.add(_PATIENT_ACCOUNT_NUMBER_, grouperInput.getAccountNumber(), column);
		this.add(_COMMENT_, grouperInput.getComment(), 0);
		this.add("", "\n", 0);
		this.add(_CONDITION_CODES_, grouperInput.getConditionCodes(), 0);
		
		this.add("", "\n", 0);
		this.add(_OCCURRENCE_CODES_, grouperInput.getOccurrenceCodes(), 0);
		
		this.add("", "\n", 0);
		this.add(_PAYER_CONDITION_CODES_, grouperOutput.getPayerConditionCodes(), 0);

		this.add("", "\n", 0);
		this.add(_VALUE_CODES_INPUT_, grouperInput.getFormattedValueCodes(), 0);
		this.add("", "\n", 0);
		this.add(_VALUE_CODES_OUTPUT_, grouperOutput.getFormattedValueCodes(), 0);

		this.add("", "\n", 0);
		this.add("", "\n", 0);
		// Edit section labels end with "\n", so each heading sits on its own line above its edits.
		this.add(_CLAIM_REJECTION_EDITS_, grouperOutput.getClaimRejectionEdits());
		this.add(_CLAIM_DENIAL_EDITS_, grouperOutput.getClaimDenialEdits());
		this.add(_CLAIM_RTP_EDITS_, grouperOutput.getClaimRtpEdits());
		this.add(_CLAIM_MEDICAL_SUSPEND_EDITS_, grouperOutput.getClaimMedicalSuspendEdits());
		this.add(_CLAIM_LINE_ITEM_REJECTION_EDITS_, grouperOutput.getClaimLineItemRejectionEdits());
		this.add(_CLAIM_LINE_ITEM_DENIAL_EDITS_, grouperOutput.getClaimLineItemDenialEdits());
		
		this.addDiagnosis(_PRINCIPAL_DIAGNOSIS_, grouperInput.getPdxList());
		this.addDiagnosis(_SECONDARY_DIAGNOSIS_, grouperInput.getSdxList());
		this.addDiagnosis(_REASON_DX_DIAGNOSIS_, grouperInput.getRvdxList());
		
		this.addProcedure(_PROCEDURES_, grouperInput.getProcedures());				

		this.add("", "\n", 0);
		// Each flag and disposition is rendered with its description as of the from date in domain
		// format.
		this.add(_GROUPER_RETURN_CODE_, grouperOutput.getReturnCode().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		this.add(_OVERALL_CLAIM_DISPOSITION_, grouperOutput.getOverallClaimDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		
		this.add("", "\n", 0);
		this.add(_CLAIM_REJECTION_DISPOSITION_, grouperOutput.getClaimRejectionDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		this.add(_CLAIM_DENIAL_DISPOSITION_, grouperOutput.getClaimDenialDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		this.add(_CLAIM_RTP_DISPOSITION_, grouperOutput.getClaimRTPDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		this.add(_CLAIM_SUSPENSION_DISPOSITION_, grouperOutput.getClaimSuspensionDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		
		this.add("", "\n", 0);
		this.add(_LINE_ITEM_REJECTION_DISPOSITION_, grouperOutput.getLineItemRejectionDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		this.add(_LINE_ITEM_DENIAL_DISPOSITION_, grouperOutput.getLineItemDenialDisposition().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		
		this.add("", "\n", 0);
		this.add(_BUFFER_COMPLETED_, grouperOutput.getBufferCompleted(), 0);
		this.add("", "\n", 0);
		this.add(_CLAIM_PROCESSING_FLAG_, grouperOutput.getClaimProcessedFlag().getValueAndDescription(this.grouperInput.getFromDateDomainFormat()), 0);
		this.add("", "\n", 0);

		// Appended unpadded so padRight's trim does not alter the closing message.
		this.add(Constants._AMA_MESSAGE_LONG_, "", 0);
	}

	public String getFormattedReport() {
		writeClaimOutput();
		return this.sb.toString();
	}
}
