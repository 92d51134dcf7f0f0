// STAND-IN: a plain replacement for the outside grouper's growable text, which no registry serves.
// The grouper stand-in fills it; toString() gives what it holds.
package com.mmmhis.domain;

public class DomainString {
    private final StringBuilder text = new StringBuilder();

    public DomainString() {
    }

    public void set(String value) {
        text.setLength(0);
        text.append(value);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
