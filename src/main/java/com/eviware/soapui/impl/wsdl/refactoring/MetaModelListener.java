package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * Told when a meta model it listens to changes.
 */
public interface MetaModelListener
{
    void metaModelChanged( MetaModel model );
}
