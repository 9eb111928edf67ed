package com.welvitro.ready.util;

/**
 * Which corners of a bordered container are rounded: all, or only the right ones.
 */
public enum RoundedCornerBorderView
{
	FULL, RIGHT
}
