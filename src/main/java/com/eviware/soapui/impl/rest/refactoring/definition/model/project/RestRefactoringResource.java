/*
 * Resource node of the path tree: child resources and methods are added as children, and add
 * stores the back-link each needs to reach the service.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestResource;

import java.util.List;

/**
 * A resource read from a definition: its path, methods and child resources.
 */
public class RestRefactoringResource extends RestRefactoringData {

    private final String path;
    /**
     * Set by RestRefactoringService.add for its top-level resources; a nested resource without one
     * reaches the service through parent.
     */
    private RestRefactoringService iface;
    private RestRefactoringResource parent;

    public RestRefactoringResource(RestResource resource) {
        this(resource.getName(), resource.getPath());
        setDescription(resource.getDescription());
    }

    public RestRefactoringResource(String name, String path) {
        super(name);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public RestRefactoringService getInterface() {
        // Walks up the parents until a resource has its own service. For a service S holding A,
        // which holds B, B finds none of its own, asks A and returns S. A resource with neither a
        // service nor a parent returns null.
        return iface != null || parent == null ? iface : parent.getInterface();
    }

    public void setInterface(RestRefactoringService iface) {
        this.iface = iface;
    }

    @Override
    public void add(RestRefactoringData child) {
        super.add(child);
        if (child instanceof RestRefactoringResource) {
            ((RestRefactoringResource) child).parent = this;
        } else if (child instanceof RestRefactoringMethod) {
            ((RestRefactoringMethod) child).setResource(this);
        }
    }

    public List<RestRefactoringResource> getChildResourceList() {
        return getChildren(RestRefactoringResource.class);
    }

    public List<RestRefactoringMethod> getRestMethodList() {
        return getChildren(RestRefactoringMethod.class);
    }
}
