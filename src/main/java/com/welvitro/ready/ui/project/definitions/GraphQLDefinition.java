/*
 * Describes GraphQL schema files for the pickers (graphql, graphqls or json extensions), though
 * importing one always throws.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;

public class GraphQLDefinition extends Definition {

    public GraphQLDefinition() {
        super(DefinitionType.GRAPHQL, "GraphQL schema", "graphql", "graphqls", "json");
    }

    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        // BaseImportAPITab.addApi catches this and shows the message to the user.
        throw new Exception("GraphQL schemas can not be imported in this build");
    }
}
