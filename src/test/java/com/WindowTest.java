package com;

import static com.WindowFixture.fx;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Window;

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
        // This also hides any dialogs or report windows the test left open.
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

    /** The text of the window that the main window opened, such as the report or About, or "" where none is open. */
    protected String shownText() {
        // Takes the first other window that is showing; its root must hold a TextArea, or the
        // lookup gives null.
        return fx(() -> Window.getWindows().stream().filter(other -> other != window.stage && other.isShowing())
                .map(other -> ((TextArea) other.getScene().getRoot().lookup(".text-area")).getText()).findFirst().orElse(""));
    }
}
