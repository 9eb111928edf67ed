/*
 * Pairs the elements of three lists by equals and records, for each pairing, its indices and a
 * State. The constructor does all the work in three passes, over base, then left, then right. The
 * passes share used-flags, so each element is paired at most once. getEqualElementsMap only hands
 * out the result.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-way comparison of a left (ours), right (theirs) and base list. Elements match when
 * equal, whether or not matchUsingIds is set; matched elements that differ are changes.
 */
public class ListDiff<T> {

    private final List<DiffElement> elements = new ArrayList<>();

    public ListDiff(List<T> left, List<T> right, List<T> base, boolean matchUsingIds) {
        // One flag per element; once it is set, find skips that element, so duplicates pair
        // one-to-one in order.
        boolean[] leftUsed = new boolean[left.size()];
        boolean[] rightUsed = new boolean[right.size()];
        for (int b = 0; b < base.size(); b++) {
            T baseElement = base.get(b);
            int l = find(left, leftUsed, baseElement);
            int r = find(right, rightUsed, baseElement);
            boolean leftSame = l >= 0 && left.get(l).equals(baseElement);
            boolean rightSame = r >= 0 && right.get(r).equals(baseElement);
            State state;
            if (l >= 0 && r >= 0) {
                state = leftSame && rightSame || left.get(l).equals(right.get(r)) ? State.SAVED
                        : rightSame ? State.CHANGED_OURS : leftSame ? State.CHANGED_THEIRS : State.CONFLICT;
            } else if (l >= 0) {
                state = leftSame ? State.REMOVED_THEIRS : State.CONFLICT;
            } else if (r >= 0) {
                state = rightSame ? State.REMOVED_OURS : State.CONFLICT;
            } else {
                // An element found on neither side is left out of the result.
                continue;
            }
            elements.add(new DiffElement(b, l, r, state));
        }
        // Left elements not paired with the base are additions, and the right is searched for an
        // equal element that is still free.
        for (int l = 0; l < left.size(); l++) {
            if (!leftUsed[l]) {
                leftUsed[l] = true;
                int r = find(right, rightUsed, left.get(l));
                elements.add(new DiffElement(-1, l, r, r < 0 ? State.ADDED_OURS
                        : left.get(l).equals(right.get(r)) ? State.SAVED : State.CONFLICT));
            }
        }
        for (int r = 0; r < right.size(); r++) {
            if (!rightUsed[r]) {
                elements.add(new DiffElement(-1, -1, r, State.ADDED_THEIRS));
            }
        }
    }

    private int find(List<T> list, boolean[] used, T element) {
        for (int i = 0; i < list.size(); i++) {
            if (!used[i] && list.get(i).equals(element)) {
                used[i] = true;
                return i;
            }
        }
        return -1;
    }

    /**
     * The compared elements: those of the base in its order, then the added ones.
     */
    public DiffElement[] getEqualElementsMap() {
        // Example: base [a, b], left [a, c], right [b, c] yields (0, 0, -1, REMOVED_THEIRS), (1,
        // -1, 0, REMOVED_OURS) and (-1, 1, 1, SAVED).
        return elements.toArray(new DiffElement[0]);
    }
}
