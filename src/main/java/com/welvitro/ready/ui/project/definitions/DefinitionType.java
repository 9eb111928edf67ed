/*
 * Lists the kinds of definition a project can be imported from, each with a display name and a
 * short analytics label. toString returns the display name, so UI lists show that text.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.support.MessageSupport;

public enum DefinitionType {

    DEFINE_AUTOMATICALLY,
    WADL,
    SWAGGER,
    WSDL,
    GRAPHQL,
    ASYNC_API;

    /**
     * The static block below reads this field. Static initializers run in textual order after the
     * enum constants exist, so moving the field below the block would leave it null there.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(DefinitionType.class);

    static {

        DEFINE_AUTOMATICALLY.name = messages.get("DefineAutomaticallyDefinition.Name");
        WADL.name = "WADL Definition (REST)";
        SWAGGER.name = "Swagger/OpenAPI Definition (REST)";
        WSDL.name = "WSDL Definition (SOAP)";
        GRAPHQL.name = "GraphQL schema";
        ASYNC_API.name = "AsyncAPI Definition";
    }

    private String name;

    public String getName(){
        return this.name;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * The match is by display name, not by identity. ASYNC_API has no branch, so it falls through
     * to "Other", while GRAPHQL yields "GraphQL".
     */
    public String toAnalyticsType(){
        String analyticsType = "Other";
        if (name.equals(DEFINE_AUTOMATICALLY.name)){
            analyticsType =  "Auto";
        } else if (name.equals(WADL.name)){
            analyticsType =  "WADL";
        } else if (name.equals(SWAGGER.name)){
            analyticsType =  "Swagger/OAS";
        } else if (name.equals(WSDL.name)){
            analyticsType =  "WSDL";
        } else if (name.equals(GRAPHQL.name)){
            analyticsType =  "GraphQL";
        }

        return analyticsType;
    }
}
