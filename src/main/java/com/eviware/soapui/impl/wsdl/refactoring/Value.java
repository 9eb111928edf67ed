/*
 * Holds one node of a message tree that mirrors an XML message under a MetaModel: each Value keeps
 * a possibly null model plus an ordered list of children, which are nested Values (elements and
 * attributes alike), ValueText and ValueComment entries. Attribute and element children differ
 * only in their model's isAttribute flag. getAttributes, getElements and getElementsAndComments
 * reorder the document-order children into the order of the model's children
 * (getChildrenWithRecursion), followed by children whose model is null. transform copies the tree
 * onto each model's destination model, and it may add new wildcard models to the destination as it
 * goes.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Represents values in a message according to some underlying MetaModel.
 * <p/>
 */
public class Value implements ValueChild {
    /**
     * May be null; toString, isAttribute and the ordering methods handle that, but getQName,
     * findLocalName and transform dereference it and fail on a null model.
     */
    private MetaModel model;
    /**
     * Kept in document order as built; getChildren hands out this same list, so changes made
     * through it change the tree.
     */
    private ArrayList<ValueChild> children = new ArrayList<ValueChild>();

    public Value(MetaModel model) {
        this.model = model;
    }

    public QName getQName() {
        return model.getQName();
    }

    @Override
    public final String toString() {
        // Only text children are placed between the tags; nested elements are not rendered, and
        // null text becomes empty.
        if (model != null)
        {
            // Without a model this returns getText, which is null when there are no text children.
            return(model.getStartTag()+(getText() != null ? getText() : "")+model.getEndTag());
        }
        else
            return(getText());
    }

    /**
     * Produces one line per node, indented three spaces per level; intended for inspecting a tree.
     */
    public String buildTree() {
        StringBuffer buffer = new StringBuffer();
        appendTree(buffer, "");
        return buffer.toString();
    }

    private void appendTree(StringBuffer buffer, String indentation) {
        buffer.append(indentation).append(this.toString());
        buffer.append("\n");

        String newIndent = indentation + "   ";
        // A text child appears twice: once inside its parent's line via toString and once on its
        // own line, e.g. a Value with text "a" yields "<x>a</x>" then "   a".
        for (ValueChild child : children) {
            if (child instanceof Value) {
                ((Value) child).appendTree(buffer, newIndent);
            } else {
                buffer.append(newIndent).append(child.toString()).append("\n");
            }
        }
    }

    public void addChild(Value value) {
        children.add(value);
    }

    public void addText(String text) {
        children.add(new ValueText(text));
    }

    /**
     * Concatenates every text child in order, even when elements separate them, e.g. text "a", an
     * element, text "b" gives "ab"; returns null, not "", when there is no text child.
     */
    public String getText() {
        String text = null;
        for (ValueChild child : children) {
            if (child instanceof ValueText) {
                ValueText valueText = (ValueText) child;
                if (text == null) {
                    text = valueText.getText();
                } else {
                    text += valueText.getText();
                }
            }
        }

        return text;
    }

    public void addComment(String comment) {
        ValueComment valueComment = new ValueComment(comment);
        children.add(valueComment);
    }

    public MetaModel getModel() {
        return model;
    }

    public List<ValueChild> getChildren() {
        return children;
    }

    public List<Value> getAttributes() {
        return getChildValues(true);
    }

    public List<Value> getElements() {
        return getChildValues(false);
    }

    /**
     * Children are collected model by model in getChildrenWithRecursion order, then those with a
     * null model. A child whose model is non-null but absent from that list is left out.
     */
    private List<Value> getChildValues(boolean isAttribute) {
        ArrayList<Value> matchingChildren = new ArrayList<Value>();

        if (model != null) {
            for (MetaModel child : model.getChildrenWithRecursion()) {
                addMatchingChildren(child, isAttribute, matchingChildren);
            }
        }

        // add Anys
        addMatchingChildren(null, isAttribute, matchingChildren);

        return matchingChildren;
    }

    private void addMatchingChildren(MetaModel metaModel, boolean isAttribute, ArrayList<Value> matchingChildren) {
        for (ValueChild child : children) {
            if (!(child instanceof Value)) {
                continue;
            }

            Value value = (Value) child;
            // Models are matched by identity, not equals, so a child must carry the very MetaModel
            // instance the parent's model lists.
            if ((value.getModel() == metaModel) && (isAttribute == value.isAttribute())) {
                matchingChildren.add(value);
            }
        }
    }

    /**
     * A Value without a model counts as an element.
     */
    private boolean isAttribute() {
        return model != null ? model.isAttribute() : false;
    }

    /**
     * Each element is emitted right after the comments and texts that directly precede it in
     * document order. Leftover comments and texts are appended at the end. Example: children [c1,
     * A(X), t1, B(Y)] with model order Y, X: the Y pass adds t1, B, the X pass adds c1, A, giving
     * [t1, B, c1, A].
     */
    public List<ValueChild> getElementsAndComments() {

        ArrayList<ValueChild> elementsAndComments = new ArrayList<ValueChild>();
        // ValueComment and ValueText do not override equals or hashCode, so these sets track
        // entries by identity.
        HashSet<ValueComment> includedComments = new HashSet<ValueComment>();
        HashSet<ValueText> includedTexts = new HashSet<ValueText>();

        if (model != null) {
            for (MetaModel child : model.getChildrenWithRecursion()) {

                addElementsAndComments(child, includedComments, includedTexts, elementsAndComments);
            }
        }

        // add Anys
        addElementsAndComments(null, includedComments, includedTexts, elementsAndComments);

        // add top level comments
        for (ValueChild child : children) {

            // Values are skipped here because the passes above already placed every element they
            // matched.
            if (child instanceof ValueComment) {
                if (!includedComments.contains(child)) {
                    elementsAndComments.add(child);
                }
                continue;
            }

            if (child instanceof ValueText) {
                if (!includedTexts.contains(child)) {
                    elementsAndComments.add(child);
                }
                continue;
            }

        }
        return elementsAndComments;
    }

    /**
     * One pass over the children for a single model (null means wildcard children). It buffers
     * comments and texts until the next Value decides whether they travel with it.
     */
    private void addElementsAndComments(MetaModel child, HashSet<ValueComment> includedComments,
                                        HashSet<ValueText> includedTexts, ArrayList<ValueChild> elementsAndComments) {
        ArrayList<ValueComment> comments = new ArrayList<ValueComment>();
        ArrayList<ValueText> texts = new ArrayList<ValueText>();

        for (ValueChild aChild : children) {

            if (aChild instanceof ValueComment) {
                comments.add((ValueComment) aChild);
                continue;
            }

            if (aChild instanceof ValueText) {
                texts.add((ValueText) aChild);
                continue;
            }

            if (aChild instanceof Value) {
                Value value = (Value) aChild;
                if ((value.getModel() == child) && !value.isAttribute()) {
                    elementsAndComments.addAll(comments);
                    includedComments.addAll(comments);
                    comments.clear();

                    elementsAndComments.addAll(texts);
                    includedTexts.addAll(texts);
                    texts.clear();

                    elementsAndComments.add(value);
                    continue;
                }

                // Any non-matching Value, attribute values included, discards the buffer, so a
                // comment attaches only to the element right after it. Attributes are built first,
                // so no comments precede them.
                comments.clear();
                texts.clear();
            }
        }
    }

    /**
     * Covers direct comment children only, not comments deeper in the tree.
     */
    public List<String> getComments() {
        ArrayList<String> comments = new ArrayList<String>();

        for (ValueChild child : children) {
            if (child instanceof ValueComment) {
                comments.add(((ValueComment) child).getData());
            }

        }

        return comments;
    }

    /**
     * Returns the first direct Value child with an equal QName, or null; a child with a null model
     * would fail inside getQName.
     */
    public Value findChild(QName qName) {
        for (ValueChild child : children) {
            if (child instanceof Value) {
                Value value = (Value) child;
                if (qName.equals(value.getQName())) {
                    return value;
                }
            }
        }

        return null;
    }

    /**
     * Resolves the local name through this value's model first, then returns the first child
     * carrying that exact model. The result is null when the model has no such name or no child
     * uses it.
     */
    public Value findLocalName(String localPart) {
        MetaModel child = model.findLocalname(localPart);
        if (child == null) {
            return null;
        }

        for (ValueChild valueChild : children) {

            if (valueChild instanceof Value) {
                Value value = (Value) valueChild;
                if (value.getModel() == child) {
                    return value;
                }
            }

        }
        return null;
    }

    /**
     * Requires this value's model to have a destination; the root's texts and comments are copied
     * as they are.
     */
    public Value transform(boolean createDestinationsIfNeeded) {
        MetaModel destinationModel = getModel().getDestination();
        if (destinationModel == null) {
            throw new IllegalStateException("Destination model is not set.");
        }

        Value result = new Value(destinationModel);
        transformChildren(result, createDestinationsIfNeeded);
        return result;
    }

    private void transformChildren(Value result, boolean createDestinationsIfNeeded) {
        for (ValueChild child : children) {
            if (child instanceof Value) {
                Value source = (Value) child;
                MetaModel sourceModel = source.getModel();
                // A discarded source value is dropped along with its entire subtree.
                if (sourceModel.isDiscardValues()) {
                    continue;
                }

                MetaModel destinationModel = sourceModel.getDestination();

                // The new wildcard model is created on the result's model under the source QName.
                // setDestination stores it on the source model, so later values sharing that
                // source model reuse it instead of adding another.
                if ((destinationModel == null) && createDestinationsIfNeeded && !sourceModel.isDiscardValues()) {
                    if (source.isAttribute()) {
                        destinationModel = result.getModel().addAnyAttribute(source.getQName());
                    } else {
                        destinationModel = result.getModel().addAnyElement(source.getQName());
                    }
                    sourceModel.setDestination(destinationModel);
                }

                // With no destination and creation turned off, the value and its subtree are
                // silently left out.
                if (destinationModel != null) {
                    Value destValue = new Value(destinationModel);
                    result.addChild(destValue);
                    source.transformChildren(destValue, createDestinationsIfNeeded);
                }
            } else if (child instanceof ValueComment) {
                result.addComment(((ValueComment) child).getData());
            } else if (child instanceof ValueText) {
                result.addText(((ValueText) child).getText());
            }
        }

        // After copying, each direct destination child that has no source and a default value gets
        // a fresh Value holding that default. These are appended after the copied children.
        for (MetaModel child : result.model.getChildren()) {
            if ((child.getSource() == null) && (child.getValueForNewElements() != null)) {
                Value value = new Value(child);
                value.addText(child.getValueForNewElements());
                result.addChild(value);
            }
        }
    }
}
