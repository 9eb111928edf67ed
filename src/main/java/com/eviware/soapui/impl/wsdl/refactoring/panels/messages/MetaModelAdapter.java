/*
 * Lets the pairing code treat old and new meta models the same way. Each side maps to its partner
 * through the model's own source and destination links. Any object that is not a MetaModel adapts
 * to null and has no children.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.PairAdapter;

/**
 * Pairs meta models of the old and the new schema through their source and destination links.
 */
public class MetaModelAdapter implements PairAdapter<MetaModel, MetaModel>
{
    public MetaModel getDestination( MetaModel source )
    {
        // A null input gives null rather than an exception.
        return source == null ? null : source.getDestination();
    }

    public MetaModel getSource( MetaModel destination )
    {
        return destination == null ? null : destination.getSource();
    }

    public MetaModel adaptDestination( Object object )
    {
        return object instanceof MetaModel ? ( MetaModel )object : null;
    }

    public MetaModel adaptSource( Object object )
    {
        return object instanceof MetaModel ? ( MetaModel )object : null;
    }

    public List<?> getChildren( Object object )
    {
        // A new list is built on each call, so callers can change it without touching the model.
        // Non-MetaModel input gives an empty list.
        return object instanceof MetaModel ? new ArrayList<MetaModel>( ( ( MetaModel )object ).getChildren() )
                : new ArrayList<Object>();
    }
}
