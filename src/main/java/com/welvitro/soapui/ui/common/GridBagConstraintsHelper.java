/*
 * Extends GridBagConstraints with chainable setters that walk a grid cell by cell and row by row,
 * starting at (0,0) with horizontal fill. One instance can be reused across successive
 * container.add calls, because GridBagLayout copies the constraints when a component is added.
 */
package com.welvitro.soapui.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.Box;

public class GridBagConstraintsHelper extends GridBagConstraints
{
	public GridBagConstraintsHelper()
	{
		super();

		gridx = 0;
		gridy = 0;
		fill = GridBagConstraints.HORIZONTAL;
	}

	public GridBagConstraintsHelper nextCell()
	{
		gridx++;
		return this;
	}

	public GridBagConstraintsHelper nextRow()
	{
		gridx = 0;
		gridy++;
		return this;
	}

	public GridBagConstraintsHelper span()
	{
		gridwidth = GridBagConstraints.REMAINDER;
		return this;
	}

	public GridBagConstraintsHelper fillHorizontally()
	{
		fill = GridBagConstraints.HORIZONTAL;
		return this;
	}

	public GridBagConstraintsHelper setRightOffset( int size )
	{
		insets.right = size;
		return this;
	}

	public void insertEmptyRow( Container container, int height )
	{
		final Component comp = Box.createVerticalStrut( height );
		final int previousWidth = gridwidth;
		// From (2,1) this moves to (0,2), since nextRow resets the column; the strut spans the
		// row, and the cursor ends at (0,3) with fill left horizontal.
		nextCell().nextRow().fillHorizontally().span();
		container.add( comp, this );
		gridwidth = previousWidth;
		nextRow();
	}

	public GridBagConstraintsHelper setWeights( float horizontal, float vertical )
	{
		weightx = horizontal;
		weighty = vertical;
		return this;
	}
}
