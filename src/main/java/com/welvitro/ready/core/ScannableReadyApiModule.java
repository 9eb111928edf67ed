package com.welvitro.ready.core;

/**
 * A module of the program found and installed at start.
 */
public interface ScannableReadyApiModule
{
	String getName();
}
