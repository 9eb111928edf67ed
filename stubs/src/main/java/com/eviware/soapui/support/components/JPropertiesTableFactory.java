// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.ModelItem;

public class JPropertiesTableFactory
{
    /** A properties table over the model item, showing its name and description. */
    public static <T extends ModelItem> JPropertiesTable<T> createDefaultJPropertiesTable( String title, T modelItem )
    {
        JPropertiesTable<T> table = new JPropertiesTable<T>( title );
        table.addProperty( "Name", "name", true );
        table.addProperty( "Description", "description", true );
        table.setPropertyObject( modelItem );
        return table;
    }
}
