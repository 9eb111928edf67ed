package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.welvitro.ready.core.exception.ReadyApiException;

/**
 * Merges a service imported from a Swagger/OpenAPI definition into an existing service.
 */
public class SwaggerDefinitionManager extends AbstractDefinitionManager {

    private AbstractRestService importedService;

    public boolean initialize(AbstractRestService service, AbstractRestService importedService, String uri) {
        this.importedService = importedService;
        return initialize(service, uri);
    }

    @Override
    public void updateDefinition() throws ReadyApiException {
        try {
            newService = new RestRefactoringService(importedService);
            init(importedService, newService);
        } catch (Exception e) {
            throw new ReadyApiException(e);
        }
        if (showRefactoringDialog()) {
            service.setDefinition(uri);
        }
    }

    @Override
    public void importDefinition() throws ReadyApiException {
        updateDefinition();
    }

    @Override
    public void exportDefinition() throws ReadyApiException {
        throw new ReadyApiException(new UnsupportedOperationException("Exporting Swagger/OpenAPI definitions is not supported here"));
    }
}
