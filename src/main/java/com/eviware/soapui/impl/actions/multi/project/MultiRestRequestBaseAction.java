/*
 * Collects the selected REST requests and supplies a dialog with a read-only table listing them,
 * for subclasses to extend. perform refills sourceRequests and calls showDialog, which is empty
 * here, so a subclass must override it to open a BaseRequestDialog subclass. The table model reads
 * sourceRequests on every call, showing each request's name, method and resource path. The caption
 * and destination object take effect only once the dialog has built its border and destination
 * helper.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.actions.multi.MultiBaseAction;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.impl.rest.RestRequest;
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

public class MultiRestRequestBaseAction extends MultiBaseAction
{
	public static final MessageSupport messages = MessageSupport.getMessages( MultiRestRequestBaseAction.class );

	/**
	 * Created up front and cleared in perform, so each run lists only the current selection.
	 */
	protected List<RestRequest> sourceRequests = new ArrayList<>();
	private static final String columnNameKey = "sourcetable.columnname";
	private static final String columnMethodKey = "sourcetable.columnmethod";
	private static final String columnResourcePathKey = "sourcetable.columnresourcepath";

	public MultiRestRequestBaseAction( String name, String description, String iconPath )
	{
		super( name, description, iconPath );
	}

	@Override
	public void perform( ModelItem[] target, Object param )
	{
		sourceRequests.clear();

		for( ModelItem item : target )
		{
			// Items that are not requests are skipped; the instanceof test in applies makes the
			// cast below sound.
			if( applies( item ) )
			{
				sourceRequests.add( ( RestRequest )item );
			}
		}

		showDialog( param );
	}

	@Override
	public boolean applies( ModelItem target )
	{
		return target instanceof RestRequest;
	}

	/**
	 * Empty hook, called after sourceRequests has been filled; subclasses override it to open
	 * their dialog.
	 */
	protected void showDialog( Object param )
	{
	}

	protected class BaseRequestDialog extends MultiBaseDialog
	{
		private TitledBorder sourceBorder;
		protected MultiRestDestinationPanel destinationHelper;

		BaseRequestDialog( Frame frame, String title )
		{
			super( frame, title );
			setSize( 430, 380 );

			setBackground( Color.WHITE );
		}

		/**
		 * Only retitles once buildSourcePanel has run; a caption set earlier is dropped.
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
			// remaining space is spread over all three columns.
			table.getColumnModel().getColumn( 0 ).setPreferredWidth( 60 );
			table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
			table.setOpaque( false );
			table.setBackground( Color.WHITE );
			table.getTableHeader().setBackground( new Color( 225, 225, 225 ) );

			JScrollPane panel = new JScrollPane( table );
			panel.setOpaque( false );
			panel.getViewport().setOpaque( false );
			panel.setBackground( Color.WHITE );

			// Kept in a field so the caption can be set after construction; it starts with an
			// empty title.
			sourceBorder = new TitledBorder( "" );
			panel.setBorder( sourceBorder );

			JPanel borderPanel = new JPanel( new BorderLayout() );
			borderPanel.add( panel );

			return borderPanel;
		}

		/**
		 * Does nothing for a null param or before a destination helper exists.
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
		private TitledBorder border;

		@Override
		public int getRowCount()
		{
			return sourceRequests.size();
		}

		@Override
		public int getColumnCount()
		{
			return 3;
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			// Column 0 is the request name, column 1 the enum name of the value returned by
			// getMethod, and column 2 the resource's full path; any index outside 0 to 2 yields a
			// localized unknown value.
			switch( columnIndex )
			{
			case 0:
				return sourceRequests.get( rowIndex ).getName();
			case 1:
				return sourceRequests.get( rowIndex ).getMethod().name();
			case 2:
				return sourceRequests.get( rowIndex ).getResource().getFullPath( true );
			default:
				return messages.get( SOURCE_TABLE_UNKNOWN_VALUE_ID );
			}
		}

		@Override
		public String getColumnName( int column )
		{
			// Header labels follow the same column order as getValueAt, so each header sits above
			// the matching values.
			switch( column )
			{
			case 0:
				return messages.get( columnNameKey);
			case 1:
				return messages.get( columnMethodKey);
			case 2:
				return messages.get(columnResourcePathKey );
			default:
				return messages.get( SOURCE_TABLE_COLUMN_UNKNOWN_ID );
			}
		}
	}
}
