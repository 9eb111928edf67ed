package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Builds the Pro desktop panel of a REST resource.
 */
public class ProRestResourcePanelBuilder extends EmptyPanelBuilder<RestResource> {

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }

    @Override
    public DesktopPanel buildDesktopPanel(RestResource modelItem) {
        return new ProRestResourceDesktopPanel(modelItem);
    }
}
