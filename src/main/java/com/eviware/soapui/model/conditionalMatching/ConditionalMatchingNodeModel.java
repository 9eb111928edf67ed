/*
 * Mutable tree node used by the conditional matching editor. It holds a name, an optional
 * operator, an expected value, a case-sensitivity flag and an ordered list of children. A node
 * with no children is a leaf, and container nodes are usually created with only a name, which
 * leaves the operator and value null. The children list is returned as is, so the mappers add to
 * it and clear it directly.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConditionalMatchingNodeModel {


    private List<ConditionalMatchingNodeModel> children;

    private String name;

    private Operator condition;

    private String validValue;

    private boolean caseSensitive;

    public ConditionalMatchingNodeModel(String name) {
        // Leaves the condition and the value null and the flag false, as the mappers expect for
        // object nodes before they set any of them.
        this(name, null, null, false);
    }

    public ConditionalMatchingNodeModel(String name, Operator condition, String validValue, boolean caseSensitive) {
        this.children = new ArrayList<>();
        this.name = name;
        this.condition = condition;
        this.validValue = validValue;
        this.caseSensitive = caseSensitive;
    }

    public static ConditionalMatchingNodeModel createRoot() {
        // The root has the name "root" and no condition or value; its children are the top-level
        // body fields or headers.
        return new ConditionalMatchingNodeModel("root", null, null, false);
    }

    public List<ConditionalMatchingNodeModel> getChildren() {
        // Returns the live list, so callers that change it change this node.
        return children;
    }

    public String getName() {
        return name;
    }

    public Operator getCondition() {
        return condition;
    }

    public String getValidValue() {
        return validValue;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCondition(Operator condition) {
        this.condition = condition;
    }

    public void setValidValue(String validValue) {
        this.validValue = validValue;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public ConditionalMatchingNodeModel withChildren(ConditionalMatchingNodeModel... children) {
        // Replaces the current children with a mutable copy of the arguments, so add still works
        // afterwards.
        this.children = new ArrayList<>(Arrays.asList(children));
        return this;
    }

    public ConditionalMatchingNodeModel add(ConditionalMatchingNodeModel child) {
        this.children.add(child);
        return this;
    }

    public boolean isLeaf() {
        return this.children.isEmpty();
    }

    public void removeChild(ConditionalMatchingNodeModel childToRemove) {
        var sizeBefore = this.children.size();
        // List.remove matches by equals, which this class does not override, so only this exact
        // instance is removed, and only its first occurrence.
        this.children.remove(childToRemove);
        var sizeAfter = this.children.size();
        // An unchanged size means the child was not in the list, which throws instead of passing
        // silently.
        if (sizeBefore == sizeAfter) {
            throw new RuntimeException("Failed to remove child %s".formatted(childToRemove));
        }
    }
}
