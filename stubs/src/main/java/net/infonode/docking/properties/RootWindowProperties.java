// Stand-in for the docking kit's root-window properties.
package net.infonode.docking.properties;

import net.infonode.properties.gui.util.ComponentProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class RootWindowProperties {
    private final ComponentProperties windowAreaProperties = new ComponentProperties();
    private final WindowBarProperties windowBarProperties = new WindowBarProperties();
    private final SplitWindowProperties splitWindowProperties = new SplitWindowProperties();
    private final TabWindowProperties tabWindowProperties = new TabWindowProperties();

    public ComponentProperties getWindowAreaProperties() {
        return windowAreaProperties;
    }

    public WindowBarProperties getWindowBarProperties() {
        return windowBarProperties;
    }

    public SplitWindowProperties getSplitWindowProperties() {
        return splitWindowProperties;
    }

    public TabWindowProperties getTabWindowProperties() {
        return tabWindowProperties;
    }

    public static class WindowBarProperties {
        private final List<IntConsumer> users = new ArrayList<>();

        public void setMinimumWidth(int width) {
            users.forEach(u -> u.accept(width));
        }

        public void use(IntConsumer user) {
            users.add(user);
        }
    }

    public static class SplitWindowProperties {
        private int dividerSize = 5;

        /**
         * Read only when RootWindow.setWindow places a tree, so shown windows keep their old
         * divider size, unlike the library, which applies changes at once.
         */
        public void setDividerSize(int dividerSize) {
            this.dividerSize = dividerSize;
        }

        public int getDividerSize() {
            return dividerSize;
        }
    }
}
