/*
 * Shows a particle as a read-only row, with the particle's name as the label and its description
 * as the text, built once in the constructor. It has no factory and no children, ignores enabling
 * and never reports data.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Component for Description..
 */

public class LabelEditorComponent extends AbstractEditorComponent<FormEditorParticle> {
    private SimpleForm form;

    public LabelEditorComponent(FormEditorParticle particle, FormEditorComponent parentComponent) {
        super(particle, parentComponent, null);

        form = startForm();
        JLabel label = new JLabel(particle.getDescription());
        // Three pixels of empty space above and below the text, and none at the sides.
        label.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        form.append(particle.getName(), label);
    }

    @Override
    public JComponent getComponent() {
        return form.getPanel();
    }

    public void setEnabled(boolean enabled) {
    }

    public boolean hasData() {
        return false;
    }

}
