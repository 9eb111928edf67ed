/*
 * Import tab whose field takes the SwaggerHub URL of an API definition. Each edit tells the
 * listener whether the field is non-empty. addApi checks the text with PathUtils.isHttpPath and
 * imports it as Swagger/OpenAPI, whatever type the combo box shows. getSelectedEntry fetches the
 * definition itself, with the stored API key when one is active, only to learn its OAS version.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.ready.ui.project.TabbedComponentType;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.ready.ui.project.definitions.SwaggerDefinition;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;

import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Import tab for an API hosted on SwaggerHub, named by the URL of its definition; the active
 * SwaggerHub API key is sent when the definition is read.
 */
public class SwaggerHubTab extends BaseImportAPITab {

    private JTextField apiUrlField;

    public SwaggerHubTab(WsdlProject project, Class oldService, int tabIndex) {
        super(project, oldService, tabIndex);
    }

    @Override
    protected JComponent getDefinitionTextField() {
        // Built once and kept, since getComponent and the other methods all read this same field.
        if (apiUrlField == null) {
            apiUrlField = new JTextField();
            apiUrlField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    // Sent on every document change; the flag is true only when the trimmed text
                    // is non-empty, so spaces alone count as empty.
                    tabbedComponentListener.onComponentChanged(new TabbedComponentMessage(
                            !apiUrlField.getText().trim().isEmpty(), TabbedComponentType.SWAGGERHUB));
                }
            });
        }
        return apiUrlField;
    }

    @Override
    protected void updateDefinitionTextField(Definition definition) {
        // The tooltip is fixed, and the chosen definition plays no part.
        apiUrlField.setToolTipText("URL of the API definition on SwaggerHub");
    }

    @Override
    public void addApi() {
        String text = apiUrlField.getText().trim();
        if (!PathUtils.isHttpPath(text)) {
            UISupport.showErrorMessage("Please specify the SwaggerHub URL of the API");
        } else if (addApi(new SwaggerDefinition(), text)) {
            closeParentWindow();
        }
    }

    @Override
    public String getSelectedApi() {
        // Closes the window first, then returns the trimmed text, or null when it is empty.
        closeParentWindow();
        String text = apiUrlField.getText().trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * The entry of the API in the field, with the OAS version its definition declares; null when
     * the field is empty.
     */
    public SwaggerApiDescriptionEntry getSelectedEntry() {
        String url = apiUrlField.getText().trim();
        if (url.isEmpty()) {
            return null;
        }
        // Default kept when the definition can't be read or doesn't declare swagger 2.
        String oasVersion = "3.0";
        try {
            URLConnection connection = new java.net.URL(url).openConnection();
            SwaggerHubCredentials credentials = SwaggerHubCredentialsStorage.instance().getActiveCredentials();
            if (credentials != null) {
                // The key goes into the Authorization header as is, and only when credentials are
                // active.
                connection.setRequestProperty("Authorization", credentials.getAPIKey());
            }
            try (InputStream in = connection.getInputStream()) {
                // Reads the whole body as UTF-8 and looks for a swagger key whose value starts
                // with 2, e.g. swagger: "2.0" gives 2.0, while openapi: 3.0.1 keeps 3.0.
                if (new String(in.readAllBytes(), StandardCharsets.UTF_8).matches("(?s).*\"?swagger\"?\\s*:\\s*[\"']?2.*")) {
                    oasVersion = "2.0";
                }
            }
        } catch (Exception e) {
            // A failed read is shown to the user, but the entry is still returned with the default
            // version.
            UISupport.showErrorMessage("Failed to read [" + url + "]: " + e.getMessage());
        }
        // Named by the text after the last slash, e.g. a URL ending in /petstore gives petstore.
        return new SwaggerApiDescriptionEntry(url.substring(url.lastIndexOf('/') + 1), url, oasVersion);
    }

    @Override
    public String getType() {
        return "swaggerHub";
    }

    @Override
    public String getTitle() {
        return "SwaggerHub";
    }

    @Override
    public String getHelpUrl() {
        return "/apis/add.html#swaggerhub";
    }

    @Override
    public String getHelpLink() {
        return "Learn about SwaggerHub APIs";
    }
}
