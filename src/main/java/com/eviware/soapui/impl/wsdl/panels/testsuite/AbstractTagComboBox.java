/*
 * Builds a checkbox combo for picking tags. An options panel with two radio buttons sits above the
 * list and sends "true" or "false" action commands to this object's actionPerformed. Subclasses
 * supply actionPerformed, the info popup and the options text. When the model has no items,
 * opening the popup shows the info popup instead, and the combo shows the NONE text as its only
 * entry. When items are checked, the displayed text is those items joined by commas.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.japura.gui.AbstractComboBox;
import org.japura.gui.CheckComboBox;
import org.japura.gui.renderer.CheckListRenderer;

public abstract class AbstractTagComboBox extends CheckComboBox implements ActionListener {

    private static final MessageSupport MESSAGES = MessageSupport.getMessages(AbstractTagComboBox.class);

    private static final String SELECT_TEST_CASES_CONTAINING = "Select test cases containing";
    private static final String TEST_CASE_SELECTION_OPTIONS = "Test case selection options";
    /**
     * Built on first show and then reused, so it is created at most once per combo.
     */
    private Popup infoPopup;
    /**
     * Cached so that the same panel, and with it the same radio selection, comes back each time
     * the popup component is rebuilt.
     */
    private JPanel optionsPanel;

    public AbstractTagComboBox() {
        super();
        setRenderer(new TagCheckListRenderer());
        // NONE reads "All". ALL and MULTIPLE are blank because getTextFor replaces them with the
        // checked item list whenever at least one item is checked.
        setTextFor(NONE, "All");
        setTextFor(ALL, "");
        setTextFor(MULTIPLE, "");
    }

    @Override
    public void setPopupVisible(boolean v) {
        // An empty model has no list to show, so open and close requests go to the info popup
        // instead.
        if (getModel().getSize() > 0) {
            super.setPopupVisible(v);
        } else {
            showInfoPopup(v);
        }
    }

    private void showInfoPopup(boolean v) {
        if (v) {
            if (infoPopup == null) {
                infoPopup = createInfoPopup();
            }
            // Placed directly under the combo, at x 0 and y equal to the combo height.
            infoPopup.show(this, 0, this.getHeight());
        } else if (infoPopup != null) {
            infoPopup.setVisible(false);
        }
    }

    protected abstract Popup createInfoPopup();

    protected JLabel createInfoLabel() {
        JLabel label = new JLabel();
        label.setForeground(GlobalStyles.getSubtleInformationColor());
        return label;
    }

    @Override
    protected void updateComboBox() {
        super.updateComboBox();
        // Adds a placeholder entry carrying the NONE text, so an empty combo still shows a label
        // rather than a blank box.
        if (getModel().getSize() == 0) {
            getComboBox().addItem(getTextFor(NONE));
        }
    }

    @Override
    public String getTextFor(CheckState state) {
        // && binds tighter than ||, so this is true for MULTIPLE or ALL. Any other state falls
        // through to the texts set in the constructor.
        if (state != null && state == CheckState.MULTIPLE || state == CheckState.ALL) {
            List checkeds = getModel().getCheckeds();
            if (checkeds.size() > 0) {
                // Checked items "smoke" and "slow" give "smoke, slow". Items are cast to String,
                // so the model is expected to hold strings.
                String text = (String) checkeds.get(0);
                for (int i = 1; i < checkeds.size(); i++) {
                    text += ", " + checkeds.get(i);
                }
                return text;
            }
        }
        return super.getTextFor(state);
    }

    @Override
    protected JComponent getPopupComponent() {
        JPanel panel = new JPanel(new BorderLayout());
        JComponent popup = super.getPopupComponent();
        popup.setFocusable(true);
        panel.add(popup, BorderLayout.CENTER);
        JPanel options = createOptionsPanel();
        // Draws a line on the top and sides only, leaving the bottom open where the list sits
        // below. The border is set again on each call even though the panel is cached.
        options.setBorder(new CompoundBorder(new MatteBorder(1, 1, 0, 1, Color.BLACK), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        panel.add(options, BorderLayout.NORTH);
        return panel;
    }

    private JPanel createOptionsPanel() {
        if (optionsPanel != null) {
            return optionsPanel;
        }

        optionsPanel = new JPanel() {
            @Override
            public AccessibleContext getAccessibleContext() {
                // Creates the accessible context on first request with a combo box role, so
                // assistive tools announce the options panel as a combo box.
                if (this.accessibleContext == null) {
                    this.accessibleContext = new ComboBoxPanel();
                }
                return this.accessibleContext;
            }

            class ComboBoxPanel extends JPanel.AccessibleJPanel {
                @Override
                public AccessibleRole getAccessibleRole() {
                    return AccessibleRole.COMBO_BOX;
                }
            }
        };

        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

        JLabel labelText = new JLabel(getOptionsInfoText());
        labelText.setAlignmentX(Component.LEFT_ALIGNMENT);
        optionsPanel.add(labelText);

        JRadioButton allButton = new JRadioButton(MESSAGES.get("AbstractTagComboBox.Tags.OptionsPanel.ButtonAll"));
        allButton.setMnemonic(KeyEvent.VK_A);
        // The command string "true" marks the all option and "false" the any option.
        // actionPerformed receives it through this object as listener.
        allButton.setActionCommand(Boolean.toString(true));
        allButton.addActionListener(this);
        // Starts selected. Because the panel is cached, a later choice stays in place across popup
        // openings.
        allButton.setSelected(true);
        allButton.getAccessibleContext().setAccessibleName(SELECT_TEST_CASES_CONTAINING + " " + MESSAGES.get("AbstractTagComboBox.Tags.OptionsPanel.ButtonAll"));
        allButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        JRadioButton anyButton = new JRadioButton(MESSAGES.get("AbstractTagComboBox.Tags.OptionsPanel.ButtonAny"));
        anyButton.setActionCommand(Boolean.toString(false));
        anyButton.setMnemonic(KeyEvent.VK_O);
        anyButton.addActionListener(this);
        anyButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        anyButton.getAccessibleContext().setAccessibleName(SELECT_TEST_CASES_CONTAINING + " " + MESSAGES.get("AbstractTagComboBox.Tags.OptionsPanel.ButtonAny"));

        // Grouping makes selecting one button clear the other.
        ButtonGroup group = new ButtonGroup();
        group.add(allButton);
        group.add(anyButton);

        optionsPanel.getAccessibleContext().setAccessibleName(TEST_CASE_SELECTION_OPTIONS);
        optionsPanel.add(allButton);
        optionsPanel.add(anyButton);

        return optionsPanel;
    }

    protected abstract String getOptionsInfoText();

    private class TagCheckListRenderer extends CheckListRenderer {

        public TagCheckListRenderer() {
            super();
            // Overrides the colour fields inherited from the list renderer with the shared style
            // colours and pads each cell by 3 pixels.
            background = GlobalStyles.getDefaultPanelBackgroundColor();
            selectionForeground = Color.BLACK;
            selectionBackground = GlobalStyles.getDefaultSelectedColor();
            setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        }
    }

}
