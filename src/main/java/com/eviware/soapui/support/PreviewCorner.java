/*
 * A scroll-pane corner button that opens a PreviewPopup for its pane, placed at the given corner
 * name, each time it is clicked. release frees the popup and stops the button from reacting to its
 * own clicks.
 */
package com.eviware.soapui.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;

public class PreviewCorner extends JButton implements ActionListener 
{
	private PreviewPopup popup;
	private String cornerName;

	public PreviewCorner( JScrollPane scroller, ImageIcon image, boolean fullRequest, String cornerName )
	{
		super( image );
		this.cornerName = cornerName;
		popup = new PreviewPopup( scroller, fullRequest );
		
		setToolTipText( "Show a Panorama View of the contained editor" );
		addActionListener( this );
	}

	
	public PreviewCorner( JScrollPane scroller, ImageIcon image, String cornerName )
	{
		this( scroller, image, false, cornerName );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		popup.showUpInCorner( this, cornerName );
	}


	public void release()
	{
		popup.release();
		removeActionListener( this );
	}
	
	
}
