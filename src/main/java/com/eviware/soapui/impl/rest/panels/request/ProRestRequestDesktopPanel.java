/*
 * Extends the REST request editor panel with several additions: property drag-and-drop into the
 * header and parameter tables, a form view tied to the request content, an endpoint combo that
 * refreshes on environment switches, and a learn-about footer link. It also adds a submit hint
 * listener that is only used under a trial license. Listeners added during construction or editor
 * building are kept in fields. release can then remove each one that was actually registered
 * before delegating to the superclass.
 */
package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.ProFeatureHint;
import com.eviware.soapui.impl.support.ProFeatureHintRequestListener;
import com.eviware.soapui.impl.support.RequestHintComponent;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.FormViewRebuilder;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

public class ProRestRequestDesktopPanel extends RestRequestDesktopPanel {

    /**
     * Set by buildEndpointComponent together with project. Both stay null if that method never
     * ran, and release checks project before removing this listener.
     */
    private ProjectListener projectListener;
    private WsdlProjectPro project;
    /**
     * Created only when the Form view is a FormEditorView. It is registered as a test property
     * listener on the request and removed in release.
     */
    private FormViewRebuilder formViewRebuilder;
    private JButton actionButton;
    /**
     * Non-null only when the constructor's trial-license condition held.
     */
    private ProFeatureHintRequestListener hintRequestListener;
    private RequestHintComponent hintComponent;
    private final static MessageSupport messages = MessageSupport.getMessages(ProRestRequestDesktopPanel.class);

    public ProRestRequestDesktopPanel(RestRequest request) {
        super(request);
        // The hint listener is attached only with a trial license and at least one of the two
        // hints enabled. Otherwise both hint fields stay null and release skips them.
        if (hasTrialLicense() && (ProFeatureHint.TEST_CASE_WHEN_SERIES_OF_REQUESTS.isEnabled() || ProFeatureHint.TEST_CASE_WHEN_DIFFERENT_PARAMETERS.isEnabled())) {
            hintComponent = new RequestHintComponent(getModelItem());
            hintRequestListener = new ProFeatureHintRequestListener(request, hintComponent);
            ((RestRequestInterface) getRequest()).addSubmitListener(hintRequestListener);
        }
    }

    private boolean hasTrialLicense() {
        // Casts the factory instance to LicenseService and asks LicenseUtil whether a trial
        // license exists for the SoapUI Pro module's license manager.
        LicenseService ls = (LicenseService) LicenseManagerServiceFactory.getInstance();
        return LicenseUtil.trialLicenseExists(ls.getLicenseManager(LicensedModule.SoapUIPro));
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        // Starts from the superclass editor and adds to it. The headers inspector and the content
        // view are looked up by name, and each is null-checked before use.
        ModelItemXmlEditor<?, ?> editor = super.buildRequestEditor();
        HttpHeadersInspector headersInspector = (HttpHeadersInspector) editor.getInspector(
                "HTTP Headers");

        if (headersInspector != null) {
            JTable headerTable = headersInspector.getHeadersTable();

            // Makes property drops onto the headers table reference actions, handled by
            // JTableTestPropertyDropTarget for this request.
            new DropTarget(headerTable, new JTableTestPropertyDropTarget(getRequest(),
                    headerTable)).setDefaultActions(DnDConstants.ACTION_REFERENCE);
        }
        RestRequestContentView contentView = (RestRequestContentView) editor.getView("HTTP Content");
        if (contentView != null) {
            // The params table is reached through the content view's params panel and gets the
            // same reference-action drop target as the headers table.
            JTable table = contentView.getParamsTable().getParamsTable();
            new DropTarget(table, new JTableTestPropertyDropTarget(getRequest(),
                    table)).setDefaultActions(DnDConstants.ACTION_REFERENCE);
        }
        EditorView<?> selectedView = editor.getView("Form");
        if (selectedView instanceof FormEditorView) {
            FormEditorView formEditorView = (FormEditorView) selectedView;
            // The form view edits the same document as the HTTP Content view. Its default action
            // is set to the panel's run action, so triggering it submits the request.
            formEditorView.setRequestDocument(contentView.getDocument());
            FormEditorModel editorModel = formEditorView.getEditorModel();
            if (editorModel instanceof ModelItemFormEditorModel) {
                ((ModelItemFormEditorModel) editorModel).setDefaultAction(getRunAction());
            }
            // The rebuilder is registered for test property changes on the request, and release
            // removes it again.
            formViewRebuilder = new FormViewRebuilder(formEditorView);
            getRequest().addTestPropertyListener(formViewRebuilder);
        }
        return editor;
    }

    protected void init(RestRequestInterface restRequest) {
        super.init(restRequest);
    }

    public void setEndpointsModel(RestRequestInterface request) {
        // Replaces the inherited endpoints model with one that filters this request's endpoints
        // through NonManualJmsEndpointFilter.
        endpointsModel = new FilteredEndpointsComboBoxModel(request, new NonManualJmsEndpointFilter());
    }

    protected JComponent buildEndpointComponent() {
        // Reuses the superclass component and casts it to a combo box. The environment listener
        // below also treats the combo's model as an EndpointsComboBoxModelPro.
        final JComboBox endpointCombo = (JComboBox) super.buildEndpointComponent();

        // The project is reached through the request's operation and interface and cast to
        // WsdlProjectPro. It is kept so release can unregister the listener.
        project = (WsdlProjectPro) getRequest().getOperation().getInterface().getProject();
        enableEndpointCombo(endpointCombo, project);

        // On each environment switch, the model reloads its endpoints first, and then the combo's
        // enabled state is recalculated for the new environment.
        projectListener = new ProjectListenerAdapter() {
            public void environmentSwitched(Environment environment) {
                ((EndpointsComboBoxModelPro) endpointCombo.getModel()).refresh();
                enableEndpointCombo(endpointCombo, project);
            }
        };
        project.addProjectListener(projectListener);
        return endpointCombo;
    }

    @Override
    protected JComponent buildFooter() {
        JComponent footer = super.buildFooter();
        // The link target is a relative help path, and the link text is read from this class's
        // message bundle.
        JLabel learnAboutLink = UISupport.createLabelLink("/projects/ui/request/about.html",
                messages.get("ProRestRequestDesktopPanel.Form.LearnAbout"));

        Border border = buildFooterBorder();
        // Wraps the superclass footer together with the link, and the wrapper takes the footer
        // border.
        JPanel panel = UISupport.createPanelWithLearnAboutLink(footer, learnAboutLink);
        panel.setBorder(border);
        return panel;
    }

    /**
     * Removes each listener only when the field that marks its registration is non-null, then
     * returns the superclass result.
     */
    protected boolean release() {

        if (project != null) {
            project.removeProjectListener(projectListener);
        }

        RestRequestInterface request = getRequest();
        if (request != null) {
            if (formViewRebuilder != null) {
                request.removeTestPropertyListener(formViewRebuilder);
            }
        }

        if(hintRequestListener != null) {
            if(request != null) {
                request.removeSubmitListener(hintRequestListener);
            }
            // The hint listener is released even when the request is already null and its removal
            // was skipped.
            hintRequestListener.release();
        }

        return super.release();
    }

}
