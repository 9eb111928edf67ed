/*
 * Asks for the password needed to decrypt an encrypted settings file. buildContent places a label
 * and a password field in one column, then adds OK and Cancel buttons and applies dark colors.
 * getPassword hands back the typed characters only when the dialog was approved. That lets callers
 * tell a cancel (null) apart from an empty password.
 */
package com.eviware.soapui.ui.support.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldStyle;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class SettingsPasswordPrompt extends DarkDialog {

    protected JLabel label;
    private PasswordField password;

    public SettingsPasswordPrompt() {
        super("File Decryption", null);
    }

    @Override
    public JComponent buildContent() {
        label = new JLabel("The settings file is encrypted. Please specify a password for decryption:");
        password = TextFieldFactory.createPasswordTextField();

        // 8px padding on top and bottom between rows and 20px padding on the
        // left and right
        panel = new SBPanel(new MigLayout("wrap", "20[fill]20", "8[fill]8[fill]8"));

        panel.add(label);
        panel.add(password);
        // The default button is kept in the inherited okButton field.
        okButton = addDefaultButton();
        addCancelButton();
        initColors();
        return panel;
    }

    public char[] getPassword() {
        // Returning null rather than the field's contents means a cancelled prompt never yields
        // the typed characters.
        if (isApproved()) {
            return password.getPassword();
        } else {
            return null;
        }
    }

    private void initColors() {
        label.setForeground(GlobalColors.ASH);
        // The anonymous style calls the parent's color setup first and then replaces the colors
        // with the dark palette.
        TextFieldStyle textFieldStyle = new TextFieldStyle() {
            @Override
            protected void initColors() {
                super.initColors();
                foregroundColor = GlobalColors.ASH;
                backgroundColor = GlobalColors.SMOOTH_DARK;
                borderColor = GlobalColors.LIGHT_SLATE_GRAY;
                borderActiveColor = GlobalColors.ASH;
            }
        };
        // A white caret stays visible against the dark field background.
        password.setCaretColor(Color.WHITE);
        password.withStyle(textFieldStyle);
    }
}
