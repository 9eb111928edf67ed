package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;

/**
 * A kind of API definition the import dialogs offer: how its files are picked and how it is
 * imported into a project.
 */
public abstract class Definition {

    private final DefinitionType definitionType;
    private final String supportedDefinitions;
    private final String[] extensions;

    protected Definition(DefinitionType definitionType, String supportedDefinitions, String... extensions) {
        this.definitionType = definitionType;
        this.supportedDefinitions = supportedDefinitions;
        this.extensions = extensions;
    }

    public DefinitionType getDefinitionType() {
        return definitionType;
    }

    public String getSupportedDefinitions() {
        return supportedDefinitions;
    }

    public String getOpenDialogTitle() {
        return "Select " + definitionType.getName();
    }

    public String getOpenDialogFileType() {
        return definitionType.getName() + " (" + supportedDefinitions + ")";
    }

    /**
     * Null when any file may be picked.
     */
    public String[] getOpenDialogExtensions() {
        return extensions.length == 0 ? null : extensions;
    }

    /**
     * Imports the definition at the url (a path or URL) into the project and returns the
     * interfaces added.
     */
    public abstract List<Interface> importDefinition(WsdlProject project, String url) throws Exception;

    @Override
    public String toString() {
        return definitionType.getName();
    }
}
