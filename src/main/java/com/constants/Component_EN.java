package com.constants;

/**
 * The grouper components the program can run; the name heads the report title.
 */
public enum Component_EN {
    IOCE("Integrated Outpatient Code Editor");

    /**
     * Used as is by Constants in both the report title and the About title.
     */
    public final String title;

    Component_EN(String title) {
        this.title = title;
    }
}
