// Stand-in for the docking/tabbed-panel kit's component look properties (background colour, insets),
// applied to the components that use them.
package net.infonode.properties.gui.util;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ComponentProperties {
    private Color backgroundColor;
    private final List<Consumer<Color>> users = new ArrayList<>();
    private final List<Consumer<Insets>> insetsUsers = new ArrayList<>();
    private Insets insets;

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        users.forEach(u -> u.accept(color));
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Not in InfoNode: registers a listener and calls it at once when a colour is already set.
     */
    public void use(Consumer<Color> user) {
        users.add(user);
        if (backgroundColor != null) {
            user.accept(backgroundColor);
        }
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
        insetsUsers.forEach(u -> u.accept(insets));
    }

    public void useInsets(Consumer<Insets> user) {
        insetsUsers.add(user);
        if (insets != null) {
            user.accept(insets);
        }
    }
}
