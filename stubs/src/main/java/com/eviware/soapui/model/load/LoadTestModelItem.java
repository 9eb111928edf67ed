// Stand-in for the host framework's load test model item interface: written from this project's callers.
package com.eviware.soapui.model.load;

import java.beans.PropertyChangeListener;

import com.eviware.soapui.model.ModelItem;

public interface LoadTestModelItem extends ModelItem, PropertyChangeListener
{
}
