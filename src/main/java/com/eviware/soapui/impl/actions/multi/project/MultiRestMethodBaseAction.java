/*
 * Collects the selected REST methods from a multi-selection and defines a shared dialog and a
 * read-only table that list them for subclasses. perform filters the targets into sourceMethods
 * and then calls showDialog, which does nothing here, so each concrete action overrides it to open
 * its own BaseMethodDialog subclass. The dialog's source panel shows a SourceTableModel that reads
 * sourceMethods on every call, so the table reflects whatever perform last collected. Captions and
 * destination objects take effect only after the dialog has built its source border and
 * destination helper.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.actions.multi.MultiBaseAction;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public abstract class MultiRestMethodBaseAction extends MultiBaseAction
{
	public static final MessageSupport messages = MessageSupport.getMessages( MultiRestMethodBaseAction.class );

	/**
	 * Filled by perform and shared by the dialog, its table model and the subclass okClick
	 * handlers; the same list is reused across runs rather than replaced.
	 */
	protected List<RestMethod> sourceMethods;
	private static final String columnNameKey = "sourcetable.columnname";
	private static final String columnResourcePathKey = "sourcetable.columnresourcepath";

	public MultiRestMethodBaseAction( String name, String description, String iconPath )
	{
		super( name, description, iconPath );
	}

	@Override
	public void perform( ModelItem[] target, Object param )
	{
		// Created lazily and cleared on each run, so a second invocation does not keep methods
		// from the previous selection.
		if( sourceMethods == null )
		{
			sourceMethods = new ArrayList<>();
		}

		sourceMethods.clear();

		for( ModelItem item : target )
		{
			// applies accepts only RestMethod instances, which makes the cast below sound; other
			// selected items are skipped without notice.
			if( applies( item ) )
			{
				sourceMethods.add( ( RestMethod )item );
			}
		}

		showDialog( param );
	}

	@Override
	public boolean applies( ModelItem target )
	{
		return target instanceof RestMethod;
	}

	/**
	 * No-op hook; subclasses override it to open their dialog once sourceMethods has been filled.
	 */
	protected void showDialog( Object param )
	{
	}

	protected class BaseMethodDialog extends MultiBaseDialog
	{
		private TitledBorder sourceBorder;
		protected MultiRestDestinationPanel destinationHelper;

		BaseMethodDialog( Frame frame, String title )
		{
			super( frame, title );
			setSize( 430, 380 );

			setBackground( Color.WHITE );
		}

		/**
		 * Has no effect until buildSourcePanel has created the titled border; a title set before
		 * that is dropped.
		 */
		public void setSourceManagerCaption( String title )
		{
			if( sourceBorder != null )
			{
				sourceBorder.setTitle( title );
			}
		}

		@Override
		protected JPanel buildSourcePanel()
		{
			JTable table = new JTable( new SourceTableModel() );
			// Gives the name column a narrow starting width; with AUTO_RESIZE_ALL_COLUMNS the
			// remaining space is spread over all columns.
			table.getColumnModel().getColumn( 0 ).setPreferredWidth( 60 );
			table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
			table.setOpaque( false );
			table.setBackground( Color.WHITE );
			table.getTableHeader().setBackground( new Color( 225, 225, 225 ) );

			JScrollPane panel = new JScrollPane( table );
			panel.setOpaque( false );
			panel.getViewport().setOpaque( false );
			panel.setBackground( Color.WHITE );

			// Kept in a field so setSourceManagerCaption can retitle it later; it starts with an
			// empty title.
			sourceBorder = new TitledBorder( "" );
			panel.setBorder( sourceBorder );

			JPanel borderPanel = new JPanel( new BorderLayout() );
			borderPanel.add( panel );

			return borderPanel;
		}

		/**
		 * Ignored when param is null or when no destination helper has been built, as in dialogs
		 * that show no destination panel.
		 */
		protected void setDestinationObject( Object param )
		{
			if( param != null && destinationHelper != null )
			{
				destinationHelper.setDestinationObject( param );
			}
		}
	}

	private class SourceTableModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return sourceMethods.size();
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			// Column 0 is the method name and column 1 its resource's full path; any other index
			// falls to a localized unknown value, which a column count of 2 keeps the table from
			// requesting.
			switch( columnIndex )
			{
			case 0:
				return sourceMethods.get( rowIndex ).getName();
			case 1:
				return sourceMethods.get( rowIndex ).getResource().getFullPath( true );
			default:
				return messages.get( SOURCE_TABLE_UNKNOWN_VALUE_ID );
			}
		}

		@Override
		public String getColumnName( int column )
		{
			switch( column )
			{
			case 0:
				return messages.get( columnNameKey);
			case 1:
				return messages.get(columnResourcePathKey );
			default:
				return messages.get( SOURCE_TABLE_COLUMN_UNKNOWN_ID );
			}
		}
	}
}
