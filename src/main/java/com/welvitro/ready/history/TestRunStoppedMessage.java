package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

/**
 * The owner's test run stopped; the text tells how.
 */
public class TestRunStoppedMessage extends TestRunMessage
{
	private final String text;

	public TestRunStoppedMessage(ModelItem owner, String text, boolean comparison)
	{
		super(owner, comparison);
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
