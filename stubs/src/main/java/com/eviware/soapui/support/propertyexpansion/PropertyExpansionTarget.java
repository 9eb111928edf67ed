// Stand-in for the host framework's place a property expansion can be inserted into: written from
// this project's callers.
package com.eviware.soapui.support.propertyexpansion;

import java.awt.Point;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

public interface PropertyExpansionTarget
{
    void insertPropertyExpansion( PropertyExpansion expansion, Point point );

    ModelItem getContextModelItem();

    String getNameForCreation();

    String getValueForCreation();
}
