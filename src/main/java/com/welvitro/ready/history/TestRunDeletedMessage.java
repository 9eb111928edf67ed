/*
 * Posted after a stored run is deleted, carrying the run and its owner so each listener can tell
 * whether it is meant.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

/**
 * A stored test run of the owner was deleted.
 */
public class TestRunDeletedMessage
{
	private final ModelItem owner;
	private final TestRun testRun;

	public TestRunDeletedMessage(ModelItem owner, TestRun testRun)
	{
		this.owner = owner;
		this.testRun = testRun;
	}

	public ModelItem getOwner()
	{
		return owner;
	}

	public TestRun getTestRun()
	{
		return testRun;
	}

	public boolean isAdressedTo(TestRun run, ModelItem modelItem)
	{
		// Matching is by identity on both the run and the owner, and a message without a run never
		// matches.
		return testRun != null && testRun == run && owner == modelItem;
	}
}
