/*
 * Paints a vertical gradient behind a label and picks one of three color pairs: active, hover or
 * base. When the panel gains focus it becomes active, and when it loses focus it becomes inactive.
 * A mouse press grabs focus, so clicking activates it. Hover follows the mouse only after
 * activateHover installs its listener. A non-blank second text is stacked under the label in a
 * smaller font, and tooltips are built by TooltipFactory, falling back to the standard tooltip.
 */
package com.welvitro.ready.ui.style.gradient;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.disabled.LicenseValidator;
import com.welvitro.ready.ui.style.disabled.TooltipFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class GradientLabel extends JPanel {
    /**
     * super.paintComponent runs after the gradient and fills the background when the panel is
     * opaque; a zero-alpha color leaves the gradient visible.
     */
    private static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
    private Color top;
    private Color bottom;
    private Color activeTop;
    private Color activeBottom;
    private Color hoverTop;
    private Color hoverBottom;
    private Rounded rounded;
    private int arc;
    protected JLabel label = new JLabel();
    private JLabel leadingIconLabel;
    private JPanel innerPanel;
    private static final String TAB_SELECTED = "selected";
    /**
     * This listener is installed by activateHover and removed by deactivateHover; it ignores
     * events while the panel is disabled, and each repaint makes makeBackground pick the new pair.
     */
    private MouseAdapter hoverListener = new MouseAdapter() {

        @Override
        public void mouseEntered(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            hover = true;
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            hover = false;
            repaint();
        }

    };
    public boolean hover;
    private boolean active;
    private LicenseValidator licenseValidator;
    private Runnable tooltipCallback;

    public GradientLabel(String text) {
        // Uses the same gray (242,242,242) for both ends, so the default label paints flat.
        this(text, new Color(242, 242, 242), new Color(242, 242, 242), null);
    }

    /**
     * All three color pairs start equal to from/to, so hover and focus cause no visible change
     * until a longer constructor or a setter changes them.
     */
    public GradientLabel(String text, Color from, Color to, String southLabelText) {
        super(new BorderLayout());
        setTop(from);
        setBottom(to);
        setHoverTop(from);
        setHoverBottom(to);
        setActiveTop(from);
        setActiveBottom(to);
        setRounded(Rounded.NONE);
        setArc(0);

        label.setText(text);
        setBackground(TRANSPARENT_COLOR);
        setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);

        addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (!isEnabled()) {
                    return;
                }
                activate();
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (!isEnabled()) {
                    return;
                }
                deactivate();
            }
        });

        // Focus on the inner label sets a non-transparent background unless the tab is active, and
        // that fill paints over the gradient; losing focus restores the transparent color.
        label.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (!getActive()) {
                    setBackground(GlobalStyles.AddFlyoutMenu.HOVERED_BACKGROUND);
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                setBackground(TRANSPARENT_COLOR);
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                // Taking focus fires the panel's focusGained listener, which calls activate.
                if (!hasFocus()) {
                    grabFocus();
                }
            }
        });
        layoutInnerComponents(southLabelText);
    }

    public JLabel getLabel() {
        return label;
    }

    /**
     * With a non-blank second text, a MigLayout stacks the two labels with a 2 px left gap, 4 px
     * above, 2 px between and 4 px below. Otherwise the label alone sits in CENTER with 6/7 px
     * padding.
     */
    public void layoutInnerComponents(String southLabelText) {
        if (southLabelText != null && !southLabelText.trim().isEmpty()) {
            label.setBorder(createBorderWithouthInsets());
            innerPanel = new JPanel(new MigLayout("wrap", "2[]0", "4[]2[]4"));
            innerPanel.setOpaque(false);
            innerPanel.add(label);
            JLabel southLabel = new JLabel(southLabelText);
            southLabel.setFont(getSmallFont());
            southLabel.setBorder(createBorderWithouthInsets());
            southLabel.setForeground(GlobalStyles.subtleInformationColor());
            innerPanel.add(southLabel);
            add(innerPanel);
        } else {
            label.setBorder(new EmptyBorder(6, 7, 6, 7));
            add(label, BorderLayout.CENTER);
        }
    }

    private Font getSmallFont() {
        // Derives the second text's font 3 points smaller than the label's; for example, 12 pt
        // becomes 9 pt.
        return label.getFont().deriveFont(label.getFont().getSize() - 3f);
    }

    /**
     * The override of getBorderInsets() returns zero insets, the same as the zero widths passed
     * in.
     */
    private EmptyBorder createBorderWithouthInsets() {
        return new EmptyBorder(0, 0, 0, 0) {
            public Insets getBorderInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    public Icon getIcon() {
        return label.getIcon();
    }

    public void setHorizontalTextPosition(int position) {
        label.setHorizontalTextPosition(position);
    }

    /**
     * Removes any previous leading icon first, so a null icon just clears it; a new icon goes in
     * the WEST slot with no padding.
     */
    public void setLeadingIcon(Icon icon) {
        if (leadingIconLabel != null) {
            remove(leadingIconLabel);
        }
        if (icon != null) {
            leadingIconLabel = new JLabel(icon);
            leadingIconLabel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            add(leadingIconLabel, BorderLayout.WEST);
        }
    }

    @Override
    public Point getToolTipLocation(MouseEvent e) {
        // Places the tooltip 20 px left of and 20 px above the pointer.
        return new Point(e.getX() - 20, e.getY() - 20);
    }

    @Override
    public JToolTip createToolTip() {
        // A new factory is built for each tooltip from the current validator and callback; if it
        // returns null, the Swing default tooltip is used.
        TooltipFactory tooltipFactory = new TooltipFactory(licenseValidator, true, tooltipCallback);
        JToolTip toolTip = tooltipFactory.createToolTip(getToolTipText(), null, this);
        if (toolTip != null) {
            return toolTip;
        } else {
            return super.createToolTip();
        }
    }

    public void setTooltipCallback(Runnable r) {
        this.tooltipCallback = r;
    }

    public void setLicenseValidator(LicenseValidator licenseValidator) {
        this.licenseValidator = licenseValidator;
    }

    /**
     * Sets both the hover and active pairs to the hover colors and installs the hover listener,
     * which the four-argument constructor does not do.
     */
    GradientLabel(String text, Color from, Color to, Color hoverTop, Color hoverBottom) {
        this(text, from, to, null);
        setActiveTop(hoverTop);
        setActiveBottom(hoverBottom);
        setHoverTop(hoverTop);
        setHoverBottom(hoverBottom);
        activateHover();
    }

    public GradientLabel(String text, Color from, Color to, Color hoverTop, Color hoverBottom, Color activeTop, Color activeBottom) {
        this(text, from, to, hoverTop, hoverBottom);
        setActiveTop(activeTop);
        setActiveBottom(activeBottom);
    }

    GradientLabel(String text, Color from, Color to, Color hoverTop, Color hoverBottom, Color activeTop, Color activeBottom, Rounded rounded, int arc) {
        this(text, from, to, hoverTop, hoverBottom, activeTop, activeBottom);
        setRounded(rounded);
        setArc(arc);
    }

    /**
     * Removes every focus listener, including the one that activates and deactivates, so focus no
     * longer changes the active state.
     */
    public void clearFocusListeners() {
        for (FocusListener listener : getFocusListeners()) {
            removeFocusListener(listener);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D graphics = (Graphics2D) g;
        graphics.setPaint(makeBackground());
        // LEFT fills the right half as a plain rectangle, then a rounded rectangle from 0 to
        // width/2+arc whose right corners fall inside that plain fill; with width 100 and arc 8,
        // the rectangle spans 50–100 and the rounded one 0–58. RIGHT mirrors this: a plain fill
        // over 0–58, then a rounded shape starting at 51.
        switch (rounded) {
            case LEFT:
                graphics.fillRect(getWidth() / 2, 0, getWidth(), getHeight());
                graphics.fillRoundRect(0, 0, getWidth() / 2 + arc, getHeight(), arc, arc);
                break;
            case RIGHT:
                graphics.fillRect(0, 0, getWidth() / 2 + arc, getHeight());
                graphics.fillRoundRect(getWidth() / 2 + 1, 0, getWidth() / 2, getHeight(), arc, arc);
                break;
            case BOTH:
                graphics.fillRoundRect(0, 0, getWidth(), getHeight(), arc, arc);
                break;
            case NONE:
                graphics.fillRect(0, 0, getWidth(), getHeight());
                break;
        }
        super.paintComponent(g);
    }

    public void activate() {
        active = true;
        // The "selected" accessible description marks the active tab for assistive tools;
        // deactivate clears it to an empty string.
        label.getAccessibleContext().setAccessibleDescription(TAB_SELECTED);
        repaint();
    }

    public void activateHover() {
        addMouseListener(hoverListener);
    }

    public void deactivateHover() {
        removeMouseListener(hoverListener);
    }

    public void deactivate() {
        active = false;
        label.getAccessibleContext().setAccessibleDescription("");
        repaint();
    }

    /**
     * Only the inner label is enabled or disabled; the panel's own enabled state, which the
     * listeners check, stays unchanged.
     */
    public void enableText(boolean enabled) {
        label.setEnabled(enabled);
        repaint();
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Active takes precedence over hover, and hover over the base pair.
     */
    private Paint makeBackground() {
        if (active) {
            return createGradient(activeTop, activeBottom);
        } else if (hover) {
            return createGradient(hoverTop, hoverBottom);
        } else {
            return createGradient(top, bottom);
        }
    }

    private GradientPaint createGradient(Color start, Color bottom) {
        // The gradient runs from y=0 to the current height and is rebuilt on each paint, so it
        // follows resizes.
        return new GradientPaint(0, 0, start, 0, getHeight(), bottom);
    }

    public void setTop(Color top) {
        this.top = top;
    }

    public void setBottom(Color bottom) {
        this.bottom = bottom;
    }

    public void setActiveTop(Color activeTop) {
        this.activeTop = activeTop;
    }

    public void setActiveBottom(Color activeBottom) {
        this.activeBottom = activeBottom;
    }

    public void setHoverTop(Color hoverTop) {
        this.hoverTop = hoverTop;
    }

    public void setHoverBottom(Color hoverBottom) {
        this.hoverBottom = hoverBottom;
    }

    public void setRounded(Rounded rounded) {
        this.rounded = rounded;
    }

    public void setArc(int arc) {
        this.arc = arc;
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Creates the context lazily on the first call and reports the LABEL role instead of a
        // panel role.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleGradientLabel();
        }
        return accessibleContext;
    }

    public enum Rounded {
        LEFT, RIGHT, BOTH, NONE
    }

    class AccessibleGradientLabel extends AccessibleJPanel {

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

    }

}
