// Stand-in for the host framework's property expansion list: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import java.util.ArrayList;
import java.util.Collection;

import com.eviware.soapui.model.ModelItem;

public class PropertyExpansionsResult extends ArrayList<PropertyExpansion>
{
    private final ModelItem modelItem;
    private final Object container;

    public PropertyExpansionsResult( ModelItem modelItem, Object container )
    {
        this.modelItem = modelItem;
        this.container = container;
    }

    public void extractAndAddAll( String property )
    {
        addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, container, property ) );
    }

    public void extractAndAddAll( Object container, String property )
    {
        addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, container, property ) );
    }

    public boolean addAll( PropertyExpansion[] expansions )
    {
        boolean changed = false;
        for( PropertyExpansion e : expansions )
            changed |= add( e );
        return changed;
    }

    public boolean addAll( Collection<? extends PropertyExpansion> expansions )
    {
        return super.addAll( expansions );
    }

    public PropertyExpansion[] toArray()
    {
        return toArray( new PropertyExpansion[size()] );
    }
}
