package com.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;

/**
 * Pads a field to its length when focus leaves it: RIGHT fills on the left, LEFT on the right,
 * NONE leaves it alone, and CURRENCY turns dollars with a dot into cents (12.5 gives 1250), takes
 * digits without a dot as cents already, then fills on the left. An empty field stays empty.
 */
public class TextFieldListener implements ChangeListener<Boolean> {

    public enum JUSTIFICATION_EN {
        NONE, LEFT, RIGHT, CURRENCY
    }

    private final TextField textField;
    private final int length;
    private final String fill;
    private final JUSTIFICATION_EN justification;

    public TextFieldListener(TextField textField, int length, String fill, JUSTIFICATION_EN justification) {
        this.textField = textField;
        this.length = length;
        this.fill = fill;
        this.justification = justification;
    }

    @Override
    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        String text = textField.getText();
        // newValue is true on gaining focus, so only leaving the field pads it. Null or empty text
        // is left alone.
        if (newValue || text == null || text.isEmpty()) {
            return;
        }
        switch (justification) {
            case LEFT:
                textField.setText(text + padding(text));
                break;
            case RIGHT:
                textField.setText(padding(text) + text);
                break;
            case CURRENCY:
                // "12.345" gives 1234.5 and rounds to 1235, and "7." gives 700. Text without a dot
                // is kept as cents.
                String cents = text.contains(".") ? new BigDecimal(text).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString() : text;
                textField.setText(padding(cents) + cents);
                break;
            default:
                break;
        }
    }

    private String padding(String text) {
        // Text already at or past length gets no fill and is never cut.
        return fill.repeat(Math.max(0, length - text.length()));
    }
}
