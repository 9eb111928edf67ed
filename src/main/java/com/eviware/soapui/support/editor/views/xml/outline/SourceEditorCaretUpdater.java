/*
 * Debounces caret movement in the XML source view. Each caret event stamps lastCaretTime and
 * starts a worker thread if none is running. The worker polls every 100 ms; once the caret has
 * been still for over 400 ms, it moves the outline to the source location on the Swing event
 * thread and reports the result to the editor.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;

import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Updates the XML Structure View in sync with the Source View while editing the
 * XML source
 * 
 */

public final class SourceEditorCaretUpdater implements Runnable, CaretListener
{
	/**
	 * True while a worker exists; caretUpdate sets it and the worker clears it under the same
	 * lock, so a caret event can't slip in between the worker's check and its exit.
	 */
	private volatile boolean running = false;
	private volatile long lastCaretTime;
	private final XmlOutlineEditorView outlineView;
	private final XmlEditor editor;
	private final XmlSourceEditorView sourceView;

	public SourceEditorCaretUpdater(XmlSourceEditorView sourceView, XmlOutlineEditorView outlineView, XmlEditor editor )
	{
		lastCaretTime = 0;
		this.sourceView = sourceView;
		this.outlineView = outlineView;
		this.editor = editor;
	}

	public final synchronized void caretUpdate( CaretEvent e )
	{
		lastCaretTime = System.currentTimeMillis();
		if( !running )
		{
			running = true;
			new Thread( this, "SourceEditorCaretUpdater" ).start();
		}
	}

	public final void run()
	{
		while( running )
		{
			try
			{
				Thread.sleep( 100 );
			}
			catch( InterruptedException ex )
			{
				SoapUI.logError( ex );
			}

			long syncedTime = lastCaretTime;
			// Example: a caret move at 1000 ms is synced at the first 100 ms tick after 1400 ms,
			// and any move before then pushes the deadline back.
			if( running && syncedTime < System.currentTimeMillis() - 400 )
			{
				try
				{
					SwingUtilities.invokeAndWait( new Runnable()
					{
						public void run()
						{
							XmlLocation location = sourceView
									.getEditorLocation();
							outlineView.syncUpdates();
							// The outline takes a line one less than the source location reports,
							// and the location it returns is what gets passed to the editor.
							location = outlineView.setCurrentOffset( location.getLine() - 1, location.getColumn() );
							editor.locationChanged( location );
						}
					} );
				}
				catch( Exception ex )
				{
					SoapUI.logError( ex );
				}

				// Cleared even when the sync failed, unless the caret moved again meanwhile, so the
				// next caret move starts a new thread.
				synchronized( this )
				{
					if( lastCaretTime == syncedTime )
						running = false;
				}
			}
		}
	}

}
