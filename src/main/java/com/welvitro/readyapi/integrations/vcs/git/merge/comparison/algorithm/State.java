package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm;

/**
 * The result of a three-way comparison of one element: ours is the left side, theirs the right.
 */
public enum State {
    SAVED, ADDED_OURS, ADDED_THEIRS, REMOVED_OURS, REMOVED_THEIRS, CHANGED_OURS, CHANGED_THEIRS, CONFLICT
}
