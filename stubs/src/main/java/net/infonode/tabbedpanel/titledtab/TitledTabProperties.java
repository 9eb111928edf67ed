// Stand-in for the tabbed-panel kit's titled-tab properties; values not set here come from the
// super objects added (a theme's properties).
package net.infonode.tabbedpanel.titledtab;

import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.util.Direction;

import java.util.ArrayList;
import java.util.List;

public class TitledTabProperties {
    private final StateProperties normal = new StateProperties();
    private final List<TitledTabProperties> supers = new ArrayList<>();
    private int highlightedRaised;

    public void addSuperObject(TitledTabProperties properties) {
        supers.add(properties);
    }

    public StateProperties getNormalProperties() {
        return normal;
    }

    /**
     * Only stored: nothing in this stub reads it, whereas the kit raises the highlighted tab by
     * this many pixels.
     */
    public void setHighlightedRaised(int raised) {
        highlightedRaised = raised;
    }

    public int getHighlightedRaised() {
        return highlightedRaised;
    }

    Direction direction() {
        for (TitledTabProperties p = this; p != null; p = p.supers.isEmpty() ? null : p.supers.get(0)) {
            if (p.normal.direction != null) {
                return p.normal.direction;
            }
        }
        return Direction.RIGHT;
    }

    java.awt.Color background() {
        for (TitledTabProperties p = this; p != null; p = p.supers.isEmpty() ? null : p.supers.get(0)) {
            if (p.normal.component.getBackgroundColor() != null) {
                return p.normal.component.getBackgroundColor();
            }
        }
        return null;
    }

    public static class StateProperties {
        private final ComponentProperties component = new ComponentProperties();
        private Direction direction;
        private String toolTipText;

        public ComponentProperties getComponentProperties() {
            return component;
        }

        public void setDirection(Direction direction) {
            this.direction = direction;
        }

        public void setToolTipText(String toolTipText) {
            this.toolTipText = toolTipText;
            component.setBackgroundColor(component.getBackgroundColor());
        }

        public String getToolTipText() {
            return toolTipText;
        }
    }
}
