/*
 * Shared validator that reports its argument as editable and accepts every argument, including
 * null. getInstance lazily builds the single instance through tryInitialize under a static
 * ReentrantLock.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class EditableOperatorValidator implements OperatorValidator
{
	private static final ReentrantLock lock = new ReentrantLock();

	public static EditableOperatorValidator getInstance()
	{
		EditableOperatorValidator.tryInitialize();

		return instance;
	}

	private EditableOperatorValidator() { }

	private static EditableOperatorValidator instance = null;

	/**
	 * The null check and the assignment both happen under the lock, so two first callers cannot
	 * each build an instance.
	 */
	private static void tryInitialize()
	{
		try
		{
			lock.lock();
			if( EditableOperatorValidator.instance == null )
			{
				EditableOperatorValidator.instance = new EditableOperatorValidator();
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public boolean isValid( String operatorArgument )
	{
		return true;
	}
}
