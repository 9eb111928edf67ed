/*
 * Implements each PromptHandler call with a modal JOptionPane, except password and login, which go
 * through PasswordDialog. Results come back either as the return value or through the Atomic
 * holders, and the holders are written only when the user confirms. The browser argument is not
 * used.
 */
package com.teamdev.xpcom.promptservice;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.xpcom.promptservice.impl.PasswordDialog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

/**
 * Shows the page's prompts as Swing option dialogs; password and login use the password dialog.
 */
public class DefaultPromptHandler implements PromptHandler {
    public void alertRequested(WebBrowser browser, String text, String title) {
        JOptionPane.showMessageDialog(null, text, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public boolean confirmationRequested(WebBrowser browser, String text, String title) {
        // True only for OK; Cancel or closing the dialog gives false.
        return JOptionPane.showConfirmDialog(null, text, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    public int confirmationBoxRequested(WebBrowser browser, String text, String title, List<String> buttons, int defaultButton) {
        Object[] options = buttons.toArray();
        // Returns the index of the chosen button in buttons, or JOptionPane.CLOSED_OPTION when the
        // dialog is closed; a defaultButton past the end leaves no button preselected.
        return JOptionPane.showOptionDialog(null, text, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, defaultButton < options.length ? options[defaultButton] : null);
    }

    public boolean promptRequested(WebBrowser browser, String text, String title, AtomicReference<String> input) {
        Object value = JOptionPane.showInputDialog(null, text, title, JOptionPane.QUESTION_MESSAGE, null, null, input.get());
        // Null means the user cancelled, and input then keeps its old value.
        if (value == null) {
            return false;
        }
        input.set(value.toString());
        return true;
    }

    public boolean passwordRequested(WebBrowser browser, String text, String title, AtomicReference<String> password,
            String checkMessage, AtomicBoolean checkValue) {
        // Passes a null user name holder, so the dialog gets no user array.
        return loginRequested(browser, text, title, null, password, checkMessage, checkValue);
    }

    public boolean loginRequested(WebBrowser browser, String text, String title, AtomicReference<String> userName,
            AtomicReference<String> password, String checkMessage, AtomicBoolean checkValue) {
        // One-element arrays serve as in/out holders that PasswordDialog fills; checkValue is read
        // only when checkMessage is given.
        String[] user = userName == null ? null : new String[] { userName.get() };
        String[] pass = { password.get() };
        boolean[] check = checkMessage == null ? null : new boolean[] { checkValue.get() };
        boolean ok = PasswordDialog.showDialog(JOptionPane.getRootFrame(), text, title, user, pass, checkMessage, check)
                == PasswordDialog.RESULT_OK;
        // On cancel, none of the holders is written.
        if (ok) {
            if (userName != null) {
                userName.set(user[0]);
            }
            password.set(pass[0]);
            if (check != null) {
                checkValue.set(check[0]);
            }
        }
        return ok;
    }

    public String selectRequested(WebBrowser browser, String text, String title, Set<String> items) {
        Object[] options = items.toArray();
        // Options follow the set's iteration order, with the first preselected; an empty set gives
        // no preselection, and cancel returns null.
        Object value = JOptionPane.showInputDialog(null, text, title, JOptionPane.QUESTION_MESSAGE, null, options,
                options.length > 0 ? options[0] : null);
        return value == null ? null : value.toString();
    }
}
