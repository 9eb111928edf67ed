package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

/**
 * A message about a test run of a model item, for the transaction logs of that item. Comparison
 * messages come from a run made to compare with a baseline.
 */
public abstract class TestRunMessage
{
	private final ModelItem owner;
	private final boolean comparison;

	protected TestRunMessage(ModelItem owner, boolean comparison)
	{
		this.owner = owner;
		this.comparison = comparison;
	}

	public ModelItem getOwner()
	{
		return owner;
	}

	public boolean isComparison()
	{
		return comparison;
	}

	public boolean isAdressedTo(ModelItem modelItem)
	{
		return owner != null && owner == modelItem;
	}
}
