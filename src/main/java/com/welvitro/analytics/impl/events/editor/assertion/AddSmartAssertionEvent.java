/*
 * Records AddSmartAssertion with the enum constant names and the message count as a decimal
 * string; type and source must not be null.
 */
package com.welvitro.analytics.impl.events.editor.assertion;

import com.welvitro.analytics.api.ActionEvent;

public class AddSmartAssertionEvent extends ActionEvent
{
	public AddSmartAssertionEvent(SmartAssertionType type, SmartAssertionLoadSource source, int messageCount)
	{
		super("AddSmartAssertion", "Type", type.name(), "Source", source.name(), "Messages", String.valueOf(messageCount));
	}
}
