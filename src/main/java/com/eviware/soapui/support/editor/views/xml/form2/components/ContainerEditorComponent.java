/*
 * Builds the form view for a container particle whose child items can repeat. Each child particle
 * gets an editor component from the factory, placed in a SimpleForm under a toolbar. When the
 * particle's count is not fixed by its min and max occurrences, the toolbar gains Add plus either
 * Delete (for a 0..1 container) or Clear, and each row added through addEditorToForm that has a
 * toolbar gets its own Delete button. The three actions keep the editorComponents list, the
 * particle's children and the form panel in step, and each action ends with updateButtons so the
 * button states follow the new count.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * EditorComponent for containers..
 */

public class ContainerEditorComponent extends AbstractEditorComponent<ContainerEditorParticle> {
    private JPanel contentPanel;
    /**
     * Child editors in the order shown on the form. The actions use this list for removal, title
     * refresh and enabling, so it must mirror the particle's children that are displayed.
     */
    private List<FormEditorComponent> editorComponents = new ArrayList<FormEditorComponent>();
    private SimpleForm form;
    private JButton addButton;
    private JPanel formPanel;
    private JButton deleteButton;
    private JButton clearButton;

    public ContainerEditorComponent(ContainerEditorParticle particle, FormEditorComponent parentComponent,
                                    EditorComponentFactory componentFactory) {
        super(particle, parentComponent, componentFactory);

        // Everything is built eagerly here, so getComponent and getContentComponent return ready
        // panels straight after construction.
        buildContent();
    }

    private void buildContent() {
        contentPanel = createContentPanel();
        JPanel panel = contentPanel;
        JXToolBar toolbar = buildToolbar(true);

        // dynamic content?
        if (getParticle().getCount() != getParticle().getMinOccurs() || getParticle().getCount() != getParticle().getMaxOccurs()) {
            toolbar.addGlue();
            addButton = new JButton(new AddItemAction());
            toolbar.addFixed(addButton);

            // A 0..1 container holds at most one item, so a single Delete acts on it. Any other
            // range gets Clear, which removes all shown items.
            if (getParticle().getMinOccurs() == 0 && getParticle().getMaxOccurs() == 1) {
                // The null component tells DeleteItemAction to act on whichever single item is
                // present when it is clicked.
                deleteButton = new JButton(new DeleteItemAction(null));
                toolbar.addFixed(deleteButton);
            } else {
                clearButton = new JButton(new ClearItemsAction());
                toolbar.addFixed(clearButton);
            }
        }

        panel.add(toolbar, BorderLayout.NORTH);

        form = startForm();

        // Children for which the factory returns null, or that are hidden for the current view
        // type, are skipped. So editorComponents may hold fewer entries than the particle's count.
        for (int c = 0; c < getParticle().getCount(); c++) {
            FormEditorComponent particleComponent = getFactory().buildEditorComponent(getParticle().get(c), this);
            if (particleComponent != null && isVisibleForViewType(particleComponent)) {
                editorComponents.add(particleComponent);
                addEditorToForm(form, particleComponent, getParticle().getMinOccurs() == 0
                        && getParticle().getMaxOccurs() == 1);
            }
        }

        formPanel = form.getPanel();

        panel.add(formPanel, BorderLayout.CENTER);

        // With no shown children the content area is hidden. AddItemAction calls showContent to
        // bring it back.
        if (editorComponents.isEmpty()) {
            hideContent();
        }

        updateButtons();
    }

    public void setEnabled(boolean enabled) {
        for (FormEditorComponent component : editorComponents) {
            component.setEnabled(enabled);
        }
    }

    /**
     * After the base class places the row, a per-row Delete is added to that row's toolbar. A
     * component without a toolbar gets no Delete button.
     */
    public FormEditorComponent addEditorToForm(SimpleForm form, FormEditorComponent component, boolean optional) {
        FormEditorComponent formComponent = super.addEditorToForm(form, component, optional);

        JXToolBar toolbar = formComponent.getToolbar();
        if (toolbar != null) {
            toolbar.addGlue();
            JButton deleteButton = new JButton(new DeleteItemAction(formComponent));
            toolbar.addFixed(deleteButton);
        } else {
            System.out.println("Missing toolbar for component: " + formComponent.getParticle().getName());
        }

        return formComponent;
    }

    private class ClearItemsAction extends AbstractAction {
        public ClearItemsAction() {
            super("Clear");
        }

        public void actionPerformed(ActionEvent e) {
            // Each displayed child is removed from the particle before the list and the form panel
            // are emptied. Children skipped at build time are not in editorComponents, so they
            // stay on the particle.
            if (UISupport.confirm("Clear all items?", "Clear")) {
                for (FormEditorComponent comp : editorComponents) {
                    getParticle().remove(comp.getParticle());
                }
                editorComponents.clear();
                form.getPanel().removeAll();
                contentPanel.revalidate();

                updateButtons();
            }
        }
    }

    /**
     * Add stays enabled while count is below maxOccurs: count 2 with max 3 enables it, and count 3
     * disables it. Delete needs exactly one shown item and Clear at least one. Buttons that were
     * never created for this container are null and skipped.
     */
    private void updateButtons() {
        if (addButton != null) {
            addButton.setEnabled(getParticle().getCount() < getParticle().getMaxOccurs());
        }

        if (deleteButton != null) {
            deleteButton.setEnabled(editorComponents.size() == 1);
        }

        if (clearButton != null) {
            clearButton.setEnabled(editorComponents.size() > 0);
        }
    }

    private class DeleteItemAction extends AbstractAction {
        private FormEditorComponent component;

        public DeleteItemAction(FormEditorComponent component) {
            super("Delete..");
            this.component = component;
        }

        public void actionPerformed(ActionEvent e) {
            if (UISupport.confirm("Delete this item?", "Delete")) {
                // With no bound row, the toolbar Delete targets the only item. If there is not
                // exactly one item, comp is null and nothing happens.
                FormEditorComponent comp = component == null && editorComponents.size() == 1 ? editorComponents
                        .get(0)
                        : component;
                // The list and the panel change only when the particle reports the removal, which
                // keeps all three in step.
                if (comp != null && getParticle().remove(comp.getParticle())) {
                    int ix = editorComponents.indexOf(comp);
                    editorComponents.remove(comp);
                    // The toolbar Delete removes the item's content component, while a per-row
                    // Delete removes the row's whole component.
                    form.getPanel().remove(component == null ? comp.getContentComponent() : comp.getComponent());

                    // Rows after the removed one have moved up one place, so their titles are
                    // refreshed. For example, deleting the second of three refreshes only the
                    // former third, now at index 1.
                    while (ix < editorComponents.size()) {
                        editorComponents.get(ix++).updateTitle();
                    }

                    contentPanel.revalidate();
                    updateButtons();
                }
            }
        }
    }

    private class AddItemAction extends AbstractAction {
        public AddItemAction() {
            super("Add");
        }

        public void actionPerformed(ActionEvent e) {
            if (UISupport.confirm("Add new item?", "Add")) {
                // The particle creates the new child first. If the factory yields no component,
                // the particle still holds the child but nothing is added to the form.
                FormEditorParticle newParticle = getParticle().addNew();
                FormEditorComponent component = getFactory().buildEditorComponent(newParticle,
                        ContainerEditorComponent.this);
                if (component != null) {
                    editorComponents.add(component);
                    addEditorToForm(form, component, getParticle().getMinOccurs() == 0
                            && getParticle().getMaxOccurs() == 1);
                }

                // The content may have been hidden by buildContent when there were no children.
                showContent();
                contentPanel.revalidate();

                updateButtons();
            }
        }
    }

    /**
     * True when any child editor is shown, whether or not those children hold values.
     */
    public boolean hasData() {
        if (editorComponents.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Every child is validated without stopping at the first failure, so errors collects problems
     * from all of them.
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

    @Override
    public JComponent getComponent() {
        return contentPanel;
    }

    /**
     * Only the form panel, without the toolbar. When this component is the sole item of a
     * containing ContainerEditorComponent, that container's toolbar Delete removes this panel from
     * its form.
     */
    @Override
    public JComponent getContentComponent() {
        return formPanel;
    }

}
