/*
 * Form editor model bound to one model item, from which it takes its name, description and
 * settings. It also holds toolbar actions, an optional default action and a set of listeners.
 * Callers register listeners and then use the fire methods to notify each one of a particle change
 * or a whole-model change.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModelListener;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;

public abstract class ModelItemFormEditorModel<T extends ModelItem> implements FormEditorModel {
    private T modelItem;
    private DefaultActionList toolbarActions = new DefaultActionList();
    private Action defaultAction;
    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * not fixed.
     */
    private Set<FormEditorModelListener> listeners;

    public ModelItemFormEditorModel(T modelItem) {
        this.modelItem = modelItem;
        this.listeners = new HashSet<FormEditorModelListener>();
    }

    public Action getDefaultAction() {
        return defaultAction;
    }

    public String getDescription() {
        return modelItem.getDescription();
    }

    public T getModelItem() {
        return modelItem;
    }

    public String getName() {
        return modelItem.getName();
    }

    public Settings getSettings() {
        return modelItem.getSettings();
    }

    public ActionList getToolbarActions() {
        return toolbarActions;
    }

    /**
     * Releases nothing at this level, since this class holds only the item, the actions and the
     * listeners.
     */
    public void release() {

    }

    public void setDefaultAction(Action defaultAction) {
        this.defaultAction = defaultAction;
    }

    /**
     * Actions are only appended; nothing in this class removes them.
     */
    public void addToolbarAction(Action action) {
        toolbarActions.addAction(action);
    }

    public void addFormEditorModelListener(FormEditorModelListener listener) {
        listeners.add(listener);
    }

    public void removeFormEditorModelListener(FormEditorModelListener listener) {
        listeners.remove(listener);
    }

    public void fireParticleChanged(FormEditorParticle particle) {
        // Copies the listeners into an array first, so a listener that adds or removes listeners
        // while being notified does not disturb iteration over the set.
        FormEditorModelListener[] l = listeners.toArray(new FormEditorModelListener[listeners.size()]);

        for (FormEditorModelListener listener : l) {
            listener.particleChanged(particle);
        }
    }

    public void fireModelChanged() {
        FormEditorModelListener[] l = listeners.toArray(new FormEditorModelListener[listeners.size()]);

        for (FormEditorModelListener listener : l) {
            listener.modelChanged();
        }
    }
}
