package com.eviware.soapui.impl.rest.automock;

/**
 * A path of a specification ("/pets/{id}") with its path item.
 */
public class PathData<T> {
    private final String path;
    private final T pathItem;

    public PathData(String path, T pathItem) {
        this.path = path;
        this.pathItem = pathItem;
    }

    public String getPath() {
        return path;
    }

    public T getPathItem() {
        return pathItem;
    }
}
