/*
 * Shared validator that accepts an argument only when it compiles as a java.util.regex pattern;
 * e.g. "a+b" passes while "a(" fails with PatternSyntaxException. getInstance creates the instance
 * lazily under a static lock, and the argument is reported as editable.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexOperatorValidator implements OperatorValidator
{
	private static final ReentrantLock lock = new ReentrantLock();

	public static RegexOperatorValidator getInstance()
	{
		RegexOperatorValidator.tryInitialize();

		return instance;
	}

	private RegexOperatorValidator() { }

	private static RegexOperatorValidator instance = null;

	private static void tryInitialize()
	{
		try
		{
			lock.lock();
			if( RegexOperatorValidator.instance == null )
			{
				RegexOperatorValidator.instance = new RegexOperatorValidator();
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
		// Null is rejected here because Pattern.compile would throw NullPointerException, which is
		// not caught below.
		if( operatorArgument == null )
		{
			return false;
		}

		try
		{
			// Compiled only to test the syntax; the pattern is not kept, so each call compiles it
			// again.
			Pattern.compile( operatorArgument );
		}
		catch( PatternSyntaxException e )
		{
			return false;
		}
		return true;
	}
}
