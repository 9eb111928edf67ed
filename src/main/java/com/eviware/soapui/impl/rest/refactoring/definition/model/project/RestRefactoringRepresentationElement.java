/*
 * Holds a RestRepresentation's type, media type and sample content in final fields, stored in a
 * RestRefactoringMethod's representation list rather than in the child tree.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestRepresentation;

/**
 * A representation of a method read from a definition: its kind, media type and sample.
 */
public class RestRefactoringRepresentationElement {

    private final RestRepresentation.Type type;
    private final String mediaType;
    private final String sampleContent;

    /**
     * Reads the three values once, so later changes to the source representation are not reflected
     * here.
     */
    public RestRefactoringRepresentationElement(RestRepresentation representation) {
        this(representation.getType(), representation.getMediaType(), representation.getSampleContent());
    }

    /**
     * None of the values is checked, so any may be null.
     */
    public RestRefactoringRepresentationElement(RestRepresentation.Type type, String mediaType, String sampleContent) {
        this.type = type;
        this.mediaType = mediaType;
        this.sampleContent = sampleContent;
    }

    public RestRepresentation.Type getType() {
        return type;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getSampleContent() {
        return sampleContent;
    }
}
