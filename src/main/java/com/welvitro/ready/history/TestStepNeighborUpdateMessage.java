package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;

/**
 * The steps of a test case in the owner's run changed.
 */
public class TestStepNeighborUpdateMessage extends TestRunMessage
{
	private final TestCase testCase;

	public TestStepNeighborUpdateMessage(ModelItem owner, TestCase testCase, boolean comparison)
	{
		super(owner, comparison);
		this.testCase = testCase;
	}

	public TestCase getTestCase()
	{
		return testCase;
	}
}
