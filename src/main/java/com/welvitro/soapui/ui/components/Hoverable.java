package com.welvitro.soapui.ui.components;

/**
 * A component that changes its look while the mouse is over it.
 */
public interface Hoverable
{
	void setHovered(boolean hovered);
}
