package com.util;

import com.mmmhis.domain.DomainFixedString;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Text helpers for the fixed-width records that the grouper reads and writes.
 */
public class StringUtils {

    /**
     * Re-writes a date from one pattern to another. A blank or unparsable date is returned as
     * given, so fixed-width fields keep their width.
     */
    public static String convertToDomainDate(String date, String fromPattern, String toPattern) {
        try {
            // A parse error is a DateTimeException, so blank or unreadable text comes back
            // unchanged.
            return LocalDate.parse(date, DateTimeFormatter.ofPattern(fromPattern)).format(DateTimeFormatter.ofPattern(toPattern));
        } catch (DateTimeException e) {
            return date;
        }
    }

    /**
     * The field at start of width characters in a fixed-width line; a short line reads as
     * blank-padded.
     */
    public static String field(String line, int start, int width) {
        // Padding to start + width keeps substring in range. Longer lines are cut, so
        // field("CLAB", 2, 4) gives "AB  ".
        return String.format("%-" + (start + width) + "s", line).substring(start, start + width);
    }

    /**
     * Centers text in a field of width characters; longer text is returned whole.
     */
    public static String center(String text, int width) {
        // Odd space goes on the right. "CLAIM0001" in 40 gives 15 spaces before it and 16 after.
        int left = Math.max(0, (width - text.length()) / 2);
        return String.format("%-" + width + "s", " ".repeat(left) + text);
    }

    /**
     * Makes count blank fixed strings of width characters, for the grouper to fill.
     */
    public static DomainFixedString[] createEmptyDomainStringArray(int width, int count) {
        DomainFixedString[] strings = new DomainFixedString[count];
        // Each slot gets its own instance, so filling one leaves the others blank.
        for (int i = 0; i < count; i++) {
            strings[i] = new DomainFixedString(width);
        }
        return strings;
    }
}
