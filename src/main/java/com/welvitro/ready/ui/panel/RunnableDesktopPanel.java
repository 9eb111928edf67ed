package com.welvitro.ready.ui.panel;

/**
 * A desktop panel of an item that can be run (a test suite, test case, ...).
 */
public interface RunnableDesktopPanel
{
}
