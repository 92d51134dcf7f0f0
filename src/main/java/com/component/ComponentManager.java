/*
 * Wraps a gapc grouper instance from the gov.cms.oce package. The constructors build its
 * environment list from a control file and create it. The description methods query it for code
 * text, and processFixedClaim packs a GrouperInput into fixed-width arrays, runs one claim through
 * it and feeds the returned buffers into a GrouperOutput. The grouper, input and output are shared
 * instance state, so input and output must be set by a constructor or the setters before
 * processFixedClaim runs. closeGrouper and initManager both close the current grouper.
 */
package com.component;

import com.constants.code.Opps_EN;
import com.constants.code.Sex_EN;
import com.mmmhis.domain.DomainEnvironment;
import com.mmmhis.domain.DomainException;
import com.mmmhis.domain.DomainFixedString;
import com.mmmhis.domain.DomainString;
import com.pelvofen.ClaimOutputFlag;
import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;
import com.pelvofen.ValueCodes;
import com.pelvofen.claim.GrouperInput;
import com.pelvofen.claim.GrouperOutput;
import com.util.StringUtils;

import gov.cms.oce.gapc;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ComponentManager {
	private static final Logger logger = Logger.getLogger(ComponentManager.class);
	/**
	 * Built once with an empty argument array and reused by every grouper this manager creates,
	 * including ones recreated by initManager.
	 */
	private final DomainEnvironment env = new DomainEnvironment(new String[0]);
	private gapc cmsGrouper;
	private String[] domainEnvList;
	private GrouperInput grouperInput;
	private GrouperOutput grouperOutput;

	public ComponentManager(GrouperInput grouperInput, 
			GrouperOutput grouperOutput) {
		
		this.grouperInput = grouperInput;
		this.grouperOutput = grouperOutput;
		initManager();
	}
	
	public ComponentManager() {
		initManager();
	}

	/**
	 * On a second call the existing grouper is closed before a new one is built, so reinitializing
	 * does not leave the old instance open.
	 */
	public void initManager() {
		if (cmsGrouper != null) {
			cmsGrouper.GAPC_VarClose();
		}
		// The control file is resolved against the working directory; if it does not exist, the
		// environment list stays all null.
		buildDomainEnvList("gapc.ctl");
		createGrouper();
	}

	/**
	 * Relies on a grouper having been created; both constructors do this through initManager.
	 */
	public void closeGrouper() {
		cmsGrouper.GAPC_VarClose();
	}

	/**
	 * Returns "Invalid Code" when the lookup reports a nonzero code or throws. A null or empty
	 * from date skips the lookup, leaving returnCode at 0, so the empty description is returned
	 * instead.
	 */
	public String getDXDescription(String fsDate, String thruDate, String code, int tableLookupKey) {
		DomainString lsDescription = new DomainString();
		int returnCode = 0;
		try {
			if (fsDate != null && !fsDate.isEmpty()) {
				returnCode = cmsGrouper.GAPC_VarClaimDescA(tableLookupKey, code.trim(), 
						fsDate, lsDescription, getCodeSet(fsDate));
				// fall back to the through date when the from date lookup fails
				if (returnCode != 0) {
					if (thruDate != null && !thruDate.isEmpty()) {
						returnCode = cmsGrouper.GAPC_VarClaimDescA(tableLookupKey, code.trim(), 
								thruDate, lsDescription, getCodeSet(thruDate));
					}
				}
			}
		} catch (DomainException e) {
			logger.error(e.getMessage());
			returnCode = -1;
		}
		if (returnCode == 0) {
			return lsDescription.toString();
		} else
			return "Invalid Code";
	}

	/**
	 * Same lookup as getDXDescription but with no through-date retry. A null or empty date returns
	 * the empty description, while a nonzero code or a DomainException gives "Invalid Code".
	 */
	public String getDescription(String fsDate, String code, int tableLookupKey) {
		DomainString lsDescription = new DomainString();
		int returnCode = 0;
		try {
			if (fsDate != null && !fsDate.isEmpty()) {
				returnCode = cmsGrouper.GAPC_VarClaimDescA(tableLookupKey, code.trim(), 
						fsDate, lsDescription, getCodeSet(fsDate));
			}
		} catch (DomainException e) {
			logger.error(e.getMessage());
			returnCode = -1;
		}
		if (returnCode == 0) {
			return lsDescription.toString();
		} else{
			return "Invalid Code";
		}
	}

	/**
	 * valueID is passed straight into the code-set argument instead of being derived from the date
	 * with getCodeSet.
	 */
	public String getDescription(String fsDate, String code, int tableLookupKey, String valueID) {
		DomainString lsDescription = new DomainString();
		int returnCode = 0;
		try {
			if (fsDate != null && !fsDate.isEmpty()) {
				returnCode = cmsGrouper.GAPC_VarClaimDescA(tableLookupKey, code.trim(), 
						fsDate, lsDescription, valueID);
			}
		} catch (DomainException e) {
			logger.error(e.getMessage());
			returnCode = -1;
		}
		if (returnCode == 0) {
			return lsDescription.toString();
		} else{
			return "Invalid Code";
		}
	}

	/**
	 * Parses the date as yyyyMMdd and compares it with a fixed switch date. A date before it gives
	 * "9"; a date on or after it gives "0". A null, empty or unparsable date also gives "0".
	 */
	private String getCodeSet(String fDate) {
		String cData = "0";
		if (fDate != null && !fDate.isEmpty()) {
			try {
				Date switchDate = (new SimpleDateFormat("yyyyMMdd", Locale.US))
						.parse("20151001");
				Date fromDate = (new SimpleDateFormat("yyyyMMdd", Locale.US))
						.parse(fDate);
				cData = (fromDate.before(switchDate)) ? "9" : "0";
			} catch (ParseException ex) {
				ex.printStackTrace();
				cData = "0";
			}
		}
		return cData;
	}
	
	/**
	 * Resets the grouper record before building inputs. Each input array is prefilled with blanks
	 * of its field width, so slots with no data still reach the grouper at full width.
	 */
	public void processFixedClaim() {
		this.cmsGrouper.GAPC_VarInitRecord();
		
		// dx codes 
		String[] fsDxCodes = new String[28];
		Arrays.fill(fsDxCodes, "        ");
		// Diagnosis slot layout: reason-for-visit codes from slot 0, the principal code at slot 3,
		// and secondary codes from slot 4 onward.
		for (int i=0; i< grouperInput.getRvdxList().size(); i++) {
			fsDxCodes[i] = grouperInput.getRvdxList().get(i).getCode();
		}
		for (int i=0; i< grouperInput.getPdxList().size(); i++) {
			fsDxCodes[i+3] = grouperInput.getPdxList().get(i).getCode();
		}
		for (int i=0; i< grouperInput.getSdxList().size(); i++) {
			fsDxCodes[i+3+1] = grouperInput.getSdxList().get(i).getCode();
		}

		////  procedures
		String[] fsProcedureCodes = new String[450];
		Arrays.fill(fsProcedureCodes, "                                                                         ");
		// Copying stops at the first procedure whose domain string is blank, so later procedures
		// are not sent. Each copied one lands at its indexOf position in the procedure list.
		for (Procedure procedure : grouperInput.getProcedures()) {
			String ls = procedure.toDomainString();
			if (ls.trim().isEmpty()) {
				break;
			}
			fsProcedureCodes[grouperInput.getProcedures().indexOf(procedure)] = ls;
		}
		
		////action flags
		String[] fsActionFlags = new String[450];
		Arrays.fill(fsActionFlags, "");
		// Unlike the code loop, this loop does not stop at a blank procedure. Unused slots hold
		// empty strings rather than blanks.
		for (Procedure procedure : grouperInput.getProcedures()) {
			fsActionFlags[grouperInput.getProcedures().indexOf(procedure)] = 
				procedure.getLineItemActionFlagInput();
		}
		
		//age
		String fsAge = (grouperInput.getAge().length() == "   ".length() ? grouperInput.getAge()
				: "   ");
		//sex
		String fsSex = null;
		try {
			// Maps a Sex_EN constant name to its componentValue; a value that names no constant is
			// passed through unchanged.
			fsSex = String.valueOf(Sex_EN.valueOf(grouperInput.getSex()).componentValue);
		} catch (IllegalArgumentException e) {
			fsSex = grouperInput.getSex();
		}
		
		//fromDate + throughDate
		String fsDate = (grouperInput.getFromDate() + grouperInput.getThroughDate()).replaceAll("-", "");
		// receiptDate
		String fsReceiptDate = grouperInput.getReceiptDate().replaceAll("-", "");
		
		//condition codes		
		String[] fsConditionCodes = new String[60];
		int conditionCodeCounter = 0;
		Arrays.fill(fsConditionCodes, "  ");
		// Blank codes are skipped and the rest are packed to the front, e.g. ["", "A1", "B2"]
		// fills slots 0 and 1 with A1 and B2 and leaves slots 2 onward as two blanks.
		for (String conditionCode : grouperInput.getConditionCodes()) {
			if (!conditionCode.isEmpty()) {
				fsConditionCodes[conditionCodeCounter++] = conditionCode;
			}
		}
		
		//occurrence codes
		String[] fsOccurrenceCodes = new String[60];
		int occurrenceCodeCounter = 0;
		Arrays.fill(fsOccurrenceCodes, "  ");
		for (String occurrenceCode : grouperInput.getOccurrenceCodes()) {
			if (!occurrenceCode.isEmpty()) {
				fsOccurrenceCodes[occurrenceCodeCounter++] = occurrenceCode;
			}
		}
		
		//bill type
		String fsBillType = grouperInput.getBillType().length() == "   ".length() ? grouperInput.getBillType()
				: "   ";
		//source of admission
		String fsSourceAdmission = "             ";
		//CCN
		String fsCCN = grouperInput.getCCN().length() == "      ".length() ? grouperInput.getCCN()
				: "      ";
		//patient status
		String fsPatientStatus = grouperInput.getPatientStatus().length() == "  ".length() ? grouperInput.getPatientStatus()
				: "  ";
		//non-OPPS flag
		String fsNonOPPS = null;
		try {
			// Same fallback as sex: a value that names no Opps_EN constant is passed through as
			// given.
			fsNonOPPS = String.valueOf(Opps_EN.valueOf(grouperInput.getOpps()).componentValue);
		} catch (IllegalArgumentException e) {
			fsNonOPPS = grouperInput.getOpps();
		}
		//value codes
		String[] fsValueCodes = new String[36];
		Arrays.fill(fsValueCodes, "           ");
		// Each non-empty value code keeps its position from the input list, so an empty entry
		// leaves a blank gap rather than shifting later codes forward.
		for (ValueCodes valueCode : grouperInput.getValueCodes()) {
			if (!valueCode.getValueCode().isEmpty()) {				
				fsValueCodes[grouperInput.getValueCodes().indexOf(valueCode)] = 
						valueCode.toDomainString();
			}
		}

		/**
		 * INITIALIZE RETURN VALUES (VALUES TO BE RETURNED BY GROUPER FUNCTION)
		 */
		DomainFixedString[] fsDxEdits = StringUtils.createEmptyDomainStringArray(24, 28);
		// Output buffers are allocated empty and filled by the grouper call. Their counts match
		// the input arrays: 28 for diagnoses and 450 for lines.
		DomainFixedString[] fsProcEdits = StringUtils.createEmptyDomainStringArray(90, 450);
		DomainFixedString[] fsModifEdits = StringUtils.createEmptyDomainStringArray(60, 450);
		DomainFixedString[] fsDateEdits = StringUtils.createEmptyDomainStringArray(12, 450);
		DomainFixedString[] fsRevenueEdits = StringUtils.createEmptyDomainStringArray(15, 450);
		DomainFixedString[] fsApcReturnBuffer = StringUtils.createEmptyDomainStringArray(53, 450);
		DomainFixedString fsClaimReturnBuffer = new DomainFixedString(403);
		
		try {
			// Line-level results are mapped back using the same procedure list that built the
			// inputs. The return code is right-aligned to width 2, so 5 becomes " 5".
			int grouperReturnCode = this.cmsGrouper.GAPC_FixedOCEAPC(fsDxCodes, fsProcedureCodes, fsActionFlags, fsAge,
				fsSex, fsDate, fsConditionCodes, fsBillType, fsSourceAdmission, fsCCN, fsPatientStatus, fsNonOPPS,
				fsOccurrenceCodes, fsValueCodes, fsReceiptDate, fsDxEdits, fsProcEdits, fsModifEdits, fsDateEdits,
				fsRevenueEdits, fsApcReturnBuffer, fsClaimReturnBuffer);
			
			grouperOutput.addLineLevelOutput(fsApcReturnBuffer, fsProcEdits, fsModifEdits, 
					fsDateEdits, fsRevenueEdits, grouperInput.getProcedures());
			
			//add fsClaimReturnBuffer data to grouperOutput
			grouperOutput.addClaimLevelOutputs(fsClaimReturnBuffer.toString());
			
			//add diagnosis edits
			grouperOutput.addDXEdits(fsDxEdits);
			
			//data returned
			grouperOutput.setReturnCode(new ClaimOutputFlag(
					String.format("%2s", grouperReturnCode), 14));
		} catch (Exception e) {
			// An exception here is only printed, so grouperOutput may be left partly filled.
			e.printStackTrace();
		}
	}
	
	/**
	 * environment setup
	 */
	private int buildDomainEnvList(String rotFileList) {
		// Configuration
		domainEnvList = new String[10]; // 5 entries because each entry has label and value
		int rotIdx = 0;

		// Read each file in list and add the ROT configuration information to the array
		StringTokenizer tokenizer = new StringTokenizer(rotFileList, ",");
		// Each comma-separated name is resolved under "./". Only a file that exists adds a
		// "database/path" label followed by its path. The return value counts pairs, e.g. one
		// existing file leaves rotIdx at 2 and returns 1.
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			String rotFilePath = "./" + token;
			File rotFile = new File(rotFilePath);
			if (rotFile.exists()) {
				domainEnvList[rotIdx++] = "database/path";
				domainEnvList[rotIdx++] = rotFilePath;
			}
		}
		return rotIdx / 2;
	}
	
	private void createGrouper() {
		setCMSGrouper(new gapc(this.env, domainEnvList, "unloadimage.rcs"));
	}

	private void setCMSGrouper(gapc cmsGrouper) {
		this.cmsGrouper = cmsGrouper;
	}

	private gapc getCMSGrouper() {
		return this.cmsGrouper;
	}

	public void setGrouperInput(GrouperInput grouperInput) {
		this.grouperInput = grouperInput;
	}

	public void setGrouperOutput(GrouperOutput grouperOutput) {
		this.grouperOutput = grouperOutput;
	}
	
	
}
