/*
 * Modal popup over the Get Data wizard with name and value fields; Add passes them to the
 * PropertySelector, which decides whether the property is created. Cancel and Escape clear both
 * fields and hide the dialog, so the same instance can be shown again empty. The window's close
 * button only hides it, since HIDE_ON_CLOSE does not go through close.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.support.propertyexpansion.GetDataWizard;
import com.eviware.soapui.support.propertyexpansion.PropertySelector;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A small popup of the Get Data wizard that adds a property (name and value) to the holder the
 * selector shows.
 */
public class AddPropertyPopupDialog extends JDialog {
    private final JTextField nameField = new JTextField(16);
    private final JTextField valueField = new JTextField(16);
    private final PropertySelector selector;

    public AddPropertyPopupDialog(GetDataWizard owner, PropertySelector selector) {
        super(owner, "Add Property", true);
        this.selector = selector;
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        // Two columns: labels at their own width, fields growing to fill the rest.
        JPanel content = new JPanel(new MigLayout("wrap 2", "[][grow, fill]"));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel("Name:"));
        content.add(nameField);
        content.add(new JLabel("Value:"));
        content.add(valueField);

        JButton addButton = new JButton("Add");
        addButton.addActionListener(e -> addProperty());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.add(addButton);
        buttons.add(cancelButton);
        content.add(buttons, "span 2, growx");
        setContentPane(content);
        // Enter in either field triggers Add.
        getRootPane().setDefaultButton(addButton);
        // Escape anywhere in the focused window acts as Cancel.
        getRootPane().registerKeyboardAction(e -> close(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
    }

    private void addProperty() {
        String name = nameField.getText().trim();
        // A blank or all-space name is passed as null; the dialog closes only when createProperty
        // returns true, so on false the typed input stays.
        if (selector.createProperty(name.isEmpty() ? null : name, valueField.getText())) {
            close();
        }
    }

    private void close() {
        nameField.setText("");
        valueField.setText("");
        setVisible(false);
    }
}
