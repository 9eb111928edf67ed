/*
 * Base node of the tree: a name, a description and an ordered child list. Subclasses override add
 * to link a child back to them, and read the children of one class through getChildren.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree a definition is read into before it is merged into a REST service.
 */
public abstract class RestRefactoringData {

    private String name;
    private String description;
    private final List<RestRefactoringData> children = new ArrayList<>();

    protected RestRefactoringData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Null children are ignored. */
    public void add(RestRefactoringData child) {
        if (child != null) {
            children.add(child);
        }
    }

    /**
     * Returns a fresh list in insertion order holding only the children of the given class,
     * subclasses included, so adding to it leaves the node unchanged.
     */
    protected <T extends RestRefactoringData> List<T> getChildren(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (RestRefactoringData child : children) {
            if (type.isInstance(child)) {
                result.add(type.cast(child));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }
}
