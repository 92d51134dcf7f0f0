package com.util;

import java.util.Arrays;

import javafx.scene.control.ComboBox;

/**
 * Fills a combo box with the toString() of each value and selects the first.
 */
public class ComboBoxUtils {
    private final ComboBox<String> comboBox;
    private final Object[] values;

    public ComboBoxUtils(ComboBox<String> comboBox, Object[] values) {
        this.comboBox = comboBox;
        this.values = values;
    }

    public void init() {
        // setAll replaces any earlier items, so init can run again.
        comboBox.getItems().setAll(Arrays.stream(values).map(Object::toString).toList());
        // With an empty values array, nothing is selected.
        comboBox.getSelectionModel().selectFirst();
    }
}
