package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders shared by the cells of the data-and-metadata content tree.
 */
public class DataAndMetadataContentTreeCreator
{
    public static final Border OUTSIDE_BORDER = BorderFactory.createEmptyBorder( 0, 2, 0, 2 );
}
