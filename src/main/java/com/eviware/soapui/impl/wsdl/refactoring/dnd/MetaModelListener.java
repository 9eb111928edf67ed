package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;

/**
 * Told when a meta model's source or destination links change.
 */
public interface MetaModelListener extends com.eviware.soapui.impl.wsdl.refactoring.MetaModelListener
{
    void update();

    default void metaModelChanged( MetaModel model )
    {
        update();
    }
}
