/*
 * Builds an ordered list of the project definition kinds when constructed, and looks one up by its
 * display name. The AsyncAPI entry is added only when the OptimizelyManager singleton reports that
 * feature as enabled.
 */
package com.welvitro.ready.ui.project.definitions;

import com.welvitro.ready.core.optimizely.OptimizelyManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class DefinitionRegistry {

    private List<Definition> definitions;

    public DefinitionRegistry(){
        this.definitions = new ArrayList<>();
        // the default definition types
        definitions.add(new DefineAutomaticallyDefinition());
        definitions.add(new WadlDefinition());
        definitions.add(new SwaggerDefinition());
        definitions.add(new WsdlDefinition());
        definitions.add(new GraphQLDefinition());

        // The flag is read once here, so a registry keeps the list it was built with even if the
        // flag later changes.
        if (OptimizelyManager.getInstance().
                isImportAsyncApiEnabled()){
            definitions.add(new AsyncApiDefinition());
        }
    }

    public List<Definition> getDefinitions(){
        return this.definitions;
    }


    public @Nullable Definition getDefinition(String definitionName){

        // Entries are scanned in insertion order and the first name match wins; null comes back
        // when no name matches.
        for (final Definition definition : definitions){
            if (definition.getDefinitionType().getName().equals(definitionName)){
                return definition;
            }
        }

        return null;
    }

}
