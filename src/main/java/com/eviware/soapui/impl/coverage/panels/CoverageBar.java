/*
 * Paints a label's background as a horizontal bar of the message and assertion coverage of a
 * Coverage object, then paints the label text on top. setCoverage stores the values that the next
 * paint reads. With no coverage, only the label itself is painted.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageColors;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

public class CoverageBar extends JLabel {
    private Coverage coverage = null;
    private boolean paintCoverage;

    public void setCoverage(Coverage coverage, boolean paintCoverage) {
        this.coverage = coverage;
        this.paintCoverage = paintCoverage;
    }

    @Override
    protected void paintComponent(Graphics g) {
        int width = getWidth();
        int height = getHeight() - 1;

        if (coverage != null) {
            int elements = coverage.getElementCount();
            int messageCoverage = coverage.getCoverageCount();
            int assertionCoverage = coverage.getAssertionCoverageCount();

            // An element count of zero is treated as full coverage, which avoids a division by
            // zero.
            float coveragePercentage = elements == 0 ? 1 : messageCoverage / (float) elements;
            float assertionCoveragePercentage = elements == 0 ? 1 : assertionCoverage / (float) elements;

            if (paintCoverage) {
                if (elements == 0) {
                    g.setColor(CoverageColors.NO_ELEMENTS);
                    g.fillRect(0, 1, width, height);
                } else {
                    g.setColor(CoverageColors.MESSAGE_COVERAGE);
                    float covw = coveragePercentage * width;
                    g.fillRect(0, 1, (int) covw, height);

                    g.setColor(CoverageColors.ASSERTION_COVERAGE);
                    float assw = assertionCoveragePercentage * width;
                    // The uncovered tail starts after the wider of the two bars. With width 100
                    // and 10 elements, 4 covered by messages and 6 by assertions, covw is 40 and
                    // assw is 60. The tail is therefore filled from 60 across 40 pixels.
                    if (assw > covw) {
                        covw = assw;
                    }
                    g.fillRect(0, 1, (int) assw, height);

                    g.setColor(CoverageColors.NO_COVERAGE);
                    g.fillRect((int) covw, 1, width - (int) covw, height);
                }
            }

            g.setColor(Color.black);
            g.drawRect(0, 1, width - 1, height - 1);

            // The text color switches only for the painted empty-element case, and black is used
            // otherwise.
            if (paintCoverage && elements == 0) {
                setForeground(CoverageColors.NO_ELEMENTS_FG);
            } else {
                setForeground(Color.BLACK);
            }

        }

        super.paintComponent(g);
    }
}
