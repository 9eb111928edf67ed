package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

/**
 * Posted when a test run is selected in the transaction log of a model item.
 */
public class TestRunSelectionMessage
{
	private final ModelItem owner;
	private final TestRun target;

	public TestRunSelectionMessage(ModelItem owner, TestRun target)
	{
		this.owner = owner;
		this.target = target;
	}

	public ModelItem getOwner()
	{
		return owner;
	}

	public TestRun getTarget()
	{
		return target;
	}

	public boolean isAdressedTo(ModelItem modelItem)
	{
		return owner != null && owner == modelItem;
	}
}
