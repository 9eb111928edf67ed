/*
 * Root node of the tree, holding the top-level resources. Its media type is set separately,
 * because the source service supplies only the name and description.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.AbstractRestService;

import java.util.List;

/**
 * The service read from a definition: its top-level resources.
 */
public class RestRefactoringService extends RestRefactoringData {

    private String mediaType;

    public RestRefactoringService(AbstractRestService service) {
        super(service.getName());
        setDescription(service.getDescription());
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void add(RestRefactoringData child) {
        // Linking the resource here lets its methods and nested resources find this service
        // through getInterface.
        super.add(child);
        if (child instanceof RestRefactoringResource) {
            ((RestRefactoringResource) child).setInterface(this);
        }
    }

    public List<RestRefactoringResource> getOperationList() {
        return getChildren(RestRefactoringResource.class);
    }
}
