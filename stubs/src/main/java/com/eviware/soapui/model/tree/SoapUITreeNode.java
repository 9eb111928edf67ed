// Stand-in for the host framework's navigator tree node interface: written from this project's callers.
package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.ModelItem;

public interface SoapUITreeNode
{
    ModelItem getModelItem();
}
