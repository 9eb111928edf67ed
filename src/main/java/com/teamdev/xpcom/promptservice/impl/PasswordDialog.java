/*
 * Shows a modal Swing dialog that asks for a password, and optionally a user name and a "remember"
 * flag, and returns the answers through one-element arrays supplied by the caller. The constructor
 * stores those arrays in static fields and clears them. setVisible then blocks until OK or Cancel
 * disposes the window, and OK writes the field values back and sets the static result. Because the
 * arrays and the result are static, they belong to whichever dialog was built last.
 */
package com.teamdev.xpcom.promptservice.impl;

import com.jniwrapper.PlatformContext;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PasswordDialog extends JDialog {

    /**
     * Cancel is also what a dialog closed without OK reports, since the constructor resets the
     * result to it.
     */
    public final static byte RESULT_OK = 0;
    public final static byte RESULT_CANCEL = -1;

    /**
     * These point at the caller's arrays for the most recently constructed dialog, so the OK
     * action can write into them. A null array means that part of the dialog is absent.
     */
    private static String[] userNameOut = null;
    private static String[] passwordOut = null;
    private static boolean[] rememberOut = null;
    private static byte result = RESULT_CANCEL;

    private final JLabel messageLabel;
    private final JTextField userNameField;
    private final JPasswordField passwordField;
    private final JCheckBox rememberBox;
    private final JButton okButton;
    private final JButton cancelButton;

    private static final long serialVersionUID = 1L;

    /**
     * The password array must have at least one element, because its first slot is used without a
     * null check. A null userName or rememberState leaves out the user-name field or the check
     * box. Because the dialog is modal, the lines after setVisible run only once it has been
     * disposed.
     */
    public static byte showDialog(Window parentFrame, final String text,
            final String title, final String[] userName,
            final String[] password, final String rememberLabel,
            final boolean[] rememberState) {
        final PasswordDialog dlg = new PasswordDialog(parentFrame, title, text,
                userName, password, rememberLabel, rememberState);
        dlg.setVisible(true);
        if (userName != null) {
            userName[0] = userNameOut[0];
        }
        password[0] = passwordOut[0];
        if(rememberState != null) {
            password[0] = passwordOut[0];
        }
        return result;
    }

    /**
     * The window is owned by JOptionPane's shared root frame, and setModal(true) makes setVisible
     * block the caller until dispose.
     */
    private PasswordDialog(final Window parent, final String title,
            final String text, final String[] userName,
            final String[] password, final String rememberLabel,
            final boolean[] rememberSate) {
        super(JOptionPane.getRootFrame(), title);
        setModal(true);
        userNameOut = userName;
        passwordOut = password;
        rememberOut = rememberSate;
        messageLabel = new JLabel(text);
        // Fields start from the caller's current values; for example, userName {"guest"} pre-fills
        // the box with guest.
        userNameField = userName != null ? new JTextField(userName[0]) : null;
        passwordField = new JPasswordField(password[0]);
        okButton = new JButton(new OkAction());
        cancelButton = new JButton(new CancelAction());
        rememberBox = null == rememberSate ? null : new JCheckBox(
                rememberLabel);
        if (rememberBox != null) {
            rememberBox.setSelected(rememberSate[0]);
        }
        layoutComponents();
        // The out slots are cleared only after the fields have read their initial values. Clearing
        // them first would open the dialog with empty text and an unchecked box.
        if(userName != null) {
            userNameOut[0] = null;
        }
        passwordOut[0] = null; 
        if(rememberSate != null) {
            rememberOut[0] = false;
        }
        // Resetting the shared result means a dialog closed without OK reports RESULT_CANCEL, even
        // if an earlier dialog ended with OK.
        result = RESULT_CANCEL;
    }

    /**
     * Places the components on a GridBag grid. Row 0 holds the key icon and the message. Below it
     * come the optional user-name row, the password row and the optional check box, and last the
     * button panel spanning three columns.
     */
    private void layoutComponents() {
        final JPanel contPane = new JPanel();
        setContentPane(contPane);
        contPane.setBorder(new EmptyBorder(11, 7, 7, 11));
        GridBagLayout layout = new GridBagLayout();
        layout.rowWeights = new double[] { 0.3, 0.6, 0.3 };
        contPane.setLayout(layout);

        GridBagConstraints constraints = new GridBagConstraints();
        final Dimension tfDim = new Dimension(150, 20);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 5, 0);

        /* Add Icon */
        final JLabel iconLabel = new JLabel();
        iconLabel.setIcon(new ImageIcon(this.getClass().getResource("key.png")));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        contPane.add(iconLabel, constraints);

        /* Add Message Label */
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        contPane.add(messageLabel, constraints);

        // With a user name, the password moves down to row 2; without one, it takes row 1 directly
        // under the message.
        if (null != userNameField) {

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            contPane.add(new Label("User name:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = 2;
            userNameField.setPreferredSize(tfDim);
            contPane.add(userNameField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            contPane.add(new Label("Password:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 2;
            passwordField.setPreferredSize(tfDim);
            contPane.add(passwordField, constraints);
        } else {
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            contPane.add(new Label("Password:"), constraints);

            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.gridwidth = 2;
            passwordField.setPreferredSize(tfDim);
            contPane.add(passwordField, constraints);
        }

        // The button row follows the check box: row 4 when the box occupies row 3, otherwise row
        // 3.
        if (null != rememberBox) {
            constraints.gridx = 1;
            constraints.gridy = 3;
            contPane.add(rememberBox, constraints);

            constraints.gridx = 0;
            constraints.gridy = 4;
        } else {
            constraints.gridx = 0;
            constraints.gridy = 3;
        }

        constraints.gridwidth = 3;

        final JPanel btnPanel = new JPanel();
        btnPanel.setPreferredSize(new Dimension(200, 30));
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 5));
        // OK and Cancel get the same size, 80 by 25 on Windows and 120 by 25 elsewhere.
        final Dimension btnDim = PlatformContext.isWindows() ? new Dimension(
                80, 25) : new Dimension(120, 25);
        okButton.setPreferredSize(btnDim);
        cancelButton.setPreferredSize(btnDim);
        btnPanel.add(okButton);
        btnPanel.add(cancelButton);
        contPane.add(btnPanel, constraints);

        // pack sizes the window from the preferred sizes set above, before it is centred over its
        // owner and fixed in size.
        pack();
        setLocationRelativeTo(getOwner());
        setResizable(false);
    }

    private class CancelAction extends AbstractAction {

        public CancelAction() {
            super("Cancel");
        }

        private static final long serialVersionUID = 1L;

        /**
         * Disposing without touching the out arrays leaves the cleared values and RESULT_CANCEL in
         * place for showDialog.
         */
        public void actionPerformed(ActionEvent e) {
            PasswordDialog.this.dispose();
        }

    }

    private class OkAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        OkAction() {
            super("OK");
            putValue("MnemonicKey", KeyEvent.VK_ENTER);
        }

        public void actionPerformed(final ActionEvent evt) {

            // userNameOut is non-null exactly when the constructor built userNameField, so the
            // field read here is present.
            if (null != userNameOut) {
                userNameOut[0] = userNameField.getText();
            }
            // getPassword returns a char array, which is turned into a String for the caller's
            // slot.
            passwordOut[0] = String.valueOf(passwordField.getPassword());

            if (null != rememberBox) {
               
                rememberOut[0] = rememberBox.isSelected();
            }

            // The result becomes RESULT_OK before dispose, so showDialog reads OK when the modal
            // call returns.
            result = RESULT_OK;
            PasswordDialog.this.dispose();
        }
    }
}
