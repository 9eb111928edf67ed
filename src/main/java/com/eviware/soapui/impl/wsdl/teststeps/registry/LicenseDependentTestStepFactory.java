package com.eviware.soapui.impl.wsdl.teststeps.registry;

/**
 * Base of the factories whose steps need a license: each subclass checks the license itself when
 * a new step is created, while steps stored in a project are always built.
 */
public abstract class LicenseDependentTestStepFactory extends WsdlTestStepFactory {

    public LicenseDependentTestStepFactory(String typeName, String name, String description, String pathToIcon) {
        super(typeName, name, description, pathToIcon);
    }
}
