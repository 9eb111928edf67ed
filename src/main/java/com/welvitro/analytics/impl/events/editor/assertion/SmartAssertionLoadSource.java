package com.welvitro.analytics.impl.events.editor.assertion;

/**
 * Where the messages of a smart assertion were loaded from.
 */
public enum SmartAssertionLoadSource
{
	TRANSACTION, FILE
}
