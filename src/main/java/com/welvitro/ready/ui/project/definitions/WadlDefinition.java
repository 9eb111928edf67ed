/*
 * Parses a WADL file with the JDK DOM parser and builds one REST service from it, named after the
 * last segment of the url. Each resources element adds its base as an endpoint. Each resource
 * under it goes to addResource, which adds that resource's methods and then, recursively, its
 * child resources beneath it. children is how every element is found, matching direct children by
 * local name so namespace prefixes don't matter.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WadlDefinition extends Definition {

    public WadlDefinition() {
        super(DefinitionType.WADL, "WADL", "wadl", "xml");
    }

    /**
     * Adds one REST service with the resources (nested as in the WADL) and methods of its
     * resources element; the base of that element becomes the endpoint.
     */
    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        // A local file path becomes a file: URL first, so parse and the service's definition both
        // get a URL.
        url = WsdlDefinition.toUrl(url);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // These turn off external entities and external DTD loading, so the parser reads only the
        // document itself.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element root = factory.newDocumentBuilder().parse(url).getDocumentElement();
        // Namespace awareness is needed for getLocalName, which would be null otherwise; e.g.
        // wadl:application gives application.
        if (!"application".equals(root.getLocalName())) {
            throw new Exception("Not a WADL definition: " + url);
        }
        // The text after the last slash, e.g. file:/x/api.wadl gives api.wadl; with no slash it is
        // the whole url.
        String name = url.substring(url.lastIndexOf('/') + 1);
        RestService service = (RestService) project.addNewInterface(name, "rest");
        service.setDefinition(url);
        for (Element resources : children(root, "resources")) {
            if (resources.hasAttribute("base")) {
                service.addEndpoint(resources.getAttribute("base"));
            }
            for (Element resource : children(resources, "resource")) {
                addResource(service, null, resource);
            }
        }
        return Collections.singletonList(service);
    }

    private void addResource(RestService service, RestResource parent, Element element) {
        String path = element.getAttribute("path");
        // Top-level resources go on the service and nested ones under their parent. The path
        // attribute serves as both name and path, and is empty when absent.
        RestResource resource = parent == null ? service.addNewResource(path, path) : parent.addNewChildResource(path, path);
        for (Element method : children(element, "method")) {
            String httpMethod = method.getAttribute("name").toUpperCase(Locale.ROOT);
            // The method's id names it, else the upper-cased name attribute, e.g. name get gives
            // GET.
            RestMethod restMethod = resource.addNewMethod(method.hasAttribute("id") ? method.getAttribute("id") : httpMethod);
            try {
                restMethod.setMethod(RestRequestInterface.HttpMethod.valueOf(httpMethod));
            } catch (IllegalArgumentException e) {
                // a method this model has no name for keeps the default
            }
        }
        for (Element child : children(element, "resource")) {
            addResource(service, resource, child);
        }
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new java.util.ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children are checked, never deeper descendants; text and comment nodes
            // are passed over.
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                result.add((Element) n);
            }
        }
        return result;
    }
}
