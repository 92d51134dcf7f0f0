package com.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;

/**
 * Finds the controls of a window: the Controls under a node, walking panes' children and a
 * TitledPane's or ScrollPane's content, but not a control's own skin.
 */
public class NodeUtils {

    /**
     * Depth first: a node comes before its contents, and children come in their pane's order.
     */
    public static Control[] getAllControl(Node node) {
        List<Control> controls = new ArrayList<>();
        collect(node, controls);
        return controls.toArray(new Control[0]);
    }

    /**
     * Only the controls under node whose id is one of ids.
     */
    public static Control[] getAllControl(Node node, String... ids) {
        // The result keeps tree order, not the order of ids.
        List<String> wanted = Arrays.asList(ids);
        return Arrays.stream(getAllControl(node)).filter(control -> wanted.contains(control.getId())).toArray(Control[]::new);
    }

    private static void collect(Node node, List<Control> controls) {
        // TitledPane and ScrollPane are Controls too, so they are added and then walked into.
        // Other Controls' children are not visited.
        if (node instanceof Control) {
            controls.add((Control) node);
        }
        if (node instanceof TitledPane) {
            // Null content is neither a Control nor a Pane, so it adds nothing.
            collect(((TitledPane) node).getContent(), controls);
        } else if (node instanceof ScrollPane) {
            collect(((ScrollPane) node).getContent(), controls);
        } else if (node instanceof Pane) {
            for (Node child : ((Pane) node).getChildren()) {
                collect(child, controls);
            }
        }
    }
}
