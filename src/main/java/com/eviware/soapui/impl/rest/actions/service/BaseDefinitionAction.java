/*
 * Holds the state and constants shared by REST-service definition actions: a subclass sets
 * restService, dialog, definitionField and the selected hub entry, and the two helpers read them.
 * The OAS version helper prefers an entry picked from the hub list and otherwise infers the
 * version from the service's stored definition version string. The key helper returns the API key
 * of the active hub credentials, or null, so that existence checks and imports can reach protected
 * hub URLs.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.welvitro.ready.ui.project.importapi.DefinitionFormField;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;

public abstract class BaseDefinitionAction extends AbstractSoapUIAction<AbstractRestService> {
    /**
     * Subclasses compare these suffixes against lower-cased definition paths to pick a format.
     */
    protected String SWAGGER_EXTENSION = ".swagger";
    protected String RAML_EXTENSION = ".raml";
    protected String JSON_EXTENSION = ".json";
    protected String YAML_EXTENSION = ".yaml";
    protected String SWAGGERHUB_URL = "https://api.swaggerhub.com";
    protected int TEXTFIELD_WIDTH = 450;
    protected int TEXTFIELD_HEIGHT = 25;
    protected String DEFINITION_TYPE_OAS_2 = "swagger2";
    protected String OAS2 = "2.0";
    protected String OAS3 = "3.0";
    protected XFormDialog dialog = null;
    protected AbstractRestService restService;
    protected boolean isRamlPluginInstalled;
    protected DefinitionFormField definitionField;
    protected SwaggerApiDescriptionEntry selectedSwaggerApiDescriptionEntry;

    protected BaseDefinitionAction(String name, String description) {
        super(name, description);
    }

    /**
     * Uses the picked entry's version when there is one; otherwise restService must already be
     * set, and a version string containing "swagger2" yields "2.0" while anything else, including
     * a WADL or RAML service, yields "3.0".
     */
    protected String extractOasVersionFromChosenDefinition() {
        if (selectedSwaggerApiDescriptionEntry != null) {
            return selectedSwaggerApiDescriptionEntry.getOasVersion();
        } else {
            if (restService.getConfig().getWadlVersion().contains(DEFINITION_TYPE_OAS_2)) {
                return OAS2;
            } else {
                return OAS3;
            }
        }
    }

    /**
     * Null when no credentials are active; callers pass the result unchecked to path checks and
     * importers.
     */
    protected String getSwaggerApiKey() {
        SwaggerHubCredentials activeCredentials = SwaggerHubCredentialsStorage.instance().getActiveCredentials();
        return activeCredentials != null ? activeCredentials.getAPIKey() : null;
    }
}
