/*
 * Base dialog for actions on several REST services, built the same way as the resource dialog. It
 * lists each service with the name of its project in a read-only two-column table inside a titled
 * scroll pane. A subclass-supplied destinationHelper receives the destination through
 * setDestinationObject.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public abstract class BaseServiceDialog extends MultiBaseDialog
{
	protected List<AbstractRestService> sourceServices;
	protected MultiRestDestinationPanel destinationHelper;
	/**
	 * A single border is installed by buildSourcePanel and retitled by setSourceManagerCaption;
	 * its title is empty until a caption is set.
	 */
	private TitledBorder sourceTitleBorder = new TitledBorder( "" );

	public BaseServiceDialog( Frame parent, String caption, List<AbstractRestService> sources )
	{
		super( parent, caption );
		this.sourceServices = sources;
		setSize( 430, 380 );
		setBackground( Color.WHITE );
	}

	public void setSourceManagerCaption( String sourceManagerCaption )
	{
		sourceTitleBorder.setTitle( sourceManagerCaption );
	}

	/**
	 * Returns every service given to the constructor, since the unfocusable table offers no way to
	 * narrow the choice.
	 */
	protected List<AbstractRestService> getSelectedItemsList()
	{
		return sourceServices;
	}

	@Override
	protected JPanel buildSourcePanel()
	{
		JTable sourceTable = new JTable( new SourceTableModel() );

		// The Service column asks for 60 px, and AUTO_RESIZE_LAST_COLUMN leaves the rest of the
		// width to the Project column.
		sourceTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 60 );
		sourceTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		sourceTable.setOpaque( false );
		sourceTable.setBackground( Color.WHITE );
		sourceTable.getTableHeader().setBackground( new Color( 225, 225, 225 ) );
		sourceTable.setFocusable( false );

		CommonJScrollPane jHelpPane = new CommonJScrollPane( sourceTable );
		jHelpPane.setOpaque( false );
		jHelpPane.getViewport().setOpaque( false );
		jHelpPane.setBackground( Color.WHITE );
		jHelpPane.setBorder( sourceTitleBorder );

		JPanel sourceManager = new JPanel( new BorderLayout() );
		sourceManager.add( jHelpPane );
		return sourceManager;
	}

	public void setDestinationObject( Object param )
	{
		// Skipped when either the argument or the helper is null, so subclasses that never set
		// destinationHelper are unaffected.
		if( param != null && destinationHelper != null )
		{
			destinationHelper.setDestinationObject( param );
		}
	}

	/**
	 * Each row is one entry of sourceServices, looked up again on every call.
	 */
	private class SourceTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return sourceServices.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			switch( columnIndex )
			{
				case 0 :
					return sourceServices.get( rowIndex ).getName();
				case 1 :
					// Column 1 shows the owning project's name, taken through each service's
					// getProject.
					return sourceServices.get( rowIndex ).getProject().getName();
			}

			return "Unknown Value";
		}

		public String getColumnName( int c )
		{
			switch( c )
			{
				case 0 :
					return "Service";
				case 1 :
					return "Project";
			}

			// Only returned for an index outside 0 and 1, which getColumnCount rules out.
			return "Unknown Column";

		}
	}
}
