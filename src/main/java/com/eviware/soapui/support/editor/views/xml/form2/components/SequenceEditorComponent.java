/*
 * Lays out a sequence particle's child particles as fixed rows of a form under a toolbar, with one
 * editor for each child that the factory builds and the view type shows. There are no add or
 * delete actions. Enabling, validation and hasData are delegated to the child editors in
 * editorComponents, which are built once in the constructor.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SequenceEditorComponent extends AbstractEditorComponent<SequenceEditorParticle> {
    private JPanel contentPanel;
    /**
     * Holds only the children that were built and are visible, so getSubComponents and the
     * delegating methods see just these.
     */
    private List<FormEditorComponent> editorComponents = new ArrayList<FormEditorComponent>();
    private JPanel formPanel;

    public SequenceEditorComponent(SequenceEditorParticle particle, FormEditorComponent parentComponent,
                                   EditorComponentFactory componentFactory) {
        super(particle, parentComponent, componentFactory);

        buildContent();
    }

    private void buildContent() {
        contentPanel = createContentPanel();

        JPanel panel = contentPanel;
        panel.add(buildToolbar(true), BorderLayout.NORTH);

        SimpleForm form = startForm();

        FormEditorParticle[] particles = getParticle().getParticles();

        if (particles.length > 0) {
            for (FormEditorParticle particle : particles) {
                FormEditorComponent component = getFactory().buildEditorComponent(particle, this);
                if (component != null && isVisibleForViewType(component)) {
                    editorComponents.add(component);
                    // Each row is added as non-optional, since a sequence has no per-item removal
                    // here.
                    addEditorToForm(form, component, false);
                }
            }
        }

        formPanel = form.getPanel();
        panel.add(formPanel, BorderLayout.CENTER);
    }

    public void setEnabled(boolean enabled) {
        for (FormEditorComponent component : editorComponents) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Runs every child even after a failure, so all errors are gathered in one pass.
     */
    public boolean validate(List<ComponentValidationError> errors) {
        boolean valid = true;
        for (FormEditorComponent component : editorComponents) {
            if (!component.validate(errors)) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * True if any child reports data, such as one filled field among empty siblings. False when
     * there are no children.
     */
    public boolean hasData() {
        for (FormEditorComponent component : editorComponents) {
            if (component.hasData()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public JComponent getComponent() {
        return contentPanel;
    }

    public JComponent getContentComponent() {
        return formPanel;
    }

    /**
     * Returns false, even though buildContent places a toolbar above this component's own form.
     */
    public boolean requiresToolbar() {
        return false;
    }

    /**
     * Hands out an immutable snapshot, so callers cannot alter the internal list and later changes
     * to it do not show in the copy.
     */
    public List<FormEditorComponent> getSubComponents() {
        return ImmutableList.copyOf(editorComponents);
    }

}
