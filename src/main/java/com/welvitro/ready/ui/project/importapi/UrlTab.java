/*
 * Import tab for a definition given as a URL. The text field reports to the listener whether it is
 * empty, and its tooltip shows the formats of the type chosen in the combo box. addApi imports the
 * trimmed URL with the selected Definition and closes the dialog's window on success.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.ready.ui.project.TabbedComponentType;
import com.welvitro.ready.ui.project.definitions.Definition;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Import tab for a definition at an http(s) URL.
 */
public class UrlTab extends BaseImportAPITab {

    private static final String SPECIFY_URL_ERROR = "Please specify the URL of the definition";

    private JTextField urlField;

    public UrlTab(WsdlProject project, Class oldService, int tabIndex) {
        super(project, oldService, tabIndex);
    }

    @Override
    protected JComponent getDefinitionTextField() {
        if (urlField == null) {
            urlField = new JTextField();
            urlField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    // The trimmed text decides the flag, so a field of only spaces reads as empty.
                    tabbedComponentListener.onComponentChanged(new TabbedComponentMessage(
                            !urlField.getText().trim().isEmpty(), TabbedComponentType.URL));
                }
            });
        }
        return urlField;
    }

    @Override
    protected void updateDefinitionTextField(Definition definition) {
        // E.g. for the automatic type it lists WSDL, WADL, Swagger/OpenAPI, Protocol Buffers,
        // AsyncAPI, GraphQL.
        urlField.setToolTipText("Supported Definitions: " + definition.getSupportedDefinitions());
    }

    @Override
    public void addApi() {
        String text = urlField.getText().trim();
        // Text that PathUtils does not accept as an HTTP path is refused with a message before any
        // import is tried.
        if (PathUtils.isHttpPath(text)) {
            if (addApi(getSelectedDefinition(), text)) {
                closeParentWindow();
            }
        } else {
            UISupport.showErrorMessage(SPECIFY_URL_ERROR);
        }
    }

    @Override
    public String getSelectedApi() {
        // Closes the window and returns the trimmed text, which may be empty, whereas
        // SwaggerHubTab returns null in that case.
        closeParentWindow();
        return urlField.getText().trim();
    }

    public void setDefinition(String definition) {
        // null leaves the field as it is; the field exists only after getComponent has run.
        if (definition != null) {
            urlField.setText(definition);
        }
    }

    @Override
    public String getType() {
        return "url";
    }

    @Override
    public String getTitle() {
        return "URL";
    }

    @Override
    public String getHelpUrl() {
        return "/apis/add.html#url";
    }

    @Override
    public String getHelpLink() {
        return "Learn about importing from a URL";
    }
}
