/*
 * Launches two table demo programs through their main methods, waits for each window by its title
 * and inspects its tables on the event thread. Each demo must show three tables, the first with
 * four rows, and that table's rows 1 and 2 must render with different foregrounds. A third test
 * renders a boolean column that holds a null. After each test every frame is disposed and the
 * saved look and feel is restored.
 */
package com.welvitro.soapui.ui.components.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

/**
 * The table demo windows open with their three tables, and rows marked disabled render in another
 * color than the enabled rows.
 */
class TableDemosTest {

    /**
     * Captured when the test instance is created, before any demo changes the look and feel.
     */
    private final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
        // the demos install their own look and feel
        UIManager.setLookAndFeel(lookAndFeel);
    }

    @Test
    void sbxTableDemoShowsDisabledRows() throws Exception {
        // checkDemo polls for the window instead of expecting it to exist when main returns.
        SBXTableTest.main(new String[0]);
        checkDemo("SBXTable Test");
    }

    @Test
    void tableDemoShowsDisabledRows() throws Exception {
        TableTest.main(new String[0]);
        checkDemo("Table Test");
    }

    @Test
    void nullBooleanCellShowsUnchecked() throws Exception {
        boolean[] checked = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // Overriding getColumnClass to return Boolean makes the table use its boolean
            // renderer, a button, for both rows.
            SBTable table = new SBTable(TableCellSize.SMALL, new DefaultTableModel(new Object[][]{{true}, {null}}, new Object[]{"On"}) {
                @Override
                public Class<?> getColumnClass(int column) {
                    return Boolean.class;
                }
            });
            // Renders the true row first, so if the renderer instance is reused, the null row
            // starts from a selected state rather than an untouched default.
            table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
            checked[0] = ((AbstractButton) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0)).isSelected();
        });
        assertFalse(checked[0]);
    }

    private static void checkDemo(String title) throws Exception {
        JFrame frame = null;
        // Checks every 100 ms up to 100 times, about 10 seconds in all, and stops as soon as the
        // window shows.
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(100);
            frame = findFrame(title);
        }
        assertNotNull(frame, "window " + title);
        JFrame shown = frame;
        List<Color> foregrounds = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            List<JTable> tables = new ArrayList<>();
            collectTables(shown.getContentPane(), tables);
            assertEquals(3, tables.size());
            JTable small = tables.get(0);
            assertEquals(4, small.getRowCount());
            // row 2 ("Bob") is disabled, row 1 ("Alice") is not
            foregrounds.add(small.prepareRenderer(small.getCellRenderer(1, 0), 1, 0).getForeground());
            foregrounds.add(small.prepareRenderer(small.getCellRenderer(2, 0), 2, 0).getForeground());
        });
        // Only a difference is required; the test does not fix which colors are used.
        assertNotEquals(foregrounds.get(0), foregrounds.get(1));
    }

    private static JFrame findFrame(String title) {
        for (Frame frame : Frame.getFrames()) {
            // Only showing JFrames count, so a disposed frame with the same title from an earlier
            // test does not match.
            if (frame instanceof JFrame && frame.isShowing() && title.equals(frame.getTitle())) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    /**
     * Depth-first walk in component order, so index 0 is the first table met in the layout;
     * children of a table are not searched.
     */
    private static void collectTables(Container container, List<JTable> tables) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTable) {
                tables.add((JTable) c);
            } else if (c instanceof Container) {
                collectTables((Container) c, tables);
            }
        }
    }
}
