package com.welvitro.ready.util;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Remembers whether the user's last input was from the keyboard (else the mouse), for showing
 * focus marks only to keyboard users.
 */
public class KeyBoardInputTracker
{
	private static volatile boolean lastInputKeyboard;
	private static boolean installed;

	public static synchronized void install()
	{
		if (installed)
		{
			return;
		}
		installed = true;
		Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
			if (event instanceof InputEvent)
			{
				lastInputKeyboard = event instanceof KeyEvent;
			}
		}, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
	}

	public static boolean wasLastInputKeyboard()
	{
		install();
		return lastInputKeyboard;
	}
}
