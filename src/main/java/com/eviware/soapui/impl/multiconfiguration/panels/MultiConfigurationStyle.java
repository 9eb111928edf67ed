/*
 * Constants shared by the event-driven and API step panels: icons loaded once through UISupport
 * when the class is first used, and the two backgrounds the connection button uses for its
 * connected and disconnected states. The private constructor keeps the class a holder of
 * constants.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import java.awt.Color;

import javax.swing.ImageIcon;

import com.eviware.soapui.support.UISupport;

/**
 * Icons and colours of the event-driven and API test step panels.
 */
public class MultiConfigurationStyle {

    public static final ImageIcon GEAR_ICON = UISupport.createImageIcon("/gear.png");
    public static final ImageIcon LINK_API_ICON = UISupport.createImageIcon("/link_api.png");
    public static final ImageIcon LINK_API_HIGHLIGHTED_ICON = UISupport.createImageIcon("/link_api_highlighted.png");
    public static final Color CONNECTION_BUTTON_CONNECTED_BACKGROUND = new Color(0xD9, 0x53, 0x4F);
    public static final Color CONNECTION_BUTTON_DISCONNECTED_BACKGROUND = new Color(0x2E, 0x7D, 0x32);

    private MultiConfigurationStyle() {
    }
}
