/*
 * Shared validator for size arguments that accepts only text parsing as a non-negative int, such
 * as "0" or "12". getInstance lazily creates the instance under a static lock. isValid relies on
 * parseInteger, which maps unparsable text to -1, so one sign test catches both negatives and
 * parse failures.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class SizeOperatorValidator implements OperatorValidator
{
	private static final ReentrantLock lock = new ReentrantLock();

	public static SizeOperatorValidator getInstance()
	{
		SizeOperatorValidator.tryInitialize();

		return instance;
	}

	private SizeOperatorValidator() { }

	private static SizeOperatorValidator instance = null;

	private static void tryInitialize()
	{
		try
		{
			lock.lock();
			if( SizeOperatorValidator.instance == null )
			{
				SizeOperatorValidator.instance = new SizeOperatorValidator();
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public boolean isValid( String operatorArgument )
	{
		if( operatorArgument == null )
		{
			return false;
		}

		int value = parseInteger( operatorArgument );

		// Fails for "-2", and through the -1 result also for "1.5", "abc" and values outside int
		// range, which Integer.parseInt rejects.
		if( value >= 0 )
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	// returns -1 when the argument is not an integer
	private int parseInteger( String operatorArgument )
	{
		int length;
		try
		{
			length = Integer.parseInt( operatorArgument );
		}
		catch( NumberFormatException e )
		{
			return -1;
		}
		return length;
	}
}
