/*
 * Immutable event for a run item that started, holding the item, its log text and three display
 * flags. The owner and comparison flag go to the superclass, and every field is set once and only
 * read back.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

/**
 * A test item of the owner's run started.
 */
public class TestRunStartedMessage extends TestRunMessage
{
	private final ModelItem testModelItem;
	private final String text;
	/**
	 * The log view's replay of a stored run passes true here, with parallel false and topLevel
	 * true.
	 */
	private final boolean clearOnRun;
	private final boolean parallel;
	private final boolean topLevel;

	public TestRunStartedMessage(ModelItem owner, ModelItem testModelItem, String text, boolean clearOnRun, boolean parallel,
			boolean topLevel, boolean comparison)
	{
		super(owner, comparison);
		this.testModelItem = testModelItem;
		this.text = text;
		this.clearOnRun = clearOnRun;
		this.parallel = parallel;
		this.topLevel = topLevel;
	}

	public ModelItem getTestModelItem()
	{
		return testModelItem;
	}

	public String getText()
	{
		return text;
	}

	public boolean isClearOnRun()
	{
		return clearOnRun;
	}

	public boolean isParallel()
	{
		return parallel;
	}

	public boolean isTopLevel()
	{
		return topLevel;
	}
}
