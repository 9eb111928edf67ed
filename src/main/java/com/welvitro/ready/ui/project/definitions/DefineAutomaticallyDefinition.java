/*
 * Picks a concrete Definition by reading the definition's text, then lets that Definition do the
 * import, so the text is read once to choose and again by the chosen definition. The checks run in
 * this order: protobuf, XML (WADL or WSDL), AsyncAPI, Swagger/OpenAPI. The first match wins, and
 * anything else falls back to GraphQL. Protobuf imports go through a private nested definition
 * that wraps the gRPC importer.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.eviware.soapui.model.iface.Interface;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the definition first and imports it as the kind its content shows: a protobuf file
 * (gRPC), WSDL, WADL, Swagger/OpenAPI, AsyncAPI or GraphQL.
 */
public class DefineAutomaticallyDefinition extends Definition {

    /**
     * Multiline, so it matches a line starting, after spaces, with syntax = or service Name {,
     * e.g. syntax = "proto3";.
     */
    private static final Pattern PROTO = Pattern.compile("(?m)^\\s*(syntax\\s*=|service\\s+\\w+\\s*\\{)");

    public DefineAutomaticallyDefinition() {
        // No extensions are passed, so getOpenDialogExtensions gives null and any file may be
        // picked.
        super(DefinitionType.DEFINE_AUTOMATICALLY, "WSDL, WADL, Swagger/OpenAPI, Protocol Buffers, AsyncAPI, GraphQL");
    }

    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        return detect(url).importDefinition(project, url);
    }

    public Definition detect(String url) throws Exception {
        String content = new UrlClientLoader(url).loadDefinition(url);
        String text = content.trim();
        if (url.toLowerCase().endsWith(".proto") || PROTO.matcher(content).find()) {
            return new ProtoDefinition();
        }
        if (text.startsWith("<")) {
            // WADL only when an application element appears and no definitions element does, with
            // or without a prefix; any other XML counts as WSDL.
            return text.matches("(?s).*<(\\w+:)?application[\\s>].*") && !text.matches("(?s).*<(\\w+:)?definitions[\\s>].*")
                    ? new WadlDefinition() : new WsdlDefinition();
        }
        // AsyncAPI is checked before Swagger, so a text with both keys counts as AsyncAPI.
        if (text.matches("(?s).*\"?asyncapi\"?\\s*:.*")) {
            return new AsyncApiDefinition();
        }
        if (text.matches("(?s).*\"?(swagger|openapi)\"?\\s*:.*")) {
            return new SwaggerDefinition();
        }
        return new GraphQLDefinition();
    }

    private static class ProtoDefinition extends Definition {

        ProtoDefinition() {
            super(DefinitionType.DEFINE_AUTOMATICALLY, "Protocol Buffers", "proto");
        }

        @Override
        public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
            // The explicit type argument fixes the element type to Interface, as the return type
            // requires.
            return Arrays.<Interface>asList(new GrpcApiImporter(project).importGrpc(url));
        }
    }
}
