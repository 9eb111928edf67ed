package com.eviware.soapui.ui.common.dialog;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.button.CancelButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Base class for modal dialogs.
 *
 */
public abstract class ReadyApiBaseDialog extends JDialog {
    public final static String DEFAULT_OK_ACTION_NAME = "OK";
    public final static String CANCEL_ACTION_NAME = "Cancel";
    protected static final int BOTTOM_PANEL_BORDER_GAP = 12;

    /**
     * 12 px top, bottom and right, with no left inset. The left gap comes from the bottom panel's
     * "20" column constraint.
     */
    protected Border DEFAULT_EMPTY_BORDER = BorderFactory.createEmptyBorder(BOTTOM_PANEL_BORDER_GAP, 0, BOTTOM_PANEL_BORDER_GAP, BOTTOM_PANEL_BORDER_GAP);
    private boolean approved = false;
    protected boolean layoutInitialized = false;
    protected JPanel buttonsPanel;
    protected Button cancelButton;
    protected String helpLinkText;
    protected String helpLinkUrl;
    protected JPanel helpLinkPanel;
    protected JPanel bottomPanel;

    /**
     * Common constructor.
     *
     * @param caption    Dialog caption string, shown in the title bar.
     * @param dimension  Dialog desired size
     */
    public ReadyApiBaseDialog(String caption, @Nullable Dimension dimension) {
        // Owned by the main frame. Being modal, show() blocks the caller until the dialog is
        // disposed.
        super(UISupport.getMainFrame());
        setModal(true);
        setTitle(caption);
        setIconImages(UISupport.getFrameIcons());
        if (dimension != null) {
            setPreferredSize(dimension);
        }
    }

    /**
     * Constructor with built-in help link.
     *
     * @param caption       Dialog caption string, shown in the title bar.
     * @param dimension     Dialog desired size
     * @param helpLinkText  Clickable help link text, leave blank or null if link should not be shown
     * @param helpLinkUrl   Full help link URL, leave blank or null if link should not be shown
     */
    public ReadyApiBaseDialog(String caption, @Nullable Dimension dimension, @Nullable String helpLinkText,
                              @Nullable String helpLinkUrl) {
        this(caption, dimension);
        this.helpLinkText = helpLinkText;
        this.helpLinkUrl = helpLinkUrl;
    }

    /**
     * Scans from the end, so only the last CancelButton in the panel is moved. On Mac it goes
     * first, elsewhere it goes last. Nothing happens if it is already there or none is present.
     * buttonsPanel must already exist.
     */
    protected void positionCancelButton() {
        for (int i = buttonsPanel.getComponents().length - 1; i >= 0; i--) {
            Component component = buttonsPanel.getComponents()[i];
            if (component instanceof CancelButton) {
                if (UISupport.isMac()) {
                    // Move the Cancel button to the beginning of the panel
                    if(i!=0) {
                        buttonsPanel.remove(i);
                        buttonsPanel.add(component, 0);
                    }
                } else if (i != buttonsPanel.getComponents().length - 1) {
                    buttonsPanel.remove(i);
                    buttonsPanel.add(component);
                }
                break;
            }
        }
    }

    /**
     * Constructor with built-in help link.
     *
     * @param caption       Dialog caption string, shown in the title bar.
     * @param dimension     Dialog desired size
     * @param minimumSize   Dialog minimum size
     * @param helpLinkText  Clickable help link text, leave blank or null if link should not be shown
     * @param helpLinkUrl   Full help link URL, leave blank or null if link should not be shown
     */
    public ReadyApiBaseDialog(String caption, @Nullable Dimension dimension, @Nullable Dimension minimumSize,
                              @Nullable String helpLinkText, @Nullable String helpLinkUrl) {
        this(caption, dimension, helpLinkText, helpLinkUrl);
        // Passing null restores AWT's default minimum size.
        this.setMinimumSize(minimumSize);
    }

    protected Color getBottomPanelDelimeterColor() {
        return GlobalStyles.defaultBorderColor();
    }

    protected Color getDefaultBackgroundColor() {
        return GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
    }

    protected Border getDefaultBottomPanelBorder() {
        return new CompoundBorder(new MatteBorder(1,0,0,0, getBottomPanelDelimeterColor()), DEFAULT_EMPTY_BORDER);
    }

    /**
     * The help link is shown only when both text and URL are non-null. The label is created either
     * way and simply hidden.
     */
    protected JComponent createFrameAndContent() {
        boolean showHelpLink = true;
        if (helpLinkText == null || helpLinkUrl == null) {
            showHelpLink = false;
        }
        // Zero outer gaps. The content row grows and fills, and "push" keeps the bottom panel at
        // the bottom. With hidemode 3, hidden components take no space.
        JPanel contentPanel = new JPanel(new MigLayout("wrap, hidemode 3", "0[grow, fill]0", "0[grow,fill]push[]0"));
        contentPanel.setBackground(getDefaultBackgroundColor());

        helpLinkPanel = new JPanel(new MigLayout("wrap", "0[]0", "0[]0"));
        helpLinkPanel.setBackground(getDefaultBackgroundColor());
        helpLinkPanel.add(UISupport.createLabelExternalLink(helpLinkUrl, helpLinkText));
        helpLinkPanel.setVisible(showHelpLink);
        // buttonsPanel exists only from here on. buildContent() runs later, so subclasses may add
        // buttons there.
        buildButtonsPanel();
        buttonsPanel.setBackground(getDefaultBackgroundColor());
        // With hidemode 2, a hidden help panel is sized to zero but keeps its gaps.
        bottomPanel = new JPanel(new MigLayout("hidemode 2", "20[]push[]0", "0[]0"));
        bottomPanel.setBackground(getDefaultBackgroundColor());
        bottomPanel.setBorder(getDefaultBottomPanelBorder());
        bottomPanel.add(helpLinkPanel);
        bottomPanel.add(buttonsPanel);

        JComponent content = buildContent();
        content.setBorder(buildContentBorder());
        content.setBackground(getDefaultBackgroundColor());
        contentPanel.add(content);
        // Runs after buildContent() so a cancel button added there is also repositioned.
        positionCancelButton();
        contentPanel.add(bottomPanel);
        return contentPanel;
    }

    protected void buildButtonsPanel() {
        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
    }

    protected Border buildContentBorder() {
        return new MatteBorder(1,0,0,0, GlobalStyles.defaultBorderColor());
    }

    public abstract JComponent buildContent();


    /**
     * Builds the layout only once and returns true only on that first call. Escape is bound to
     * dialogCancelled(), so it behaves like the default cancel button even when a custom cancel
     * action is set.
     */
    public boolean initLayout() {
        if (!layoutInitialized) {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            getContentPane().add(createFrameAndContent());
            pack();
            setResizable(false);
            getRootPane().registerKeyboardAction(escapeKeyActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            layoutInitialized = true;
            return true;
        } else {
            return false;
        }
    }

    protected ActionListener escapeKeyActionListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialogCancelled();
            }
        };
    }

    @Override
    public void show() {
        // Component.setVisible(true) also ends up here, so the layout is built lazily on first
        // display, before the modal call blocks.
        doBeforeShow();
        super.show();
    }

    protected void doBeforeShow() {
        initLayout();
        // Runs after initLayout(), which turned resizing off. Later shows re-center the dialog but
        // do not rebuild it.
        setResizable(true);
        UISupport.centerDialog(this);
    }

    /**
     * Throws NullPointerException if called before createFrameAndContent() has created
     * buttonsPanel.
     */
    public void addButton(JButton button) {
        buttonsPanel.add(button);
    }

    protected JButton addDefaultButton() {
        JButton defaultButton = ButtonFactory.createModalDialogButton(true).withAction(new DefaultOkButtonAction());
        addDefaultButton(defaultButton);
        return defaultButton;
    }

    protected void addDefaultButton(JButton defaultButton) {
        addButton(defaultButton);
        // Enter activates this button anywhere in the dialog.
        rootPane.setDefaultButton(defaultButton);
    }

    protected void setBottomPanelVisible(boolean visible) {
        if (bottomPanel != null){
            bottomPanel.setVisible(visible);
        }
    }

    public class DefaultOkButtonAction extends AbstractAction {

        public DefaultOkButtonAction() {
            this(DEFAULT_OK_ACTION_NAME);
        }

        public DefaultOkButtonAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A false result leaves the dialog open and approved unchanged.
            if (checkOkButtonConditions()) {
                dialogApproved();
            }
        }

    }

    /**
     * Method is called by the default cancel button
     */

    protected void dialogCancelled() {
        // Disposes without touching approved, so isApproved() stays false unless OK succeeded
        // earlier.
        dispose();
    }

    /**
     * Checks if the conditions to close the dialog successfully have been met.
     *
     * @return boolean whether the ok button action is considered having performed successfully or not. Fx if there are mandatory fields to be filled
     *         and these fields are empty then this should be considered a situation where all the conditions have not been met and the method should
     *         return false. In this case the actionPerformed method will not result in the dialog being closed and you could present an error message
     *         to the user. By default this method returns true in order to mirror the existing behavior
     */
    protected boolean checkOkButtonConditions() {
        return true;
    }

    /**
     * Method is called by the default OK button
     */
    protected void dialogApproved() {
        // Set before dispose() so code resuming after the modal show() sees true.
        approved = true;
        dispose();
    }

    /**
     * False until dialogApproved() runs. Nothing resets it to false.
     */
    public boolean isApproved() {
        return approved;
    }

    public void addCancelButton() {
        addCancelButton(null);
    }

    public void addCancelButton(@Nullable Action action) {
        cancelButton = ButtonFactory.createModalDialogButton(false);
        cancelButton.withText(CANCEL_ACTION_NAME);
        // A null action falls back to DefaultCancelButtonAction, which calls dialogCancelled().
        cancelButton.withAction(action != null ? action : new DefaultCancelButtonAction());
        addButton(cancelButton);
    }

    public class DefaultCancelButtonAction extends AbstractAction {

        public DefaultCancelButtonAction() {
            super(CANCEL_ACTION_NAME);
        }

        @Override
        public void actionPerformed(ActionEvent doAction) {
            dialogCancelled();
        }

    }

}
