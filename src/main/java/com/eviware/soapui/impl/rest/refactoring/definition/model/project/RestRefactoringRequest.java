/*
 * Request node, either copied from a RestRequest or built from a name and filled through setters;
 * getRequestList returns it once it is added to a method.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestRequest;

/**
 * A request of a method read from a definition: media type and content.
 */
public class RestRefactoringRequest extends RestRefactoringData {

    private String mediaType;
    private String requestContent;

    public RestRefactoringRequest(String name) {
        super(name);
    }

    /**
     * Copies the name, description, media type and content once at construction, so later edits to
     * the source request are not seen.
     */
    public RestRefactoringRequest(RestRequest request) {
        super(request.getName());
        setDescription(request.getDescription());
        mediaType = request.getMediaType();
        requestContent = request.getRequestContent();
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }
}
