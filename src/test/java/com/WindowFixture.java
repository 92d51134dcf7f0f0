package com;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The main window as the program opens it: its FXML with its Controller, the shortcuts
 * registered, the stage shown. Everything that touches it runs on the FX thread through fx().
 */
final class WindowFixture {
    static {
        // Platform.startup throws IllegalStateException when the platform is already running.
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // a test before this one started the platform
        }
        // Without this, closing the last window after a test would stop the FX platform, and it
        // cannot be started again.
        Platform.setImplicitExit(false);
    }

    final Stage stage;
    final Scene scene;
    final Controller controller;

    private WindowFixture(Stage stage, Scene scene, Controller controller) {
        this.stage = stage;
        this.scene = scene;
        this.controller = controller;
    }

    /**
     * This opens the window the way the program does: load the FXML, register the shortcuts, then
     * show the stage.
     */
    static WindowFixture open() {
        return fx(() -> {
            FXMLLoader loader = new FXMLLoader(Main.class.getResource("MainWindow.fxml"));
            Scene scene = new Scene(loader.load());
            Stage stage = new Stage();
            stage.setScene(scene);
            Controller controller = loader.getController();
            controller.loadAccelerators(scene);
            stage.show();
            return new WindowFixture(stage, scene, controller);
        });
    }

    /**
     * The window of a fresh start. The Controller's lists are static, so a window that an earlier
     * test opened leaves its rows there; the program opens one window and never sees them.
     */
    static WindowFixture openFresh() {
        WindowFixture window = open();
        window.call("resetGUI", new Class<?>[0]);
        return window;
    }

    void close() {
        fx(() -> {
            // The list is copied first, because hiding a window removes it from
            // Window.getWindows() while the stream is still reading it.
            Window.getWindows().stream().filter(window -> window != stage).toList().forEach(Window::hide);
            stage.close();
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    <T extends Node> T node(String id) {
        // Gives null when no node has that id. A wrong type fails with ClassCastException where
        // the result is used.
        return (T) scene.lookup("#" + id);
    }

    /**
     * Runs task on the FX thread and waits up to 20 seconds. Called from the FX thread itself, it
     * can only time out. Any failure, timeout included, comes back as IllegalStateException.
     */
    static <T> T fx(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        try {
            return future.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls one of the Controller's private methods, on the FX thread. */
    Object call(String name, Class<?>[] types, Object... args) {
        return fx(() -> invoke(name, types, args));
    }

    /** Calls one of the Controller's private methods on this thread, which must be the FX thread. */
    Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            Method method = Controller.class.getDeclaredMethod(name, types);
            // Needed because the methods are private.
            method.setAccessible(true);
            // An exception thrown by the method arrives wrapped in InvocationTargetException, and
            // so ends up in IllegalStateException.
            return method.invoke(controller, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types text into a field key by key, as the keyboard does: typed, then released. */
    static void type(TextField field, String text) {
        fx(() -> {
            for (char character : text.toCharArray()) {
                String typed = String.valueOf(character);
                // No KEY_PRESSED is fired, so only typed and released handlers see each key.
                Event.fireEvent(field, new KeyEvent(KeyEvent.KEY_TYPED, typed, "", KeyCode.UNDEFINED, false, false, false, false));
                Event.fireEvent(field, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.UNDEFINED, false, false, false, false));
            }
            return null;
        });
    }

    /** Moves focus into the field, then away from it, so its focus listeners run. */
    void enterAndLeave(Node field) {
        // Each move runs in its own FX task, so anything the first move queues with runLater runs
        // before the second.
        fx(() -> {
            field.requestFocus();
            return null;
        });
        fx(() -> {
            ((Node) node("newClaimButton")).requestFocus();
            return null;
        });
    }

    /**
     * Runs action on the FX thread, where it opens a dialog and waits on it; answers the dialog
     * with button and returns its header and content once the action has finished.
     */
    static String answerDialog(Runnable action, ButtonType button) {
        CountDownLatch done = new CountDownLatch(1);
        // The action blocks in the dialog's nested event loop, which keeps serving the fx() calls
        // below.
        Platform.runLater(() -> {
            action.run();
            done.countDown();
        });
        DialogPane pane = null;
        // Polls up to 200 times at 50 ms, about ten seconds, for a showing dialog.
        for (int i = 0; i < 200 && pane == null; i++) {
            pane = fx(() -> Window.getWindows().stream().filter(Window::isShowing)
                    .map(window -> window.getScene().getRoot()).filter(root -> root instanceof DialogPane)
                    .map(root -> (DialogPane) root).findFirst()).orElse(null);
            sleep();
        }
        if (pane == null) {
            throw new IllegalStateException("no dialog opened");
        }
        DialogPane dialog = pane;
        // A missing header gives the text "null" here.
        String text = fx(() -> dialog.getHeaderText() + "\n" + dialog.getContentText());
        fx(() -> {
            ((Button) dialog.lookupButton(button)).fire();
            return null;
        });
        try {
            // The dialog is closed by now; this waits for the action to return after it.
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the action did not finish");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return text;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
