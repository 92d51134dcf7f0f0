/*
 * Sets up the diagnosis and procedure tables. Each init method adds read-only string columns only
 * to a table that has none yet, then shows the given list. A later call with a new list therefore
 * swaps the rows without duplicating columns. Every column works out its text from the row object,
 * through a getter or a small function, each time a cell asks for it.
 */
package com.util;

import com.pelvofen.Diagnosis;
import com.pelvofen.Procedure;

import java.util.function.Function;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Gives the diagnosis and procedure tables their columns, once, and binds them to their lists.
 */
public class TableUtils {

    public static void initDxTable(TableView<Diagnosis> table, ObservableList<Diagnosis> list) {
        if (table.getColumns().isEmpty()) {
            table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_ALL_COLUMNS);
            table.getColumns().add(column("Code", Diagnosis::getCode));
            table.getColumns().add(column("Description", Diagnosis::getDescription));
        }
        table.setItems(list);
    }

    public static void initProcedureTable(TableView<Procedure> table, ObservableList<Procedure> list) {
        if (table.getColumns().isEmpty()) {
            table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_ALL_COLUMNS);
            table.getColumns().add(column("Code", Procedure::getCode));
            table.getColumns().add(column("Description", Procedure::getDescription));
            // The five modifiers share one column, joined by single spaces.
            table.getColumns().add(column("Modifiers", procedure -> String.join(" ", procedure.getModifier1(), procedure.getModifier2(),
                    procedure.getModifier3(), procedure.getModifier4(), procedure.getModifier5())));
            table.getColumns().add(column("Revenue Code", Procedure::getRevenueCode));
            table.getColumns().add(column("Units", Procedure::getUnitsInput));
            table.getColumns().add(column("Charges", Procedure::getChargeInput));
            // Service dates are held as MMddyyyy, so 03042024 shows as 03/04/2024, while a blank
            // or unreadable date shows as it is held.
            table.getColumns().add(column("Service Date", procedure -> StringUtils.convertToDomainDate(procedure.getServiceDate(), "MMddyyyy", "MM/dd/yyyy")));
        }
        table.setItems(list);
    }

    private static <T> TableColumn<T, String> column(String title, Function<T, String> value) {
        TableColumn<T, String> column = new TableColumn<>(title);
        // The wrapper holds the string computed for this request only; it does not follow later
        // changes to the row's fields, only changes to the list's rows.
        column.setCellValueFactory(cell -> new ReadOnlyStringWrapper(value.apply(cell.getValue())));
        return column;
    }
}
