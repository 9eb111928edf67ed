/*
 * Copies a RestMethod's name, verb, description and representations into a tree node. Requests are
 * added as children, and a resource sets itself as owner when it adds this method, which gives
 * getInterface a way up to the service.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A method read from a definition: its HTTP verb, representations and requests.
 */
public class RestRefactoringMethod extends RestRefactoringData {

    private final RestRequestInterface.HttpMethod method;
    /**
     * Kept in a separate list rather than as children, since the element type does not extend the
     * node base class.
     */
    private final List<RestRefactoringRepresentationElement> representations = new ArrayList<>();
    private RestRefactoringResource resource;

    public RestRefactoringMethod(RestMethod restMethod) {
        this(restMethod.getName(), restMethod.getMethod());
        setDescription(restMethod.getDescription());
        for (RestRepresentation representation : restMethod.getRepresentations()) {
            representations.add(new RestRefactoringRepresentationElement(representation));
        }
    }

    public RestRefactoringMethod(String name, RestRequestInterface.HttpMethod method) {
        super(name);
        this.method = method;
    }

    public RestRequestInterface.HttpMethod getMethod() {
        return method;
    }

    public List<RestRefactoringRepresentationElement> getRepresentations() {
        return representations;
    }

    public List<RestRefactoringRequest> getRequestList() {
        return getChildren(RestRefactoringRequest.class);
    }

    public RestRefactoringResource getResource() {
        return resource;
    }

    /**
     * Called from RestRefactoringResource.add, so the owner is the resource that added this method
     * most recently.
     */
    void setResource(RestRefactoringResource resource) {
        this.resource = resource;
    }

    /**
     * Null until a resource adds the method; after that, it is the service found by walking up
     * from that resource.
     */
    public RestRefactoringService getInterface() {
        return resource == null ? null : resource.getInterface();
    }
}
