/*
 * Shared spacing for the connection settings panel. Values run top, left, bottom, right, so the
 * combo box gets 8 pixels per side, the registry block 12 above and the toolbar 4 below.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders and insets of the connection settings panel.
 */
public class ConnectionSettingsStyle
{
    public static final Border REGISTRY_AUTH_COMBOBOX_BORDER = BorderFactory.createEmptyBorder( 0, 8, 0, 8 );
    public static final Insets SCHEMA_REGISTRY_INSETS = new Insets( 12, 0, 0, 0 );
    public static final Border TABLE_TOOLBAR_BORDER = BorderFactory.createEmptyBorder( 0, 0, 4, 0 );
}
