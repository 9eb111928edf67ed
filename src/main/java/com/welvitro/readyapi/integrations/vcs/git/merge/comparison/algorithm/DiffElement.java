package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm;

/**
 * Indices of one compared element in the base, left and right lists (negative when absent there)
 * and its state.
 */
public class DiffElement {
    public final int base;
    public final int left;
    public final int right;
    public final State state;

    public DiffElement(int base, int left, int right, State state) {
        this.base = base;
        this.left = left;
        this.right = right;
        this.state = state;
    }
}
