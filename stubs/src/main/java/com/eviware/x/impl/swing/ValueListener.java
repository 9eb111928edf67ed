// Stand-in for the host framework's Swing dialogs: written from this project's callers.
package com.eviware.x.impl.swing;

import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

/** Listens to every input component of a dialog, to know the value entered. */
public interface ValueListener extends DocumentListener, ListSelectionListener, MouseListener, ActionListener
{
}
