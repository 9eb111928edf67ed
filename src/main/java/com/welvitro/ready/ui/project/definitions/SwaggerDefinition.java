/*
 * Reads a Swagger 2.0 or OpenAPI 3 document as a tree through the Swagger parser and turns it into
 * one REST service of the project. It checks for a top-level version key and takes the name, base
 * path and endpoint from info, basePath, servers or host. It then walks each path and its
 * operations to add resources and methods.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.parser.SpecificationReader;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SwaggerDefinition extends Definition {

    public SwaggerDefinition() {
        super(DefinitionType.SWAGGER, "Swagger 2.0, OpenAPI 3", "json", "yaml", "yml");
    }

    /**
     * Adds one REST service named by the definition's title, with a resource per path and a
     * method per operation of the path.
     */
    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        JsonNode root = SpecificationReader.readTree(SpecificationReader.load(url));
        // Either top-level key is enough; a document without one is rejected before anything is
        // added to the project.
        if (!root.has("swagger") && !root.has("openapi")) {
            throw new Exception("Not a Swagger/OpenAPI definition: " + url);
        }
        // A missing info or title gives the name API.
        String title = root.path("info").path("title").asText("API");
        RestService service = (RestService) project.addNewInterface(title, "rest");
        service.setDefinition(WsdlDefinition.toUrl(url));
        if (root.has("basePath")) {
            service.setBasePath(root.get("basePath").asText());
        }
        JsonNode server = root.path("servers").path(0).path("url");
        if (server.isTextual()) {
            service.addEndpoint(server.asText());
        } else if (root.has("host")) {
            service.addEndpoint(root.path("schemes").path(0).asText("http") + "://" + root.get("host").asText());
        }
        // Each path key becomes a top-level resource whose name and path are both the key.
        for (Iterator<Map.Entry<String, JsonNode>> paths = root.path("paths").fields(); paths.hasNext(); ) {
            Map.Entry<String, JsonNode> path = paths.next();
            RestResource resource = service.addNewResource(path.getKey(), path.getKey());
            for (Iterator<Map.Entry<String, JsonNode>> ops = path.getValue().fields(); ops.hasNext(); ) {
                Map.Entry<String, JsonNode> op = ops.next();
                RestRequestInterface.HttpMethod httpMethod;
                try {
                    // Keys under a path item that are not HTTP methods, such as parameters or
                    // summary, throw here and are skipped.
                    httpMethod = RestRequestInterface.HttpMethod.valueOf(op.getKey().toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // Named by operationId, else by the upper-cased key, e.g. get without operationId
                // gives GET.
                RestMethod method = resource.addNewMethod(op.getValue().path("operationId").asText(op.getKey().toUpperCase(Locale.ROOT)));
                method.setMethod(httpMethod);
            }
        }
        return Collections.singletonList(service);
    }
}
