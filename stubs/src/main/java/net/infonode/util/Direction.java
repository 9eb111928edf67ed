// Stand-in for the docking/tabbed-panel kit's direction.
package net.infonode.util;

public enum Direction {
    UP, RIGHT, DOWN, LEFT
}
