/*
 * Builder for plain JPanel instances, adding a way to apply a JPanelStyle in one call.
 */
package com.welvitro.ready.ui.swing;

import com.welvitro.ready.ui.swing.style.JPanelStyle;

import javax.swing.JPanel;

public class JPanelBuilder extends JComponentBuilder<JPanel, JPanelBuilder> {

    @Override
    protected JPanel createComponent() {
        return new JPanel();
    }

    @Override
    protected JPanelBuilder getBuilder() {
        return this;
    }

    public JPanelBuilder withPanelStyle(JPanelStyle style) {
        // withName runs first and creates the panel, so the constraints set below survive the
        // reset in getComponent.
        JPanelBuilder result = getBuilder()
                .withName(style.name)
                .withLayout(style.layout)
                .withBackground(style.background)
                .withBorder(style.border);
        // A null constraints value in the style keeps any constraints already stored.
        if (style.constraints != null) {
            setConstraints(style.constraints);
        }
        return result;
    }

}
