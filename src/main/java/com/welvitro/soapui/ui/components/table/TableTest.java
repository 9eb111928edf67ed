/*
 * Standalone demo that opens a window with three SBTable instances at SMALL, MEDIUM and LARGE cell
 * sizes. Each uses the same six-column sample data, its own header cell margins and a list of
 * disabled row indices. The look and feel and combo box UI are installed on the main thread, and
 * the frame is then assembled on the Swing event thread.
 */
package com.welvitro.soapui.ui.components.table;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

public class TableTest {
    public static void main(String[] args) {
        // Set before any Swing window exists; on macOS it moves a frame's menu bar into the screen
        // menu bar.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // The custom defaults source must be registered before setLookAndFeel so that the theme
        // reads it during installation.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            UIManager.setLookAndFeel(new ModernLight());
            // Placed after setLookAndFeel, which replaces the defaults table, so the override
            // survives. If the look and feel is rejected, this line is skipped and the demo runs
            // with whatever look and feel is active.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException ex) {
        }
        // Frame and tables are built inside invokeLater so that every Swing call runs on the event
        // dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Table Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // A Y_AXIS BoxLayout stacks the components vertically in the order they are added:
            // label, table, label, table.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            JLabel labelSmall = new JLabel("Small Table:");
            labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16));
            SBTable tableSmall = new SBTable(TableCellSize.SMALL);
            // Insets mean top 5, left 20, bottom 0, right 0 for the header cells of the small
            // table.
            tableSmall.setHeaderCellMargins(new Insets(5, 20, 0, 0));

            tableSmall.setModel(new DefaultTableModel(
                    new Object[][]{
                            {"John", 25, "Engineer", "New York", "Single", "USA"},
                            {"Alice", 30, "Designer", "San Francisco", "Married", "USA"},
                            {"Bob(disabled row)", 40, "Manager", "Chicago", "Divorced", "USA"},
                            {"Eve", 35, "Analyst", "Boston", "Single", "USA"}
                    },
                    new String[]{"Name", "Age", "Occupation", "City", "Status", "Country"}
            ));

            // disableRows here takes a List of zero-based indices; 2 selects the third row,
            // labelled Bob(disabled row).
            tableSmall.disableRows(List.of(2));
            frame.add(labelSmall); // Directly add to frame
            // Each table sits in its own JScrollPane, and that pane rather than the table is added
            // to the frame.
            frame.add(new JScrollPane(tableSmall)); // Directly add to frame

            JLabel labelMedium = new JLabel("Medium Table:");
            labelMedium.setFont(labelMedium.getFont().deriveFont(Font.BOLD, 16));
            SBTable tableMedium = new SBTable(TableCellSize.MEDIUM);
            tableMedium.setHeaderCellMargins(new Insets(20, 40, 0, 0));

            tableMedium.setModel(new DefaultTableModel(
                    new Object[][]{
                            {"John", 25, "Engineer", "New York", "Single", "USA"},
                            {"Alice", 30, "Designer", "San Francisco", "Married", "USA"},
                            {"Bob(disabled row)", 40, "Manager", "Chicago", "Divorced", "USA"},
                            {"Eve(disabled row)", 35, "Analyst", "Boston", "Single", "USA"}
                    },
                    new String[]{"Name", "Age", "Occupation", "City", "Status", "Country"}
            ));

            // Indices 2 and 3 disable both the Bob and Eve rows of the medium table.
            tableMedium.disableRows(List.of(2,3));
            frame.add(labelMedium); // Directly add to frame
            frame.add(new JScrollPane(tableMedium)); // Directly add to frame

            JLabel labelLarge = new JLabel("Large Table:");
            labelLarge.setFont(labelLarge.getFont().deriveFont(Font.BOLD, 16));
            SBTable tableLarge = new SBTable(TableCellSize.LARGE);
            // The top inset of -40 is negative, paired with a wide left inset of 150, to show
            // header margins well away from the small and medium values.
            tableLarge.setHeaderCellMargins(new Insets(-40, 150, 0, 0));

            tableLarge.setModel(new DefaultTableModel(
                    new Object[][]{
                            {"John", 25, "Engineer", "New York", "Single", "USA"},
                            {"Alice", 30, "Designer", "San Francisco", "Married", "USA"},
                            {"Bob(disabled row)", 40, "Manager", "Chicago", "Divorced", "USA"},
                            {"Eve", 35, "Analyst", "Boston", "Single", "USA"}
                    },
                    new String[]{"Name", "Age", "Occupation", "City", "Status", "Country"}
            ));

            tableLarge.disableRows(List.of(2));
            frame.add(labelLarge); // Directly add to frame
            frame.add(new JScrollPane(tableLarge)); // Directly add to frame

            // The frame is sized to 1500 by 1200 and centred on screen by passing null, and it is
            // made visible only after all three tables are added.
            frame.setSize(1500, 1200);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
