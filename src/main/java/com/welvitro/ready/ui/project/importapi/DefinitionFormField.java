package com.welvitro.ready.ui.project.importapi;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Form field holding a definition path or URL, with a button (the given action) to choose one.
 */
public class DefinitionFormField extends JPanel {
    private final JTextField textField;

    public DefinitionFormField(String value, String name, Action chooseAction) {
        super(new MigLayout("", "0[grow,fill]8[]0", "0[]0"));
        textField = new JTextField(value);
        textField.setName(name);
        add(textField);
        add(new JButton(chooseAction));
    }

    public void updateValue(String value) {
        textField.setText(value);
    }

    public String getValue() {
        return textField.getText();
    }
}
