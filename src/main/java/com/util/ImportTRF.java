package com.util;

import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;
import com.pelvofen.ValueCodes;
import com.pelvofen.claim.GrouperInput;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Reads claims from a claim file (TRF): plain text, one record a line, each line opened by a
 * 2-character tag with fixed widths after it. A claim runs from its CL line to the next:
 * CL claim ID 20, from 8, through 8, receipt 8, birth date 8 (yyyyMMdd), age 3, sex code 1,
 * OPPS code 1, patient status 2, bill type 3; CC and OC six codes of 2; VC four of code 2 and
 * amount 9; DP, DS, DR one diagnosis code (8) a line; PR one procedure line (BatchProcedureInput_EN).
 */
public class ImportTRF {
    private static final int CODE_COUNT = 6;
    private static final int VALUE_CODE_COUNT = 4;
    private final File file;

    public ImportTRF(File file) {
        this.file = file;
    }

    /**
     * The file's first claim; a file without one gives a blank claim.
     */
    public GrouperInput toGrouperInput() {
        try {
            ArrayList<GrouperInput> claims = multGroup(file);
            // A file with no CL line gives no claims, so a blank claim is built from no lines.
            // Every field then reads as blanks, with six condition and occurrence codes and four
            // value codes.
            return claims.isEmpty() ? toClaim(Collections.emptyList()) : claims.get(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Every claim of the file, in file order.
     */
    public ArrayList<GrouperInput> multGroup(File file) throws IOException {
        ArrayList<GrouperInput> claims = new ArrayList<>();
        // Stays null until the first CL line, so any lines before it are dropped.
        List<String> claimLines = null;
        for (String line : Files.readAllLines(file.toPath())) {
            if (line.startsWith("CL")) {
                if (claimLines != null) {
                    // A CL line closes the claim before it, so each claim holds only the lines up
                    // to the next CL.
                    claims.add(toClaim(claimLines));
                }
                claimLines = new ArrayList<>();
            }
            if (claimLines != null) {
                claimLines.add(line);
            }
        }
        // The last claim has no CL line after it and is closed here. A file without CL lines
        // returns an empty list.
        if (claimLines != null) {
            claims.add(toClaim(claimLines));
        }
        return claims;
    }

    /** count codes of width characters after the tag, trimmed. */
    private static ArrayList<String> codes(String line, int count, int width) {
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Code i starts after the 2-character tag. With width 2, the fourth code (i = 3) is at
            // characters 8 and 9.
            codes.add(StringUtils.field(line, 2 + i * width, width).trim());
        }
        return codes;
    }

    private static GrouperInput toClaim(List<String> lines) {
        String claim = "";
        // Reading blank lines gives six empty codes, so a claim without a CC or OC line still has
        // all six.
        ArrayList<String> conditionCodes = codes("", CODE_COUNT, 2);
        ArrayList<String> occurrenceCodes = codes("", CODE_COUNT, 2);
        // With no VC line, the four value codes read blank.
        String valueCodeLine = "";
        ObservableList<Procedure> procedures = FXCollections.observableArrayList();
        ObservableList<Diagnosis> pdxList = FXCollections.observableArrayList();
        ObservableList<Diagnosis> sdxList = FXCollections.observableArrayList();
        ObservableList<Diagnosis> rvdxList = FXCollections.observableArrayList();
        for (String line : lines) {
            switch (StringUtils.field(line, 0, 2)) {
                case "CL":
                    // For CL, CC, OC and VC a later line replaces an earlier one. DP, DS, DR and
                    // PR lines add to their lists.
                    claim = line;
                    break;
                case "CC":
                    conditionCodes = codes(line, CODE_COUNT, 2);
                    break;
                case "OC":
                    occurrenceCodes = codes(line, CODE_COUNT, 2);
                    break;
                case "VC":
                    valueCodeLine = line;
                    break;
                case "DP":
                    pdxList.add(new Diagnosis(StringUtils.field(line, 2, 8).trim(), ""));
                    break;
                case "DS":
                    sdxList.add(new Diagnosis(StringUtils.field(line, 2, 8).trim(), ""));
                    break;
                case "DR":
                    rvdxList.add(new Diagnosis(StringUtils.field(line, 2, 8).trim(), ""));
                    break;
                case "PR":
                    procedures.add(new Procedure(line));
                    break;
                default:
                    break;
            }
        }
        ArrayList<ValueCodes> valueCodes = new ArrayList<>();
        for (int i = 0; i < VALUE_CODE_COUNT; i++) {
            // Each value code takes 11 characters: code 2, then amount 9. The second (i = 1) has
            // its code at 13 and its amount at 15.
            valueCodes.add(new ValueCodes(StringUtils.field(valueCodeLine, 2 + i * 11, 2).trim(), StringUtils.field(valueCodeLine, 4 + i * 11, 9).trim()));
        }
        // Offsets: claim ID 2, from 22, through 30, receipt 38, birth 46, age 54, sex 57, OPPS 58,
        // status 59, bill type 61. The four dates are not trimmed, so a blank date stays 8 spaces
        // wide. The arguments do not follow the line's order.
        return new GrouperInput("", "", StringUtils.field(claim, 22, 8), StringUtils.field(claim, 30, 8), StringUtils.field(claim, 38, 8),
                StringUtils.field(claim, 59, 2).trim(), StringUtils.field(claim, 61, 3).trim(), StringUtils.field(claim, 46, 8), StringUtils.field(claim, 54, 3).trim(),
                StringUtils.field(claim, 57, 1).trim(), StringUtils.field(claim, 58, 1).trim(), StringUtils.field(claim, 2, 20).trim(), "", "", "", "",
                conditionCodes, occurrenceCodes, valueCodes, procedures, pdxList, sdxList, rvdxList);
    }
}
