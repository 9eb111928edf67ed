package com.welvitro.ready.util;

/**
 * Which corners of a bordered container are rounded: all, only the left or only the right ones.
 */
public enum RoundedCornerBorderView
{
	FULL, LEFT, RIGHT
}
