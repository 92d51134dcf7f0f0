package com.util;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;

/**
 * Resets and enables the window's controls.
 */
public class ControlUtils {

    /**
     * Clears each control's value (text emptied, date null, combo box back to its first item,
     * table items cleared) and enables it. Accessible text is left alone.
     */
    public static void resetControl(Control... controls) {
        for (Control control : controls) {
            // Each control is checked against these types in order. Controls of any other type are
            // only enabled, and their value is left alone.
            if (control instanceof TextInputControl) {
                ((TextInputControl) control).clear();
            } else if (control instanceof DatePicker) {
                ((DatePicker) control).setValue(null);
            } else if (control instanceof ComboBox) {
                ((ComboBox<?>) control).getSelectionModel().selectFirst();
            } else if (control instanceof TableView) {
                ((TableView<?>) control).getItems().clear();
            }
            // Enables the control even when disableAndReset is about to disable it; that method
            // sets the final state afterwards.
            control.setDisable(false);
        }
    }

    /**
     * Resets the controls first when disabling them, then sets their disabled state.
     */
    public static void disableAndReset(boolean disable, Control... controls) {
        if (disable) {
            // The reset runs first because resetControl enables every control; the loop below then
            // sets the state that is wanted.
            resetControl(controls);
        }
        for (Control control : controls) {
            control.setDisable(disable);
        }
    }

    public static void setText(String text, Label label) {
        label.setText(text);
    }
}
