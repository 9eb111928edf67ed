package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

/**
 * The owner's test run failed; the text tells how.
 */
public class TestRunFailedMessage extends TestRunMessage
{
	private final String text;

	public TestRunFailedMessage(ModelItem owner, String text, boolean comparison)
	{
		super(owner, comparison);
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
