/*
 * Standalone demo that opens one window showing three SBXTable instances at SMALL, MEDIUM and
 * LARGE cell sizes. Each table gets its own header cell margins, the same six-column sample data
 * and a set of disabled rows. The look and feel is installed first, and the frame is built
 * afterwards on the Swing event thread.
 */
package com.welvitro.soapui.ui.components.table;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Font;
import java.awt.Insets;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

public class SBXTableTest {
    /**
     * Setup runs on the main thread before any component exists, so the look and feel and UI
     * defaults are in place when the frame is built.
     */
    public static void main(String[] args) {
        // On macOS this property asks Swing to put a frame's menu bar in the screen menu bar; it
        // is set before any Swing class creates a window.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Registers the package as a source of FlatLaf custom defaults before setLookAndFeel, so
        // the theme can load them when it installs.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            UIManager.setLookAndFeel(new ModernLight());
            // Runs after setLookAndFeel because installing a look and feel replaces the defaults
            // table. Combo boxes created later then use this UI class. If setLookAndFeel throws,
            // this line is skipped and the window is still built.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException ex) {
        }
        // All component creation happens inside invokeLater, on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBXTable Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // A vertical BoxLayout stacks each label and its scroll pane top to bottom in the
            // order they are added.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            JLabel labelSmall = new JLabel("Small Table:");
            labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16));
            SBXTable tableSmall = new SBXTable(TableCellSize.SMALL);
            // Header insets here are top 5, left 20, bottom 0, right 0; the other two tables use
            // different values so the effect of each can be compared.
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

            // Row index 2 is the third row, the one labelled Bob(disabled row); indices count from
            // zero, as the labels in the data show.
            tableSmall.disableRows(Set.of(2));
            frame.add(labelSmall); // Directly add to frame
            frame.add(new JScrollPane(tableSmall)); // Directly add to frame

            JLabel labelMedium = new JLabel("Medium Table:");
            labelMedium.setFont(labelMedium.getFont().deriveFont(Font.BOLD, 16));
            SBXTable tableMedium = new SBXTable(TableCellSize.MEDIUM);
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

            // Disables indices 2 and 3, the Bob and Eve rows, to show more than one disabled row
            // at once.
            tableMedium.disableRows(Set.of(2,3));
            frame.add(labelMedium); // Directly add to frame
            frame.add(new JScrollPane(tableMedium)); // Directly add to frame

            JLabel labelLarge = new JLabel("Large Table:");
            labelLarge.setFont(labelLarge.getFont().deriveFont(Font.BOLD, 16));
            SBXTable tableLarge = new SBXTable(TableCellSize.LARGE);
            // A negative top inset of -40 together with a left inset of 150 tests how the header
            // handles margins outside the usual range.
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

            tableLarge.disableRows(Set.of(2));
            frame.add(labelLarge); // Directly add to frame
            frame.add(new JScrollPane(tableLarge)); // Directly add to frame

            // A fixed 1500 by 1200 window gives room for all three tables. Passing null to
            // setLocationRelativeTo centres it on screen before it is shown.
            frame.setSize(1500, 1200);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
