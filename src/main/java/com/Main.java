package com;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts the program: loads the main window, whose controller is Controller, and registers its
 * shortcuts.
 */
public class Main extends Application {

    @Override
    public void start(Stage stage) throws IOException {
        FXMLLoader loader = new FXMLLoader(Main.class.getResource("MainWindow.fxml"));
        // load() also creates the controller, so getController() must come after it or it returns
        // null.
        Scene scene = new Scene(loader.load());
        stage.setScene(scene);
        ((Controller) loader.getController()).loadAccelerators(scene);
        // Shortcuts are registered on the scene before the window is shown.
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
