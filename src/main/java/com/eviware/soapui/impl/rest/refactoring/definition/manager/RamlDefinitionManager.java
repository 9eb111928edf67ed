package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.welvitro.ready.core.exception.ReadyApiException;

/**
 * RAML definitions are read by the RAML plugin; without it they cannot be refactored from.
 */
public class RamlDefinitionManager extends AbstractDefinitionManager {

    @Override
    public void updateDefinition() throws ReadyApiException {
        throw new ReadyApiException(new UnsupportedOperationException("Reading RAML definitions needs the RAML plugin: " + uri));
    }

    @Override
    public void importDefinition() throws ReadyApiException {
        updateDefinition();
    }

    @Override
    public void exportDefinition() throws ReadyApiException {
        throw new ReadyApiException(new UnsupportedOperationException("Writing RAML definitions needs the RAML plugin"));
    }
}
