/*
 * Kind of smart assertion added; its constant name becomes the event's Type value.
 */
package com.welvitro.analytics.impl.events.editor.assertion;

public enum SmartAssertionType
{
	DATA, METADATA
}
