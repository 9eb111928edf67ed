/*
 * Shows a message above one button per option and records which button the user pressed.
 * buildContent creates a button for each option; each button stores its own index in decision and
 * then calls dialogCancelled. getDecision returns that index, or -1 if no option button was
 * pressed. buildContent must run before doBeforeShow, because that is where the button matching
 * defaultOption is found and then focused.
 */
package com.eviware.soapui.ui.support.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.swing.TextAreaFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

public class ExitOrNewSettings extends DarkDialog {

    private final String text;
    private final String[] options;
    private final String defaultOption;
    private JTextArea messageLabel;
    /**
     * Stays -1 unless an option button fires; otherwise it is an index into options.
     */
    private int decision = -1;
    private JButton buttonToFocus = null;

    public ExitOrNewSettings(String title, String text, String[] options, String defaultOption) {
        super(title, null);
        this.text = text;
        this.options = options;
        this.defaultOption = defaultOption;
    }

    @Override
    public JComponent buildContent() {
        int i;
        // 8px padding on top and bottom between rows and 20px padding on the
        // left and right
        panel = new SBPanel(new MigLayout("wrap", "20[fill]20", "8[fill]8"));

        messageLabel = TextAreaFactory.createInspectorTextArea();

        messageLabel.setText(this.text);
        panel.add(messageLabel);

        for (i = 0; i < options.length; i++) {
            // The loop counter is copied into a final local so that each anonymous action keeps
            // its own position; for example, the third button sets decision to 2.
            final int currentIndex = i;
            JButton button = buildButton(false).setAction(new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    decision = currentIndex;
                    // The result is carried by decision, not by whether the dialog was approved.
                    dialogCancelled();
                }
            }).setText(options[i]).build();
            addButton(button);
            // If several options equal the default, the last matching button is the one that gets
            // focus.
            if (StringUtils.sameString(this.defaultOption, options[i])) {
                this.buttonToFocus = button;
            }
        }
        initColors();
        return panel;
    }

    /**
     * Meaningful only after the dialog has closed; callers map the index back to the options array
     * they passed in.
     */
    public int getDecision() {
        return decision;
    }

    private void initColors() {
        messageLabel.setForeground(GlobalColors.ASH);
        messageLabel.setBackground(getDefaultBackgroundColor());
    }

    @Override
    protected void doBeforeShow() {
        super.doBeforeShow();
        // no button matches when the default option is not among the options
        if (buttonToFocus != null) {
            buttonToFocus.requestFocus();
        }
    }

}
