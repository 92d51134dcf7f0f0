package com.constants;

/**
 * Window, report and copyright texts for the component in use.
 */
public class Constants {
    public static final String _COPYRIGHT_ = "CPT codes and descriptions are copyright of the American Medical Association. All rights reserved.";
    public static final String _AMA_MESSAGE_ = "CPT is a registered trademark of the American Medical Association (AMA).\n"
            + "CPT codes and their descriptions are copyright of the AMA. All rights reserved.";
    /**
     * Starts and ends with a line break, so it can be appended after other text as a paragraph of
     * its own.
     */
    public static final String _AMA_MESSAGE_LONG_ = "\nCPT is a registered trademark of the American Medical Association (AMA). CPT codes and\n"
            + "their descriptions are copyright of the AMA, all rights reserved. Fee schedules, relative value\n"
            + "units, conversion factors and related parts are not assigned by the AMA, are not part of CPT,\n"
            + "and the AMA does not recommend their use. The AMA does not practice medicine or dispense\n"
            + "medical services, and takes no responsibility for data contained or not contained herein.\n";
    private final Component_EN component;

    public Constants(Component_EN component) {
        this.component = component;
    }

    /**
     * For IOCE this gives "Integrated Outpatient Code Editor Claim Report".
     */
    public String getReportTitle() {
        return component.title + " Claim Report";
    }

    /**
     * Built from the same component title as the report title, so both change together when the
     * component does.
     */
    public String getCopyrightTitle() {
        return "About: " + component.title;
    }
}
