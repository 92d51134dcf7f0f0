// STAND-IN: a plain replacement for the outside grouper's fixed-width text, which no registry
// serves. It starts blank, and toString() always gives exactly its width in characters.
package com.mmmhis.domain;

public class DomainFixedString {
    private final char[] text;

    public DomainFixedString(int width) {
        text = new char[width];
        java.util.Arrays.fill(text, ' ');
    }

    /**
     * Writes value from offset on, cutting what would pass the width.
     */
    public void set(int offset, String value) {
        for (int i = 0; i < value.length() && offset + i < text.length; i++) {
            text[offset + i] = value.charAt(i);
        }
    }

    @Override
    public String toString() {
        return new String(text);
    }
}
