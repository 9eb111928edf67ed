package com.welvitro.swagger;

/**
 * The user declined an update of an API definition.
 */
public class UpdateApiCanceledException extends RuntimeException
{
	public UpdateApiCanceledException(String message)
	{
		super(message);
	}
}
