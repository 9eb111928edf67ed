package com.eviware.soapui.impl.wsdl.refactoring.panels;

import java.util.List;

/**
 * Pairs items of a source tree with items of a destination tree.
 */
public interface PairAdapter<SRC, DEST>
{
    DEST getDestination( SRC source );

    SRC getSource( DEST destination );

    DEST adaptDestination( Object object );

    SRC adaptSource( Object object );

    List<?> getChildren( Object object );
}
