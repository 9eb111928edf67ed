package com.welvitro.servicev.core.model;

/**
 * A virt could not be started, stopped or deployed.
 */
public class SvpException extends Exception
{
	public SvpException(String message)
	{
		super(message);
	}

	public SvpException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
