/*
 * Shows a fixed-size prompt with a caption, a description, an optional help link and Continue and
 * Cancel buttons. Both buttons only hide the dialog, and the caller then asks isCancelled, which
 * is true unless Continue was pressed.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

public class ConfigureGitDialog extends ReadyApiBaseDialog {

    private static final MessageSupport messages = MessageSupport.getMessages(ConfigureGitDialog.class);

    private static final String DIALOG_TITLE = "Configure Git";
    /**
     * Starts true, so any close other than Continue, including Cancel, reads as cancelled.
     */
    private boolean cancelled = true;

    public ConfigureGitDialog() {

        super(DIALOG_TITLE,
                new Dimension(550, 250), messages.get("ConfigureGitDialog.Help.Link.Text"), "/integrations/git/project-structure.html");

    }

    public JComponent buildContent() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new MigLayout("wrap 1", "16[grow,fill]16", "16[]8[]0"));

        JLabel caption = new JLabel(messages.get("ConfigureGitDialog.Caption"));
        // Font sizes go through ScreenHelper so the text scales with the display.
        caption.setFont(GlobalStyles.Fonts.createSemibold(ScreenHelper.getScaledValue(16)));

        JLabel description = new JLabel(messages.get("ConfigureGitDialog.Description"));
        description.setFont(GlobalStyles.Fonts.createRegular(ScreenHelper.getScaledValue(12)));

        mainPanel.add(caption);
        mainPanel.add(description);
        return mainPanel;
    }

    @Override
    protected JComponent createFrameAndContent() {
        // hidemode 3 lets hidden parts take no space; the first row grows with the content and
        // push keeps the button strip at the bottom.
        final JPanel frameAndContent = new JPanel(new MigLayout("wrap, hidemode 3", "0[grow,fill]0", "0[grow,fill]push[]0"));
        final JPanel buttonsPanelAndHelpLink = new JPanel(new MigLayout("hidemode 2", "20[]push[]0", "0[]0"));
        buttonsPanelAndHelpLink.setBorder(new MatteBorder(1, 0, 0, 0, getBottomPanelDelimeterColor()));
        // Replaces the base dialog's layout, filling the inherited helpLinkPanel and buttonsPanel
        // fields itself.
        helpLinkPanel = new JPanel(new MigLayout("", "0[]0", "0[]0"));
        helpLinkPanel.add(UISupport.createLabelExternalLink(helpLinkUrl, helpLinkText));
        // The link shows only when both text and URL are non-null; the constructor passes both.
        helpLinkPanel.setVisible(helpLinkText != null && helpLinkUrl != null);
        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
        buttonsPanel.setBorder(new EmptyBorder(12, 0, 12, 12));
        buttonsPanelAndHelpLink.add(helpLinkPanel);
        buttonsPanelAndHelpLink.add(buttonsPanel);
        JComponent content = buildContent();
        content.setBorder(buildContentBorder());
        frameAndContent.add(content);
        frameAndContent.add(buttonsPanelAndHelpLink);
        // Called before the two buttons below are added.
        positionCancelButton();

        Button continueBtn = ButtonFactory.createDefaultActionButton()
                .withAction(new ContinueAction()).withSSize();
        // Neither button takes keyboard focus, so focus does not move to a button when the dialog
        // opens.
        continueBtn.setFocusable(false);
        addButton(continueBtn);

        Button cancelBtn = ButtonFactory.createWhiteButton()
                .withAction(new CancelAction()).withSSize();
        cancelBtn.setFocusable(false);
        addButton(cancelBtn);

        return frameAndContent;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    class ContinueAction extends AbstractAction {
        ContinueAction() {
            super("Continue");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Set before hiding, so isCancelled is already false when the caller resumes.
            cancelled = false;
            setVisible(false);
        }
    }

    class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
            putValue("buttonActionName", ButtonAction.TYPE.CANCEL);
        }

        public void actionPerformed(ActionEvent e) {
            // Leaves cancelled unchanged, so it stays true unless Continue ran earlier.
            setVisible(false);
        }
    }
}
