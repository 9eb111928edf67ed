/*
 * Renders a Coverage value in a table cell as text labels next to a coverage bar, reusing the same
 * panel for every cell. In assertions-only mode it shows just the assertions label beside the bar;
 * otherwise a coverage label and an assertions label share the left half. The initialized flag,
 * set by the owning panel, decides whether percentages are shown or replaced by placeholders.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageColors;
import com.eviware.soapui.impl.coverage.FormatCoverage;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class CoverageRenderer extends JPanel implements TableCellRenderer {
    /**
     * Taken once from a DefaultTableCellRenderer on the first render, so this panel's background
     * matches ordinary cells in both states.
     */
    private Color normalBackground;
    private Color selectedBackground;
    private JLabel coverageLabel;
    private JLabel assertionsLabel;
    private CoverageBar coverageBar;
    private boolean assertionsOnly;

    public CoverageRenderer(boolean assertionsOnly) {
        // One row, two cells, 5 px apart: the text labels fill the left cell and the bar fills the
        // right.
        super(new GridLayout(1, 2, 5, 0));
        this.assertionsOnly = assertionsOnly;
        setBackground(null);

        coverageLabel = new JLabel();
        assertionsLabel = new JLabel();

        if (assertionsOnly) {
            assertionsLabel.setHorizontalAlignment(JLabel.CENTER);
            add(assertionsLabel);
        } else {
            coverageLabel.setHorizontalAlignment(JLabel.RIGHT);
            assertionsLabel.setHorizontalAlignment(JLabel.LEFT);

            JPanel coverageAndAssertionsPanel = new JPanel(new GridLayout(1, 2));
            coverageAndAssertionsPanel.setBackground(null);
            coverageAndAssertionsPanel.add(coverageLabel);
            coverageAndAssertionsPanel.add(assertionsLabel);
            add(coverageAndAssertionsPanel);
        }

        coverageBar = new CoverageBar();
        coverageBar.setHorizontalAlignment(JLabel.CENTER);
        add(coverageBar);
    }

    /**
     * Defaults to true, so a renderer that is never told otherwise shows real percentages.
     */
    private boolean initialized = true;

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        if (selectedBackground == null || normalBackground == null) {
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            normalBackground = r.getTableCellRendererComponent(table, value, false, false, row, column)
                    .getBackground();
            selectedBackground = r.getTableCellRendererComponent(table, value, true, false, row, column)
                    .getBackground();
        }

        // Placeholders stay in place when the value is not a Coverage or when percentages are
        // withheld.
        String coverage = "?";
        String assertions = "";
        String description = "?/?";

        Coverage c = null;
        if (value instanceof Coverage) {
            c = (Coverage) value;
            FormatCoverage fc = new FormatCoverage(c);
            fc.setAssertionsOnly(assertionsOnly);

            if (initialized) {
                coverage = fc.coveragePercent();
                assertions = fc.assertionsPercent();
            }

            // The fraction is shown once the renderer is initialized, or earlier if elements were
            // already counted. An uninitialized coverage with 0 elements keeps "?/?".
            if (initialized || c.getElementCount() > 0) {
                description = fc.coverageFraction();
            }
        }

        coverageLabel.setText(coverage);
        assertionsLabel.setText(assertions);
        coverageBar.setText(description);
        coverageBar.setCoverage(c, initialized);

        // An initialized coverage with no elements gets the NO_ELEMENTS_FG colour. Every other
        // case resets to black, because the same labels are reused for each cell.
        if (initialized && c != null && c.getElementCount() == 0) {
            coverageLabel.setForeground(CoverageColors.NO_ELEMENTS_FG);
            assertionsLabel.setForeground(CoverageColors.NO_ELEMENTS_FG);
        } else {
            coverageLabel.setForeground(Color.BLACK);
            assertionsLabel.setForeground(Color.BLACK);
        }

        setBackground(isSelected ? selectedBackground : normalBackground);

        // Returns this same panel for every cell; the table paints it and then reuses it for the
        // next one.
        return this;
    }
}
