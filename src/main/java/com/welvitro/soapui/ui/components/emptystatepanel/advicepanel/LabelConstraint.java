package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

/**
 * Where a label of an advice panel goes: DEFAULT continues the line, NEW_LINE starts a new one.
 */
public enum LabelConstraint
{
	DEFAULT, NEW_LINE
}
