/*
 * Backs an endpoint combo box with the endpoints of the test step's interface, followed by three
 * command entries for editing, adding and deleting. The selection is never stored here:
 * getSelectedItem reads the step's endpoint and setSelectedItem writes it, prompting the user when
 * adding or editing. The constructor registers the model as a property listener on both the step
 * and its interface, and release undoes both registrations. A change to the step's endpoint only
 * refires contentsChanged, while a change to the interface's endpoint list reloads the cached
 * array first. A document attached through listenToChangesIn supplies the default prompt text and
 * is restored when a prompt is cancelled.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.support.EndpointsComboBoxModel;
import com.eviware.soapui.impl.support.panels.AbstractHttpRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class KafkaEndpointsComboBoxModel implements ComboBoxModel, PropertyChangeListener {
	private final MultiConfigurationTestStep multiConfigurationTestStep;

    public static final String ADD_NEW_ENDPOINT = "[add new endpoint...]";

    public static final String EDIT_ENDPOINT = "[edit current...]";

    private static final String DELETE_ENDPOINT = "[delete current]";

    private static final String NO_ENDPOINT_SET = "- no endpoint is set -";

    public static final String DELETE_ENDPOINT_TITLE = "Delete endpoint";
    public static final String DELETE_ENDPOINT_S = "Delete endpoint [%s]";
    public static final String AN_ENDPOINT_BASED_ON_AN_XMLRPC_DEFINITION_CANNOT_BE_DELETED = "An endpoint based on an XMLRPC definition cannot be deleted.";
    public static final String EDIT_ENDPOINT_TITLE = "Edit endpoint";
    public static final String EDIT_AN_ENDPOINT_FOR_THE_INTERFACE_S = "Edit an endpoint for the [%s] interface";
    public static final String ADD_NEW_ENDPOINT_TITLE = "Add New Endpoint";
    public static final String ADD_A_NEW_ENDPOINT_FOR_THE_INTERFACE_S = "Add a new endpoint for the [%s] interface";

    /**
     * Synchronized so notifyContentsChanged can iterate while holding its lock; a listener added
     * twice is kept and notified once.
     */
    private Set<ListDataListener> listeners = Collections.synchronizedSet(new HashSet<ListDataListener>());

    /**
     * Cached endpoints of the interface, shown at indices 0 to length-1 with the three command
     * entries appended after them.
     */
    private String[] endpoints;

    /**
     * Editor text of the combo box; null until listenToChangesIn is called, and while null the
     * entered value reads as an empty string.
     */
    private Document textFieldDocument;

    private AbstractHttpRequestDesktopPanel desktopPanel;

    public KafkaEndpointsComboBoxModel(MultiConfigurationTestStep multiConfigurationTestStep) {
        this.multiConfigurationTestStep = multiConfigurationTestStep;
        initEndpoints();
        // Both registrations are removed again by release.
        this.multiConfigurationTestStep.addPropertyChangeListener(this);
        this.multiConfigurationTestStep.getInterface().addPropertyChangeListener(this);
    }

    public void setDesktopPanel(AbstractHttpRequestDesktopPanel desktopPanel) {
        this.desktopPanel = desktopPanel;
    }

    @Override
    public void setSelectedItem(Object newValue) {
        // The endpoint and entered text are captured before branching, so the deferred prompts
        // below use the values from when the command was chosen.
        final String endpoint = multiConfigurationTestStep.getEndpoint();
        final String enteredValue = getEnteredEndpointValue();
        String currentValue = getSelectedItem().toString();

        if (newValue != null && newValue.equals(ADD_NEW_ENDPOINT)) {
            // The prompt runs later on the event thread, so notifyContentsChanged at the end of
            // this method fires before the user answers.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String value = UISupport.prompt(
                            String.format(ADD_A_NEW_ENDPOINT_FOR_THE_INTERFACE_S,
                                    multiConfigurationTestStep.getInterface().getName()), ADD_NEW_ENDPOINT_TITLE, enteredValue);
                    // A null value means the prompt was cancelled.
                    if (value != null) {
                        multiConfigurationTestStep.getInterface().addEndpoint(value);
                        multiConfigurationTestStep.setEndpoint(value);
                    } else {
                        // Restore the previously entered text in the editor
                        setEditorTextTo(enteredValue);
                    }
                }
            });
        } else if (newValue != null && newValue.equals(EDIT_ENDPOINT)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String value = UISupport.prompt(
                            String.format(EDIT_AN_ENDPOINT_FOR_THE_INTERFACE_S,
                                    multiConfigurationTestStep.getInterface().getName()), EDIT_ENDPOINT_TITLE, enteredValue);
                    if (value != null) {
                        // Replaces the endpoint captured before the prompt, not whatever is
                        // selected when the dialog closes.
                        multiConfigurationTestStep.getInterface().changeEndpoint(endpoint, value);
                        multiConfigurationTestStep.setEndpoint(value);
                    } else {
                        // Restore the previously entered text in the editor
                        setEditorTextTo(enteredValue);
                    }
                }
            });
        } else if (newValue != null && newValue.equals(DELETE_ENDPOINT)) {
            // Nothing is selected, so there is nothing to delete and no change is fired.
            if (currentValue.equals(NO_ENDPOINT_SET)) {
                return;
            } else if (endpoint == null) {
                UISupport.showErrorMessage(AN_ENDPOINT_BASED_ON_AN_XMLRPC_DEFINITION_CANNOT_BE_DELETED);
            } else if (UISupport.confirm(String.format(DELETE_ENDPOINT_S, endpoint),
                    DELETE_ENDPOINT_TITLE)) {
                multiConfigurationTestStep.getInterface().removeEndpoint(endpoint);
                // With a null endpoint, getSelectedItem now returns NO_ENDPOINT_SET.
                multiConfigurationTestStep.setEndpoint(null);
            }
        } else if (NO_ENDPOINT_SET.equals(newValue)) {
            // The placeholder text maps back to a null endpoint rather than being stored as a
            // value.
            multiConfigurationTestStep.setEndpoint(null);
        } else {
            // Any other value, such as a listed endpoint or text typed into the editor, becomes
            // the step's endpoint; the cast requires a String.
            multiConfigurationTestStep.setEndpoint((String) newValue);
            if (desktopPanel != null) {
                desktopPanel.showEnvironmentsCallOut();
            }
        }
        // Reached by every branch except the early return when deleting with nothing selected.
        notifyContentsChanged();
    }

    /**
     * Replaces the whole document with the given text; requires listenToChangesIn to have been
     * called first, since the document is used without a null check.
     */
    protected void setEditorTextTo(String enteredValue) {
        try {
            textFieldDocument.remove(0, textFieldDocument.getLength());
            textFieldDocument.insertString(0, enteredValue, null);
        } catch (BadLocationException e) {
        }
    }

    /**
     * Returns the editor's full text, or an empty string when no document is attached or reading
     * it fails.
     */
    private String getEnteredEndpointValue() {
        if (textFieldDocument == null) {
            return "";
        }
        try {
            return textFieldDocument.getText(0, textFieldDocument.getLength());
        } catch (BadLocationException e) {
            return "";
        }
    }

    /**
     * Reloads the array from the interface and then tells listeners; called when the interface's
     * endpoint list changes.
     */
    public void refresh() {
        initEndpoints();
        notifyContentsChanged();
    }

    protected void initEndpoints() {
        endpoints = multiConfigurationTestStep.getInterface().getEndpoints();
    }

    /**
     * Replaces the list without consulting the interface, so a later refresh overwrites it.
     */
    public void setEndpoints(String[] endpoints) {
        this.endpoints = endpoints;
        notifyContentsChanged();
    }

    public String[] getEndpoints() {
        return endpoints;
    }

    protected void notifyContentsChanged() {
        // The event range spans the whole list including the command entries, e.g. 0 to 5 for two
        // endpoints.
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize());
        synchronized (listeners) {
            for (Iterator<ListDataListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                iterator.next().contentsChanged(e);
            }
        }
    }

    @Override
    public Object getSelectedItem() {
        // Read from the step on every call, so the selection follows setEndpoint calls made
        // elsewhere.
        String endpoint = multiConfigurationTestStep.getEndpoint();
        return endpoint == null ? NO_ENDPOINT_SET : endpoint;
    }

    @Override
    public int getSize() {
        // Endpoints plus the edit, add and delete entries: two endpoints give 5.
        return endpoints == null ? 3 : endpoints.length + 3;
    }

    @Override
    public Object getElementAt(int index) {
        // With endpoints {a, b}: indices 0 and 1 give a and b, 2 the edit entry, 3 the add entry
        // and 4 the delete entry, using the strings of EndpointsComboBoxModel.
        if (endpoints == null) {
            return null;
        } else if (index == endpoints.length) {
            return EndpointsComboBoxModel.EDIT_ENDPOINT;
        } else if (index == endpoints.length + 1) {
            return EndpointsComboBoxModel.ADD_NEW_ENDPOINT;
        } else if (index == endpoints.length + 2) {
            return EndpointsComboBoxModel.DELETE_ENDPOINT;
        } else {
            return endpoints[index];
        }
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        // An empty endpoint is treated as none: it is removed from the interface and the step's
        // endpoint cleared before the event itself is handled.
        if (StringUtils.isNullOrEmpty(getSelectedItem().toString())) {
            multiConfigurationTestStep.getInterface().removeEndpoint(multiConfigurationTestStep.getEndpoint());
            setSelectedItem(NO_ENDPOINT_SET);
            multiConfigurationTestStep.setEndpoint(null);
        }

        // A step endpoint change only needs a repaint; an interface endpoint list change also
        // needs the cached array reloaded.
        if (propertyName.equals("endpoint")) {
            notifyContentsChanged();
        } else if (propertyName.equals(WsdlInterface.ENDPOINT_PROPERTY)) {
            refresh();
        }
    }

    /**
     * Call when the combo box is discarded; otherwise the step and interface keep a reference to
     * this model through their listener lists.
     */
    public void release() {
        multiConfigurationTestStep.removePropertyChangeListener(this);
        multiConfigurationTestStep.getInterface().removePropertyChangeListener(this);
    }

    /**
     * Only stores the document for prompts and cancel restores; no listener is added to it.
     */
    public void listenToChangesIn(Document textFieldDocument) {
        this.textFieldDocument = textFieldDocument;
    }
}
