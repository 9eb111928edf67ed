package com.eviware.soapui.impl.wsdl.refactoring.panels;

import java.awt.Color;

/**
 * Colors of the refactoring wizard: paired items, items missing one side, errors.
 */
public class RefactorColors
{
    public static final Color OK = new Color( 0, 128, 0 );
    public static final Color ARROW_OK = new Color( 0, 160, 0 );
    public static final Color NO_DESTINATION = new Color( 192, 0, 0 );
    public static final Color NO_SOURCE = new Color( 0, 0, 192 );
    public static final Color ERROR = Color.RED;
    public static final Color DISCARD_VALUES = Color.GRAY;
    public static final Color DYNAMIC_METAMODEL = new Color( 128, 0, 128 );
}
