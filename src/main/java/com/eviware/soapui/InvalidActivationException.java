/*
 * Unchecked exception with no message or fields that signals a failed activation.
 */
package com.eviware.soapui;

public class InvalidActivationException extends RuntimeException
{
}
