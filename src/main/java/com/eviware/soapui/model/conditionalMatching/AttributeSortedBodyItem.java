/*
 * Mirrors a signature body item config as a tree whose children sit in a TreeSet ordered by name;
 * the constructor builds the whole subtree recursively.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;

import java.util.TreeSet;

public class AttributeSortedBodyItem implements Comparable<AttributeSortedBodyItem> {

    private String name;
    private TreeSet<AttributeSortedBodyItem> children = new TreeSet<>();

    public AttributeSortedBodyItem(ConditionalMatchSignatureBodyItemModelConfig bodyItem) {
        name = bodyItem.getName();
        bodyItem.getChildList().forEach(child -> children.add(new AttributeSortedBodyItem(child)));
    }

    public String getName() {
        return name;
    }

    public TreeSet<AttributeSortedBodyItem> getChildren() {
        return children;
    }

    @Override
    public int compareTo(AttributeSortedBodyItem o) {
        // Ordering uses only the name, so two children with equal names count as the same element,
        // and the TreeSet keeps only the first one added.
        return name.compareTo(o.name);
    }
}
