package com;

import static com.WindowFixture.fx;

import javafx.scene.control.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A test of the main window: each test gets a freshly started window, closed afterwards.
 */
abstract class WindowTest {
    protected WindowFixture window;

    @BeforeEach
    void open() {
        window = WindowFixture.openFresh();
    }

    @AfterEach
    void close() {
        window.close();
    }

    protected String text(String field) {
        return fx(() -> ((TextField) window.node(field)).getText());
    }

    /** Types into the field, leaves it, and gives what the field then holds. */
    protected String typeAndLeave(String field, String typed) {
        WindowFixture.type(window.node(field), typed);
        window.enterAndLeave(window.node(field));
        return text(field);
    }
}
