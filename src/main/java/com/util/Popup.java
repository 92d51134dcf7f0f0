package com.util;

import javafx.scene.control.Alert;

/**
 * An Alert with its title, header and content set.
 */
public class Popup extends Alert {

    /**
     * Only sets the texts. Showing the alert is left to the caller.
     */
    public Popup(Alert.AlertType alertType, String title, String header, String content) {
        super(alertType);
        setTitle(title);
        setHeaderText(header);
        setContentText(content);
    }
}
