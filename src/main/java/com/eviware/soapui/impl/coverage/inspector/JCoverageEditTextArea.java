/*
 * Read-only jEdit text area whose painter is a CoverageTextAreaPainter, so the coverage setters
 * can forward to it. It installs the editor font and turns off line highlighting. It also repaints
 * whenever new coverage is set.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JEditorStatusBar;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;

import org.syntax.jedit.InputHandler;
import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;

public class JCoverageEditTextArea extends JEditTextArea implements JEditorStatusBar.JEditorStatusBarTarget
{
	public JCoverageEditTextArea()
	{
		super();
		getPainter().setFont( UISupport.getEditorFont() );
		setBorder( BorderFactory.createEtchedBorder() );
		setMinimumSize( new Dimension( 50, 50 ) );
		setEditable( false );

		setCaretVisible( true );
		getPainter().setLineHighlightEnabled( false );
	}

	public void setDrawXmlCoverage( boolean drawXmlCoverage )
	{
		( (CoverageTextAreaPainter)getPainter() ).setDrawXmlCoverage( drawXmlCoverage );
	}

	public void setDrawAssertionCoverage( boolean drawAssertionCoverage )
	{
		( (CoverageTextAreaPainter)getPainter() ).setDrawAssertionCoverage( drawAssertionCoverage );
	}

	/**
	 * Installs the coverage painter; the casts in the setters and in setCoverage depend on this
	 * override.
	 */
	protected TextAreaPainter createPainter( TextAreaDefaults defaults )
	{
		return new CoverageTextAreaPainter( this, defaults );
	}

	@Override
	public void setText( String text )
	{
		// Identical text is not set again, so repeated updates with the same message keep the
		// caret where it is. Null is stored as the empty string.
		if( text == null || !text.equals( getText() ) )
		{
			super.setText( text == null ? "" : text );
			setCaretPosition( 0 );
		}
	}

	public void setCoverage( Coverage coverage )
	{
		( (CoverageTextAreaPainter)getPainter() ).setCoverage( coverage );
		// Coverage only changes what the painter draws, so an explicit repaint is needed to show
		// it.
		repaint();
	}

	public Action createCopyAction()
	{
		return new InputHandler.clip_copy();
	}

	/**
	 * Example: caret offset 25 on a line starting at offset 20 gives column 5.
	 */
	public int getCaretColumn()
	{
		int ix = getCaretPosition();
		return ix - getLineStartOffset( getLineOfOffset( ix ) );
	}
}
