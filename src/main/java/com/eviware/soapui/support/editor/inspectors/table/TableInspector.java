/*
 * Shows the nodes found by the selected outline node's XPath as table rows, with a column for each
 * editable node in its subtree, and lets a double-click move the editor to a cell's node. The
 * table is built in activate and rebuilt when the editor's outline table changes; location changes
 * only refill the model. Without valid license data the view is a license button, and when the
 * outline is not an XmlObjectTree it is a "Not XML" label. Cells can be copied, and for test
 * requests and mock responses they can be dragged as a test property carrying an XPath.
 */
package com.eviware.soapui.support.editor.inspectors.table;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class TableInspector extends AbstractXmlOutlineViewDependantInspector
{
	private XmlTableTableModel tableModel;
	private JXTable table;
	/**
	 * While true, locationChanged leaves the table model alone.
	 */
	protected boolean selecting;
	private JScrollPane scrollPane;
	private final XmlEditor editor;
	private InternalMouseListener mouseListener;
	/**
	 * Drag support is turned on only when this is a test request or a mock response; the factory
	 * passes null in every other case.
	 */
	private ModelItem modelItem;

	public TableInspector( XmlOutlineEditorView outlineView, XmlEditor editor, ModelItem modelItem )
	{
		super( "Table", "Displays a tabular view over sibling nodes to current node", outlineView, "Table" );
		this.modelItem = modelItem;
		this.editor = editor;
		scrollPane = new JScrollPane();
		// No table exists yet; it is created on the first activate.
		setEnabled( outlineView.isEnabled() );
	}

	public JComponent getComponent()
	{
		return scrollPane;
	}

	@Override
	public void activate()
	{
		super.activate();
		// Each activation builds a fresh table and model bound to the current outline tree.
		updateTable();
	}

	private void updateTable()
	{
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			scrollPane.setViewportView( new JButton( new EnterMissingLicenseAction() ) );
		}
		else
		{
			if( outlineView.getOutlineTable() instanceof XmlObjectTree )
			{
				// The old model drops its tree model reference before it is replaced.
				if( tableModel != null )
					tableModel.release();
				tableModel = new XmlTableTableModel( getOutlineTree().getOutlineTreeModel() );
				table = new DraggableTableInspectorTable( tableModel );
				table.setDefaultEditor( XmlTreeNode.class, new XmlTreeNodeCellEditor() );
				table.setHorizontalScrollEnabled( true );
				table.setColumnControlVisible( true );
				table.setRowSelectionAllowed( true );
				// Row and column selection are both allowed so that a single cell can be picked,
				// which getTestProperty relies on.
				table.setColumnSelectionAllowed( true );

				mouseListener = new InternalMouseListener();
				table.addMouseListener( mouseListener );

				if( modelItem instanceof WsdlTestRequest || modelItem instanceof WsdlMockResponse )
				{
					// Replaces the table's transfer handler, keeping the old one for clipboard
					// copies, so that drags export getTestProperty.
					TestPropertyTransferHandler.enable( table ).setDragEnabled( true );
				}

				JPopupMenu popup = new JPopupMenu();
				popup.add( new AbstractAction( "Copy" )
				{

					@Override
					public void actionPerformed( ActionEvent e )
					{
						// Goes through the installed transfer handler, which on drag-enabled
						// tables delegates to the table's original handler.
						table.getTransferHandler().exportToClipboard( table, Toolkit.getDefaultToolkit().getSystemClipboard(),
								TransferHandler.COPY );
					}
				} );
				table.setComponentPopupMenu( popup );
				scrollPane.getViewport().add( table );
				scrollPane.setViewportView( table );
			}
			else
			{
				scrollPane.setViewportView( new JLabel( "Not XML" ) );
			}
		}
	}

	private XmlObjectTree getOutlineTree()
	{
		return ( XmlObjectTree )outlineView.getOutlineTable();
	}

	public void locationChanged( EditorLocation<XmlDocument> location )
	{
		if( !( location instanceof XmlLocation ) )
			return;

		XmlLocation xmlLocation = ( XmlLocation )location;
		// Nothing happens before the table is built, while selecting is true, or for a location
		// without an XML object; a node unknown to the outline model also leaves the table as it
		// was.
		if( table != null && !selecting && xmlLocation.getXmlObject() != null )
		{
			XmlTreeNode node = getOutlineTree().getOutlineTreeModel().getXmlTreeNode( xmlLocation.getXmlObject() );
			if( node == null )
				return;

			tableModel.setTreeNode( node );
			// The tab title shows the row count, e.g. "Table (3)" when three nodes match.
			setTitle( "Table (" + tableModel.getRowCount() + ")" );
		}
	}

	@Override
	public void release()
	{
		super.release();

		if( table != null )
		{
			if( mouseListener != null )
				table.removeMouseListener( mouseListener );

			// An empty model detaches the table from the XmlTableTableModel before that model is
			// released.
			table.setModel( new DefaultTableModel() );
		}

		if( tableModel != null )
			tableModel.release();
	}

	private final class InternalMouseListener extends MouseAdapter
	{
		public final void mouseClicked( MouseEvent e )
		{
			// Single clicks fall through to normal selection; only double clicks navigate.
			if( e.getClickCount() <= 1 )
				return;

			int row = table.rowAtPoint( e.getPoint() );
			int col = table.columnAtPoint( e.getPoint() );

			// A click outside any cell gives -1 from rowAtPoint or columnAtPoint.
			if( row < 0 || col < 0 )
				return;

			// View indexes differ from model indexes once columns are moved or rows are sorted, so
			// both are converted.
			int tnRow = table.convertRowIndexToModel( row );
			int tnCol = table.convertColumnIndexToModel( col );

			XmlTreeNode node = tableModel.getTreeNodeAt( tnRow, tnCol );
			if( node != null )
			{
				// A location for the node's value is preferred, and the node's own location is the
				// fallback.
				XmlLocation location = getOutlineTree().getLocationForTreeNodeValue( node );
				if( location == null )
					location = getOutlineTree().getLocationForTreeNode( node );

				// The editor's current view is moved and focused, which need not be the outline
				// view.
				editor.getCurrentView().setLocation( ( EditorLocation )location );
				editor.getCurrentView().getComponent().requestFocus();
			}
		}
	}

	public final class DraggableTableInspectorTable extends JXTable
	{
		public DraggableTableInspectorTable( XmlTableTableModel tableModel )
		{
			super( tableModel );

			// On macOS, grid attributes, row stripes and hidden vertical lines give the table the
			// platform look.
			if( UISupport.isMac() )
			{
				JTableFactory.setGridAttributes( this );
			}
		}

		public final Component prepareRenderer( TableCellRenderer renderer, int row, int col )
		{
			Component comp = super.prepareRenderer( renderer, row, col );
			if( UISupport.isMac() )
			{
				JTableFactory.applyStripesToRenderer( row, comp );
			}
			return comp;
		}

		public final boolean getShowVerticalLines()
		{
			return !UISupport.isMac() && super.getShowVerticalLines();
		}

		/**
		 * Read through the transfer handler's testProperty bean property when a cell is dragged.
		 * It builds a property item for the test step's Response property, with the XPath of the
		 * selected cell's node and namespace declarations removed, and returns null when that cell
		 * has no node.
		 */
		public final PropertyTreeNode.PropertyModelItem getTestProperty()
		{
			int row = table.getSelectedRow();
			if( row >= 0 )
				row = table.convertRowIndexToModel( row );
			int col = table.convertColumnIndexToModel( table.getSelectedColumn() );

			XmlTreeNode node = tableModel.getTreeNodeAt( row, col );
			if( node != null )
			{
				PropertyTreeNode.PropertyModelItem pmi = new PropertyTreeNode.PropertyModelItem(
						( ( WsdlTestRequest )modelItem ).getTestStep().getProperty( "Response" ), true );
				pmi.setXPath( XmlUtils.removeXPathNamespaceDeclarations( XmlUtils.createXPath( node.getDomNode() ) ) );
				return pmi;
			}
			else
			{
				return null;
			}
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// The base class handles the enabled property; the outline table property triggers a full
		// rebuild.
		super.propertyChange( evt );

		if( evt.getPropertyName().equals( Editor.OUTLINE_TABLE_PROPERTY ) )
		{
			updateTable();
		}
	}
}
