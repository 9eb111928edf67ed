/*
 * Extends the test request panel in three ways. The request editor's HTTP headers table gets a
 * drop target, and the assertions toolbar gets a clone button. The endpoint combo is backed by
 * EndpointsComboBoxModelPro and follows environment changes. buildEndpointComponent stores the
 * combo and the project, enables the combo and registers a project listener. On each environment
 * switch that listener refreshes the model and enables the combo again. release unregisters the
 * listener, so it relies on the fields set during the build.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

public class ProWsdlTestRequestDesktopPanel extends WsdlTestRequestDesktopPanel {

    /**
     * Kept so that release can remove exactly the listener that was added.
     */
    private ProjectListener projectListener;
    WsdlProjectPro project;
    private JComboBox endpointCombo;

    public ProWsdlTestRequestDesktopPanel(WsdlTestRequestStep requestStep) {
        super(requestStep);
        // The fields have no initializers, so a value assigned while the superclass constructor
        // ran survives. A non-null combo here means the component was already built, and enabling
        // is applied again now that construction is done.
        if (endpointCombo != null) {
            enableEndpointCombo(endpointCombo, project);
        }
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        ModelItemXmlEditor<?, ?> editor = super.buildRequestEditor();

        // The inspector is looked up by its display name, and a null result skips the drop target.
        HttpHeadersInspector headersInspector = (HttpHeadersInspector) editor.getInspector("HTTP Headers");
        if (headersInspector != null) {
            JTable headerTable = headersInspector.getHeadersTable();
            // The new DropTarget attaches itself to the header table, and
            // JTableTestPropertyDropTarget handles the drop. ACTION_LINK is set as the default
            // drop action.
            new DropTarget(headerTable, new JTableTestPropertyDropTarget(getRequest(), headerTable))
                    .setDefaultActions(DnDConstants.ACTION_LINK);
        }

        return editor;
    }

    protected AssertionsPanel buildAssertionsPanel() {
        return new AssertionsPanel((Assertable) getRequest()) {

            // The error argument is ignored; selecting an error only moves focus to the response
            // editor.
            protected void selectError(com.eviware.soapui.model.testsuite.AssertionError error) {
                ModelItemXmlEditor<?, ?> editor = ProWsdlTestRequestDesktopPanel.this.getResponseEditor();
                editor.requestFocus();
            }

            @Override
            protected void addToolbarButtons(JXToolBar toolbar) {
                super.addToolbarButtons(toolbar);

                toolbar.addRelatedGap();
                // Creates a delegate to the action registered as "CloneAssertionsAction",
                // targeting this panel's model item.
                toolbar.addFixed(UISupport.createToolbarButton(SwingActionDelegate.createDelegate("CloneAssertionsAction",
                        ProWsdlTestRequestDesktopPanel.this.getModelItem(), null, "/clone_request.gif")));
            }
        };
    }

    @Override
    protected void init(WsdlTestRequest testRequest) {
        super.init(testRequest);

    }

    @Override
    public void setEndpointsModel(WsdlTestRequest testRequest) {
        // Assigns the inherited model. The environment listener below casts the combo's model to
        // EndpointsComboBoxModelPro, so the two types must agree.
        endpointsModel = new EndpointsComboBoxModelPro((AbstractHttpRequestInterface) testRequest);
    }

    @Override
    protected JComponent buildEndpointComponent() {
        endpointCombo = (JComboBox) super.buildEndpointComponent();
        // The cast requires the owning project to be a WsdlProjectPro; any other project type
        // throws ClassCastException here.
        project = (WsdlProjectPro) getRequest().getOperation().getInterface().getProject();
        enableEndpointCombo(endpointCombo, project);

        // Kept in a field because an anonymous listener left registered would keep the project
        // referencing this panel after release.
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment environment) {
                ((EndpointsComboBoxModelPro) endpointCombo.getModel()).refresh();
                enableEndpointCombo(endpointCombo, project);
            }
        };

        project.addProjectListener(projectListener);

        return endpointCombo;
    }

    @Override
    protected boolean release() {
        // The project is null when buildEndpointComponent never ran; in that case no listener was
        // ever added.
        if (project != null) {
            project.removeProjectListener(projectListener);
        }
        return super.release();
    }
}
