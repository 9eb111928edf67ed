/*
 * Panel that lists the project's test suites, their test cases and mock services in a two-column
 * table of name and description, where only descriptions can be edited. If there is no license
 * data, or it has expired, the panel shows a license-entry button instead of the table. The table
 * model fills the panel's shared items list when it is constructed, reading the project once;
 * nothing here rebuilds the list afterwards. Edits go back to the model items through
 * setDescription. A tree-table model is also offered, created on first request.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

public class ElementsDescriptionsPanel extends JPanel implements PropertyChangeListener
{
	private JTable table;
	private List<TestModelItem> items;
	private WsdlProjectPro project;
	private InternalTreeTableModel treeModel;
	public static final int NAME_COL = 0;
	public static final int DESC_COL = 1;

	private final static Logger logger = Logger.getLogger( ProjectCoverage.class );

	/**
	 * Indexed by NAME_COL and DESC_COL, so the array order must match those constants.
	 */
	private String[] columnNames = {"Element", "Description"};

	public ElementsDescriptionsPanel(WsdlProjectPro project)
	{
		super(new BorderLayout());

		// store project ref
		this.project = project;

		// In this branch no table or model is created, so items stays null.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			add( new JButton( new EnterMissingLicenseAction() ) );
		}
		else
		{

			// create scrollable elements table
			JPanel tablePanel = new JPanel( new BorderLayout() );
			table = JTableFactory.getInstance().makeJTable( new ElementsTableModel() );
			TableColumnModel columnModel = table.getColumnModel();
			// Preferred widths give the description column about five times the space of the name
			// column.
			columnModel.getColumn( NAME_COL ).setPreferredWidth( 100 );
			columnModel.getColumn( DESC_COL ).setPreferredWidth( 500 );
			tablePanel.add( new JScrollPane( table ), BorderLayout.CENTER );
			add( tablePanel, BorderLayout.CENTER );
		}
	}

	/**
	 * Inner class that writes and reads the enclosing panel's items field, so a second instance
	 * would replace the list the first one reads.
	 */
	public class ElementsTableModel extends AbstractTableModel
	{
		private ElementsDescriptionsPanel owner;

		public ElementsTableModel()
		{
			owner = ElementsDescriptionsPanel.this;
			// Rows come in tree order: each suite followed by its own test cases, then all mock
			// services. For suite A with cases a1 and a2, suite B with none, and mock M, the rows
			// are A, a1, a2, B, M.
			items = new ArrayList<TestModelItem>();
			List<TestSuite> testSuites = project.getTestSuiteList();
			List<MockService> mocks = project.getMockServiceList();

			for( TestSuite testSuite : testSuites )
			{
				items.add( testSuite );
				List<TestCase> testCases = testSuite.getTestCaseList();
				for( TestCase testCase : testCases )
				{
					items.add( testCase );
				}
			}

			for( MockService mock : mocks )
			{
				items.add( mock );
			}
		}

		public void release()
		{
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public String getColumnName( int column )
		{
			switch( column )
			{
			case NAME_COL:
				return columnNames[NAME_COL];
			case DESC_COL:
				return columnNames[DESC_COL];
			default:
				return null;
			}
		}

		public Class<?> getColumnClass( int columnIndex )
		{
			return String.class;
		}

		public int getRowCount()
		{
			// Returns 0 rather than failing when the list was never filled.
			return owner.items == null ? 0 : owner.items.size();
		}

		@Override
		public boolean isCellEditable( int arg0, int column )
		{
			// Only the description column (index 1) can be edited; names are read-only.
			if( column > 0 )
				return true;
			else
				return false;
		}


		public Object getValueAt( int row, int column )
		{
			TestModelItem element = owner.items.get( row );
			switch( column )
		                {
			case NAME_COL:
				return element.getName();
			case DESC_COL:
				return element.getDescription();
			default:
				return null;
			}

		}

		public void setValueAt( Object value, int row, int column )
		{
			TestModelItem element = owner.items.get( row );
			// Rows that are not AbstractWsdlModelItem ignore edits silently, so the next read
			// shows the old description again.
			if( !( element instanceof AbstractWsdlModelItem ) )
				return;
			AbstractWsdlModelItem<?> test = ( AbstractWsdlModelItem<?> ) element;
			// A null value clears the description; any other value is stored through its toString.
			test.setDescription( value == null ? null : value.toString() );
		}
	}



	public void propertyChange( PropertyChangeEvent arg0 )
	{

	}

	public InternalTreeTableModel getTreeModel()
	{
		// Built on first call and then reused, so every caller shares one instance.
		if( treeModel == null )
			treeModel = new InternalTreeTableModel();
		return treeModel;
	}

	/**
	 * Every node reports zero children, and getIndexOfChild returns -1, so this model exposes no
	 * structure below whatever root it has.
	 */
	private class InternalTreeTableModel extends AbstractTreeTableModel
	{


		@Override
		public Object getValueAt( Object node, int column )
		{
			switch( column )
			{
			case NAME_COL:
				return ( ( TestModelItem )node ).getName();
			case DESC_COL:
				return ( ( TestModelItem )node ).getDescription();
			default:
				// Unlike the table model, an unknown column returns a message string instead of
				// null.
				return "Illegal column: " + column;
			}
		}

		@Override
		public void setValueAt( Object value, Object node, int column )
		{

		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public Object getChild( Object parent, int index )
		{
			return null;
		}

		public int getChildCount( Object parent )
		{
			return 0;
		}

		public int getIndexOfChild( Object parent, Object child )
		{
			return -1;
		}


	}
}
