/*
 * Shared validator for arguments that cannot be edited: isEditable reports false while isValid
 * accepts any value, including null. getInstance builds the instance on first use, guarded by a
 * static lock.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class UneditableOperatorValidator implements OperatorValidator
{
	private static final ReentrantLock lock = new ReentrantLock();

	public static UneditableOperatorValidator getInstance()
	{
		UneditableOperatorValidator.tryInitialize();

		return instance;
	}

	private UneditableOperatorValidator() { }

	private static UneditableOperatorValidator instance = null;

	private static void tryInitialize()
	{
		try
		{
			lock.lock();
			if( UneditableOperatorValidator.instance == null )
			{
				UneditableOperatorValidator.instance = new UneditableOperatorValidator();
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
		// Returns false, so the argument is reported as not editable, while isValid still accepts
		// any value.
		return false;
	}

	@Override
	public boolean isValid( String operatorArgument )
	{
		return true;
	}
}
