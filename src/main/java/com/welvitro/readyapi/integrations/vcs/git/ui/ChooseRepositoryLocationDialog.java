/*
 * Asks for a repository folder path and, on Continue, checks that it is non-empty and exists, then
 * records it and disposes the dialog. The caller reads getRepositoryLocation after the dialog
 * closes; it stays null unless Continue passed both checks.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FolderTextField;
import com.welvitro.soapui.ui.dialogs.BaseDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ChooseRepositoryLocationDialog extends BaseDialog {

    private static final MessageSupport messages = MessageSupport.getMessages(ChooseRepositoryLocationDialog.class);

    private static final int DIALOG_WIDTH = 610;
    private static final int DIALOG_HEIGHT = 331;
    private static final Color separatorColor = GlobalStyles.Common.HORIZONTAL_LINE_COLOR;

    private FolderTextField locationField;
    private String selectedLocation = null;

    public ChooseRepositoryLocationDialog() {
        super(messages.get("ChooseRepositoryLocationDialog.Title"));
        // Using the same size as preferred, minimum and maximum keeps the dialog fixed at 610x331.
        Dimension dialogSize = new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
        setPreferredSize(dialogSize);
        setMinimumSize(dialogSize);
        setMaximumSize(dialogSize);
        setLocationRelativeTo(UISupport.getMainFrame());
        pack();
        getContentPane().requestFocusInWindow();
    }

    @Override
    protected JPanel buildMessagePanel() {
        // Rows: 24px above the title, 20px to the location label, 4px to the field and 10px below
        // it.
        MigLayout layout = new MigLayout("wrap",
                "20[grow, fill]20",
                "24[]20[]4[]10");
        JPanel messagePanel = new JPanel(layout);
        // One-pixel lines on the top and bottom edges only, setting the message area apart from
        // what lies above and below it.
        messagePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, separatorColor));
        messagePanel.setBackground(GlobalColors.SNOW_WHITE_COLOR);

        JLabel titleLabel = new JLabel(messages.get("ChooseRepositoryLocationDialog.ChooseLabel.Text"));
        titleLabel.setFont(GlobalStyles.Fonts.createSemibold(16));
        messagePanel.add(titleLabel);

        JLabel locationTextLabel = new JLabel(messages.get("ChooseRepositoryLocationDialog.LocationLabel.Text"));
        locationTextLabel.setFont(GlobalStyles.Fonts.createSemibold(14));
        locationTextLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        messagePanel.add(locationTextLabel);

        locationField = new FolderTextField(
                messages.get("ChooseRepositoryLocationDialog.LocationLabel.Text"),
                messages.get("ChooseRepositoryLocationDialog.FolderField.HintText"));
        messagePanel.add(locationField);

        return messagePanel;
    }

    @Override
    protected JPanel buildBottomButtonsPanel() {
        // push moves both buttons to the right edge, with 8px between them and a 22px right
        // margin.
        JPanel bottomButtonsPanel = new JPanel(new MigLayout("", "push[]8[]22", "10[]10"));
        bottomButtonsPanel.add(createContinueButton());
        bottomButtonsPanel.add(buildCancelButton());

        return bottomButtonsPanel;
    }

    private Button createContinueButton() {
        Button okButton = ButtonFactory.createDefaultActionButton()
                .withText(messages.get("ChooseRepositoryLocationDialog.ContinueButton.Text"));
        okButton.addActionListener(createContinueListener());

        // A fixed 105x28 size keeps the Continue button from resizing with its text or the layout.
        Dimension buttonSize = new Dimension(105, 28);
        okButton.setMinimumSize(buttonSize);
        okButton.setPreferredSize(buttonSize);
        okButton.setMaximumSize(buttonSize);

        return okButton;
    }

    private ActionListener createContinueListener() {
        return e -> onContinueClicked();
    }

    private void onContinueClicked() {
        String enteredRepositoryLocation = locationField.getText();
        // Empty or null input shows an error and keeps the dialog open with no location recorded.
        if (StringUtils.isNullOrEmpty(enteredRepositoryLocation)) {
            UISupport.showErrorMessage(messages.get("ChooseRepositoryLocationDialog.EmptyRepositoryLocation.Error"));
            return;
        }
        // Any existing path passes, whether file or folder; Files.notExists returns false when
        // existence cannot be determined, so such a path is also accepted.
        if (Files.notExists(Paths.get(enteredRepositoryLocation))) {
            UISupport.showErrorMessage(messages.get("ChooseRepositoryLocationDialog.IncorrectRepositoryLocation.Error"));
            return;
        }

        // Set only after both checks pass, so a non-null result always names a path that existed
        // when Continue was clicked.
        selectedLocation = enteredRepositoryLocation;
        dispose();
    }

    @Nullable
    public String getRepositoryLocation() {
        return selectedLocation;
    }

}
