/*
 * Extends the REST request panel with environment-aware endpoints and drag-and-drop of test
 * properties. After the parent builds the request editor, the headers table and content params
 * table accept property drops as links. The form view is bound to the content view's request
 * document and to the submit action. A rebuilder is registered to hear the request's test-property
 * changes. The endpoint combo uses an environment-aware model that is refreshed and re-enabled on
 * each environment switch, and release() undoes both the project listener and the test-property
 * listener.
 */
package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.FormViewRebuilder;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

public class ProRestRequestDesktopPanel extends RestRequestDesktopPanel {
    private ProjectListener projectListener;
    private WsdlProjectPro project;
    private FormViewRebuilder formViewRebuilder;

    public ProRestRequestDesktopPanel(RestRequest restRequest) {
        super(restRequest);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        final ModelItemXmlEditor<?, ?> editor = super.buildRequestEditor();

        // Inspectors are looked up by display name; the null check skips wiring when the editor
        // has no headers inspector.
        HttpHeadersInspector httpHeaderInspector = (HttpHeadersInspector) editor.getInspector("HTTP Headers");
        if (httpHeaderInspector != null) {
            JTable headersTable = httpHeaderInspector.getHeadersTable();
            // A DropTarget built with a component registers itself on that component, so the
            // object needs no field to stay active.
            DropTarget target = new DropTarget(headersTable, new JTableTestPropertyDropTarget(getRequest(), headersTable));
            // Link is the default action, so a plain drop without modifier keys links the dragged
            // property rather than copying or moving it.
            target.setDefaultActions(DnDConstants.ACTION_LINK);
        }

        // The same link-drop wiring is applied to the params table inside the content view.
        final RestRequestContentView contentView = (RestRequestContentView) editor.getView("HTTP Content");
        if (contentView != null) {
            JTable paramsTable = contentView.getParamsTable().getParamsTable();
            DropTarget target = new DropTarget(paramsTable, new JTableTestPropertyDropTarget(getRequest(), paramsTable));
            target.setDefaultActions(DnDConstants.ACTION_LINK);
        }
        FormEditorView formView = (FormEditorView) editor.getView("Form");
        if (formView != null) {


            // The form view is given the content view's document, so both views edit the same
            // request content.
            formView.setRequestDocument((AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument) contentView.getDocument());
            FormEditorModel editorModel = formView.getEditorModel();
            // Only the ModelItem-backed model takes a default action; any other model keeps its
            // own behaviour.
            if (editorModel instanceof ModelItemFormEditorModel) {
                ((ModelItemFormEditorModel) editorModel).setDefaultAction(getSubmitAction());
            }
        }

        // Added as a test-property listener so property changes on the request reach the form
        // view; release() removes it again.
        formViewRebuilder = new FormViewRebuilder(formView);
        ((RestRequestInterface) getRequest()).addTestPropertyListener(formViewRebuilder);

        return editor;
    }

    @Override
    protected void init(RestRequestInterface restRequest) {
        super.init(restRequest);
    }

    @Override
    public void setEndpointsModel(RestRequestInterface restRequest) {
        // Replaces the inherited model field with the Pro model, which lists only the environment
        // endpoint when environment mode is on.
        endpointsModel = new EndpointsComboBoxModelPro(restRequest);
    }

    @Override
    protected JComponent buildEndpointComponent() {

        // The cast relies on the parent building the endpoint component as a combo box.
        final JComboBox endpointComboBox = (JComboBox) super.buildEndpointComponent();
        // The project is kept in a field so release() can unregister the listener added below.
        project = (WsdlProjectPro) ((RestRequestInterface) getRequest()).getOperation().getInterface().getProject();
        enableEndpointCombo(endpointComboBox, project);
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment environment) {
                ((EndpointsComboBoxModelPro) endpointComboBox.getModel()).refresh();
                enableEndpointCombo(endpointComboBox, project);
            }
        };
        project.addProjectListener(projectListener);
        return endpointComboBox;

    }

    @Override
    protected boolean release() {
        // The project is null if the endpoint component was never built, and then there is no
        // listener to remove.
        if (project != null) {
            project.removeProjectListener(projectListener);
        }
        RestRequestInterface request = (RestRequestInterface) getRequest();
        if (request != null) request.removeTestPropertyListener(formViewRebuilder);
        return super.release();
    }

}
