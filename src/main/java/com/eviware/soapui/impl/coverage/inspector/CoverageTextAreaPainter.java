/*
 * Paints coverage backgrounds under each line of a jEdit text area. For each painted line, it
 * first fills the whole line, then fills individual segments, and only then lets the superclass
 * draw the text on top. Colors come from the Coverage set with setCoverage. Two flags choose
 * whether assertion coverage, XML coverage, or both are shown.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageColors;
import com.eviware.soapui.impl.coverage.LineCoverage;
import com.eviware.soapui.impl.coverage.LineSegmentCoverage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Collection;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;
import org.syntax.jedit.tokenmarker.TokenMarker;

public class CoverageTextAreaPainter extends TextAreaPainter
{
	private Coverage coverage;
	private boolean drawXmlCoverage = true;
	private boolean drawAssertionCoverage = true;

	public CoverageTextAreaPainter( JEditTextArea textArea, TextAreaDefaults defaults )
	{
		super( textArea, defaults );
	}

	public void setDrawXmlCoverage( boolean drawXmlCoverage )
	{
		this.drawXmlCoverage = drawXmlCoverage;
	}

	public void setDrawAssertionCoverage( boolean drawAssertionCoverage )
	{
		this.drawAssertionCoverage = drawAssertionCoverage;
	}

	public void setCoverage( Coverage coverage )
	{
		this.coverage = coverage;
	}

	protected int paintPlainLine( Graphics gfx, int line, Font defaultFont, Color cols, int x, int y )
	{
		// Backgrounds are painted before the superclass draws the text, so the text stays visible
		// on top of the fill.
		paintLineCoverage( gfx, line, y );
		return super.paintPlainLine( gfx, line, defaultFont, cols, x, y );
	}

	protected int paintSyntaxLine( Graphics gfx, TokenMarker tokenMarker, int line, Font defaultFont, Color cols, int x,
			int y )
	{
		paintLineCoverage( gfx, line, y );
		return super.paintSyntaxLine( gfx, tokenMarker, line, defaultFont, cols, x, y );
	}

	private void paintLineCoverage( Graphics gfx, int line, int y )
	{
		if( coverage == null )
			return;

		LineCoverage[] lineCoverage = coverage.getLineCoverage();
		// A null array, or a line index past its end, paints nothing for that line.
		LineCoverage lineC = lineCoverage != null && line < lineCoverage.length ? lineCoverage[line] : null;
		if( lineC == null )
			return;

		Color aColor = null;
		// Assertion coverage takes precedence over XML coverage. If XML drawing is off and the
		// line has no assertion coverage, no line fill is drawn.
		if( drawAssertionCoverage && lineC.isAssertionCovered() )
		{
			aColor = CoverageColors.ASSERTION_COVERAGE;
		}
		else if( drawXmlCoverage )
		{
			aColor = coverageColor( lineC.isCovered() );
		}
		if( aColor != null )
		{
			gfx.setColor( aColor );
			int m_height = fm.getHeight();
			// The fill is offset below y by the font's leading plus its maximum descent and is one
			// line high.
			gfx.fillRect( 0, y + ( fm.getLeading() + fm.getMaxDescent() ), getWidth(), m_height );
		}

		Collection<LineSegmentCoverage> lineSegmentCoverage;
		if( ( lineSegmentCoverage = lineC.getSegments() ) != null )
		{
			// Segments are painted after the line fill, so a segment's color overlays the line
			// color.
			for( LineSegmentCoverage sc : lineSegmentCoverage )
			{

				Color sColor = null;
				if( drawAssertionCoverage && sc.isAssertionCovered() )
				{
					sColor = CoverageColors.ASSERTION_COVERAGE;
				}
				else if( drawXmlCoverage )
				{
					sColor = coverageColor( sc.isCovered() );
				}
				if( sColor != null )
				{
					int start = sc.getStart();
					int end = sc.getEnd();

					// Columns are converted to pixels with the width of 'm'. Example: start 3, end
					// 5 and width 7 give x1 = 21 and x2 = 42, a 21-pixel fill covering columns 3
					// through 5 inclusive. The mapping is exact only when every character has that
					// width.
					int m_width = fm.charWidth( 'm' );
					int x1 = start * m_width;
					int x2 = ( ( end + 1 ) * m_width );

					gfx.setColor( sColor );
					gfx.fillRect( x1, y + ( fm.getLeading() + fm.getMaxDescent() ), x2 - x1, fm.getHeight() );
				}
			}
		}
	}

	private static Color coverageColor( boolean covered )
	{
		return covered ? CoverageColors.MESSAGE_COVERAGE : CoverageColors.NO_COVERAGE;
	}
}
