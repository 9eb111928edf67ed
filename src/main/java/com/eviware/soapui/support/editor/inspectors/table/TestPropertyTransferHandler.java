/*
 * Lets a component drag its testProperty bean property while keeping its previous transfer handler
 * for clipboard export; enable installs the handler and returns the component for chaining.
 */
package com.eviware.soapui.support.editor.inspectors.table;

import java.awt.datatransfer.Clipboard;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class TestPropertyTransferHandler extends TransferHandler
{
	private final TransferHandler delegate;

	public static <T extends JComponent> T enable( T c )
	{
		c.setTransferHandler( new TestPropertyTransferHandler( c ) );
		return c;
	}

	/**
	 * The old handler must be read here, before enable installs this one in its place.
	 */
	private TestPropertyTransferHandler( JComponent c )
	{
		super( "testProperty" );
		delegate = c.getTransferHandler();
	}

	public void exportToClipboard( JComponent comp, Clipboard clip, int action )
	{
		delegate.exportToClipboard( comp, clip, action );
	}

	public void exportAsDrag( JComponent comp, InputEvent e, int action )
	{
		super.exportAsDrag( comp, e, action );
	}
}
