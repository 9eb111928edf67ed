package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * The owner's run ended; tells whether a baseline exists and how this run differs from it.
 */
public class AfterTestRunMessage extends TestRunMessage
{
	private final boolean baseline;
	private final List<String> diffs;

	public AfterTestRunMessage(ModelItem owner, boolean baseline, List<String> diffs, boolean comparison)
	{
		super(owner, comparison);
		this.baseline = baseline;
		this.diffs = diffs;
	}

	public boolean hasBaseline()
	{
		return baseline;
	}

	public List<String> getDiffs()
	{
		return diffs;
	}
}
