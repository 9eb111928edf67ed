// Stand-in for the docking kit's map of views by id (used when layouts are saved; empty here).
package net.infonode.docking.util;

import net.infonode.docking.View;

import java.util.HashMap;

public class ViewMap extends HashMap<Integer, View> {
}
