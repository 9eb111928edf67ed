// Stand-in for the host framework's functional model item interface: written from this project's callers.
package com.eviware.soapui.model.tree.nodes.support;

import javax.swing.Action;

import com.eviware.soapui.model.ModelItem;

public interface FunctionalModelItem extends ModelItem
{
    Action buildAddTestSuiteAction();
}
