package com.welvitro.ready.core.exception;

/**
 * A failure of a program operation, wrapping its cause.
 */
public class ReadyApiException extends RuntimeException
{
	public ReadyApiException(Throwable cause)
	{
		super(cause);
	}

	public ReadyApiException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
