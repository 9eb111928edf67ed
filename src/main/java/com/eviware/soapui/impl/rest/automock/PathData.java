package com.eviware.soapui.impl.rest.automock;

/**
 * A path of a specification ("/pets/{id}") with its path item.
 */
public class PathData<T> {
    private final String path;
    // kept untyped: one extractor serves both Swagger 2 and OpenAPI 3 path items
    private final Object pathItem;

    public PathData(String path, Object pathItem) {
        this.path = path;
        this.pathItem = pathItem;
    }

    public String getPath() {
        return path;
    }

    @SuppressWarnings("unchecked")
    public T getPathItem() {
        return (T) pathItem;
    }
}
