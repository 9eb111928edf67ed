/*
 * Installs a PreviewCorner in an editor scroll pane's lower-right corner, optionally forcing both
 * scrollbars to show, and returns the corner so the caller can release it later.
 */
package com.eviware.soapui.support;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class ProUISupport {
	
	public static PreviewCorner addPreviewCorner( JScrollPane editorScroller, boolean setScrollbarsAlways ) {
	    ImageIcon previewIcon = UISupport.createImageIcon( "/previewscroller.gif" );
	    PreviewCorner previewCorner = new PreviewCorner( editorScroller, previewIcon, true, JScrollPane.LOWER_RIGHT_CORNER );
	    editorScroller.setCorner( JScrollPane.LOWER_RIGHT_CORNER, previewCorner );

	    // Swing shows the lower-right corner only where both scrollbars meet, so forcing them
	    // keeps the button visible.
	    if( setScrollbarsAlways )
	    {
			editorScroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
			editorScroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
	    }	

		return previewCorner;
	}

}
