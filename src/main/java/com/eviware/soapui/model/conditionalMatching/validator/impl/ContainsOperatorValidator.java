/*
 * Lazily created shared validator for contains arguments, which rejects null, empty text and the
 * literal "[]". getInstance calls tryInitialize on every call. tryInitialize takes a static lock,
 * so concurrent first calls create only one instance.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class ContainsOperatorValidator implements OperatorValidator
{
	private static final ReentrantLock lock = new ReentrantLock();

	public static ContainsOperatorValidator getInstance()
	{
		ContainsOperatorValidator.tryInitialize();

		return instance;
	}

	private ContainsOperatorValidator() { }

	private static ContainsOperatorValidator instance = null;

	/**
	 * The lock is taken on every call, not only the first, so each getInstance pays for it.
	 */
	private static void tryInitialize()
	{
		try
		{
			lock.lock();
			if( ContainsOperatorValidator.instance == null )
			{
				ContainsOperatorValidator.instance = new ContainsOperatorValidator();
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
		// Any other text passes, including whitespace or a non-empty bracketed list.
		if( operatorArgument == null || operatorArgument.isEmpty() || operatorArgument.equals( "[]" ) )
		{
			return false;
		}

		return true;
	}
}
