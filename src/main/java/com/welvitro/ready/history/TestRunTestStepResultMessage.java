/*
 * Immutable event pairing one finished step result with its position in the run. The owner and
 * comparison flag go to the superclass.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * A test step of the owner's run finished.
 */
public class TestRunTestStepResultMessage extends TestRunMessage
{
	private final TestStepResult result;
	/**
	 * Starts at 1 when the log view replays a stored run: its counter is pre-incremented, so the
	 * first result carries 1.
	 */
	private final int stepCount;

	public TestRunTestStepResultMessage(ModelItem owner, TestStepResult result, int stepCount, boolean comparison)
	{
		super(owner, comparison);
		this.result = result;
		this.stepCount = stepCount;
	}

	public TestStepResult getResult()
	{
		return result;
	}

	public int getStepCount()
	{
		return stepCount;
	}
}
