/*
 * Builds the internal tree of a three-way comparison between the left, right and base versions of
 * a collection, and copies it into a UI tree. compareMaps takes the union of the keys and calls
 * compareLists for each key. compareLists gets index-based differences from ListDiff, folds
 * matching addition and removal pairs into SAVED entries, asks the subclass for the final state,
 * creates nodes through the factory and appends them to the parent. fillNewRoot then mirrors the
 * finished internal tree into UI nodes. Subclasses supply key ordering, state adjustment and
 * per-node processing, and once any conflict is found it is remembered for the life of the
 * instance.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.BaseInternalTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.TreeNodeFactory;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.BaseUIMergeTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeSet;

import javax.annotation.Nullable;

/**
 * Common abstract comparator which provides common methods for lists, maps and etc.
 */
public abstract class AbstractComparator<InternalTreeNodeType extends BaseInternalTreeNode, ComparableElementType> {
    /**
     * Creates both the internal nodes during comparison and the UI nodes in fillNewRoot.
     */
    private final TreeNodeFactory<InternalTreeNodeType, ComparableElementType> nodeFactory;
    /**
     * Only ever set to true, never reset, so it covers every comparison made by this instance.
     */
    private boolean conflicts = false;

    protected AbstractComparator(TreeNodeFactory<InternalTreeNodeType, ComparableElementType> nodeFactory) {
        this.nodeFactory = nodeFactory;
    }

    /**
     * Compares the left, right and base lists and appends the resulting nodes to the parent node.
     */
    protected void compareLists(List<ComparableElementType> leftList,
                                List<ComparableElementType> rightList,
                                List<ComparableElementType> baseList,
                                ComparableElementType parentElement,
                                BaseInternalTreeNode parentNode,
                                boolean matchUsingIds) {

        ListDiff<ComparableElementType> listDiff = new ListDiff<>(leftList, rightList, baseList, matchUsingIds);
        // Each DiffElement holds indices into the left, right and base lists, with -1 meaning the
        // element is absent on that side.
        DiffElement[] diffElements = pairAddedAndRemoved(listDiff.getEqualElementsMap(), leftList, rightList);

        for (DiffElement diffElement : diffElements) {
            ComparableElementType left = getTreeNodeFromList(leftList, diffElement.left);
            ComparableElementType right = getTreeNodeFromList(rightList, diffElement.right);
            ComparableElementType base = getTreeNodeFromList(baseList, diffElement.base);

            // The subclass turns the raw diff state into the state actually stored, using the
            // parent node as context, and that adjusted state decides whether a conflict is
            // recorded.
            State state = determineRealState(diffElement.state, parentNode);
            conflicts = conflicts || state == State.CONFLICT;

            InternalTreeNodeType node = nodeFactory.createInternal(left, right, base, parentElement, state);

            // Appending at the current child count keeps the nodes in diff order, after any
            // children added earlier, such as those from previous keys in compareMaps.
            parentNode.insert(node, parentNode.getChildren().size());
            // Called after insertion, so the node already has its parent when the subclass
            // processes it.
            processNewElement(node);
        }
    }

    /**
     * Pairs elements added on one side with equal elements removed on the other side
     * and replaces each such pair with a single SAVED element. Removals left unpaired
     * are turned into additions on the opposite side.
     */
    private DiffElement[] pairAddedAndRemoved(DiffElement[] diffElements,
                                              List<ComparableElementType> leftList,
                                              List<ComparableElementType> rightList) {
        // Record the indices of removals already paired, so that each removal is matched with at
        // most one addition.
        Set<Integer> leftConflictedItems = new HashSet<>();
        Set<Integer> rightConflictedItems = new HashSet<>();
        List<DiffElement> diffs = new ArrayList<>();

        for (DiffElement diffElement : diffElements) {
            // Skips a removal that was already folded into a SAVED entry by an earlier addition.
            if ((diffElement.state == State.REMOVED_OURS && rightConflictedItems.contains(diffElement.right)) ||
                    (diffElement.state == State.REMOVED_THEIRS && leftConflictedItems.contains(diffElement.left))) {
                continue;
            }
            if (diffElement.state == State.ADDED_OURS) {
                ComparableElementType left = getTreeNodeFromList(leftList, diffElement.left);

                // Takes the first unpaired REMOVED_OURS whose right element equals the added left
                // element and builds a SAVED entry from the removal's base and right indices and
                // the addition's left index. For example, REMOVED_OURS(right 2) followed by
                // ADDED_OURS(left 5), where left[5] equals right[2], becomes SAVED(base, 5, 2).
                for (DiffElement removedElement : diffElements) {
                    if (removedElement.state == State.REMOVED_OURS && !rightConflictedItems.contains(removedElement.right) &&
                            left.equals(getTreeNodeFromList(rightList, removedElement.right))) {
                        diffElement = new DiffElement(removedElement.base, diffElement.left, removedElement.right, State.SAVED);

                        rightConflictedItems.add(removedElement.right);
                        // If the paired removal was appended earlier, it is dropped from the
                        // result here; if it comes later, the check at the top of the loop skips
                        // it.
                        diffs.remove(removedElement);
                        break;
                    }
                }
            } else if (diffElement.state == State.ADDED_THEIRS) {
                ComparableElementType right = getTreeNodeFromList(rightList, diffElement.right);

                // Does the same as the ADDED_OURS case with the sides swapped, matching against
                // unpaired REMOVED_THEIRS entries on the left.
                for (DiffElement removedDiff : diffElements) {
                    if (removedDiff.state == State.REMOVED_THEIRS && !leftConflictedItems.contains(removedDiff.left) &&
                            getTreeNodeFromList(leftList, removedDiff.left).equals(right)) {
                        diffElement = new DiffElement(removedDiff.base, removedDiff.left, diffElement.right, State.SAVED);

                        leftConflictedItems.add(removedDiff.left);
                        diffs.remove(removedDiff);
                        break;
                    }
                }
            }
            diffs.add(diffElement);
        }

        // Unpaired removals become additions on the opposite side
        for (int i = 0; i < diffs.size(); i++) {
            DiffElement diff = diffs.get(i);
            if (diff.state == State.REMOVED_OURS) {
                diffs.set(i, new DiffElement(-1, -1, diff.right, State.ADDED_THEIRS));
            } else if (diff.state == State.REMOVED_THEIRS) {
                diffs.set(i, new DiffElement(-1, diff.left, -1, State.ADDED_OURS));
            }
        }
        return diffs.toArray(new DiffElement[0]);
    }

    /**
     * Compares the lists stored under each key of the maps and appends the resulting nodes to the host node.
     */
    protected void compareMaps(BaseInternalTreeNode hostNode,
                               SortedMap<String, List<ComparableElementType>> leftElementMap,
                               SortedMap<String, List<ComparableElementType>> rightElementMap,
                               SortedMap<String, List<ComparableElementType>> baseElementMap,
                               ComparableElementType parentElement,
                               boolean compareById) {

        // Merges the keys of all three maps in the subclass's order; keys the comparator treats as
        // equal are compared as one key.
        Set<String> mapKeys = new TreeSet<>(getElementKeyComparator());
        mapKeys.addAll(baseElementMap.keySet());
        mapKeys.addAll(leftElementMap.keySet());
        mapKeys.addAll(rightElementMap.keySet());

        for (String key : mapKeys) {
            // A key missing from a map is compared as an empty list, so that key's elements on the
            // other sides show up as one-sided differences.
            compareLists(leftElementMap.getOrDefault(key, Collections.emptyList()),
                    rightElementMap.getOrDefault(key, Collections.emptyList()),
                    baseElementMap.getOrDefault(key, Collections.emptyList()),
                    parentElement,
                    hostNode,
                    compareById);
        }
    }

    @Nullable
    protected ComparableElementType getTreeNodeFromList(List<ComparableElementType> elementList, int index) {
        // Any negative index, such as the -1 used for a missing side, gives null instead of an
        // out-of-range lookup, so nodes can get null for absent sides.
        if (index < 0) {
            return null;
        }
        return elementList.get(index);
    }

    /**
     * Fills new root in depth first order, keeping the children in their original order.
     *
     * @param newUIRoot New UI tree root.
     * @param internalCurrent Internal tree node whose children are copied.
     */
    protected void fillNewRoot(UITreeNode newUIRoot, BaseInternalTreeNode internalCurrent) {
        for (int i = 0; i < internalCurrent.getChildCount(); i++) {
            // This unchecked cast assumes every child was created by nodeFactory.createInternal,
            // as compareLists does.
            InternalTreeNodeType child = (InternalTreeNodeType) internalCurrent.getChildAt(i);

            BaseUIMergeTreeNode uiNode = nodeFactory.createUI(child);

            // Inserting at index i keeps the UI children in the same order as the internal ones,
            // and the recursion goes as deep as the internal tree.
            newUIRoot.insert(uiNode, i);
            fillNewRoot(uiNode, child);
        }
    }

    protected abstract Comparator<String> getElementKeyComparator();

    protected abstract void processNewElement(InternalTreeNodeType node);

    /**
     * Returns the state to store for a node, given the raw diff state and its parent node;
     * returning CONFLICT sets the conflict flag.
     */
    protected abstract State determineRealState(State state, BaseInternalTreeNode hostNode);

    public abstract void compare();

    public abstract void autoMerge();

    /**
     * Becomes true once any compared element has been given the CONFLICT state.
     */
    public boolean hasConflicts() {
        return conflicts;
    }
}
