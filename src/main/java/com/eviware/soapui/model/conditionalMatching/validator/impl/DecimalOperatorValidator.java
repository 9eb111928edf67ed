/*
 * Shared validator that accepts an argument only if Double.valueOf can parse it, so "1.5", "-3" or
 * "1e3" pass and "abc" fails. getInstance creates the instance on first use under a static lock,
 * and the argument is reported as editable.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class DecimalOperatorValidator implements OperatorValidator
{
	private static final ReentrantLock lock = new ReentrantLock();

	public static DecimalOperatorValidator getInstance()
	{
		DecimalOperatorValidator.tryInitialize();

		return instance;
	}

	private DecimalOperatorValidator() { }

	private static DecimalOperatorValidator instance = null;

	private static void tryInitialize()
	{
		try
		{
			lock.lock();
			if ( DecimalOperatorValidator.instance == null )
			{
				DecimalOperatorValidator.instance = new DecimalOperatorValidator();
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
		// Checked first, because the parse would throw a NullPointerException, which the catch
		// below does not handle.
		if( operatorArgument == null )
		{
			return false;
		}

		try
		{
			// Only whether parsing succeeds matters; the parsed value is discarded.
			Double.valueOf( operatorArgument );
		}
		catch( NumberFormatException e )
		{
			return false;
		}
		return true;
	}
}
