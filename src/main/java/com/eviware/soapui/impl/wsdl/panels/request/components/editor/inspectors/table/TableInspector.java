/*
 * Shows the current XML node, and the nodes selected with it, as an editable table in an
 * outline-dependent inspector panel. Each location change in the editor rebuilds the
 * XmlTableTableModel from the matching outline tree node and puts the row count in the title. A
 * double-click on a cell moves the editor's current view to that cell's node. Without valid
 * license data, the panel shows only a license-entry button and no table is built, so later calls
 * check for a null table.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.table;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.EnterMissingLicenseAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TableInspector extends AbstractXmlOutlineViewDependantInspector
{
	private XmlTableTableModel tableModel;
	private JXTable table;
	/**
	 * While this is true, locationChanged ignores incoming locations and leaves the table
	 * unchanged.
	 */
	protected boolean selecting;

	private JScrollPane scrollPane;
	private final XmlEditor editor;
	private final XmlObjectTree outlineTable;
	private InternalMouseListener mouseListener;

	public TableInspector( XmlOutlineEditorView outlineView, XmlEditor editor )
	{
		super( "Table", "Displays a tabular view over sibling nodes to current node", outlineView );

		this.outlineTable = outlineView.getOutlineTable();
		this.editor = editor;
		initTable();
		setEnabled( outlineView.isEnabled() );
	}

	public JComponent getComponent()
	{
		return scrollPane;
	}

	private void initTable()
	{
		// A missing or expired license leaves table, tableModel and mouseListener null, which is
		// why locationChanged and release test table first.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			scrollPane = new JScrollPane( new JButton( new EnterMissingLicenseAction() ) );
		else
		{
			tableModel = new XmlTableTableModel( outlineTable.getXmlObjectTreeModel() );
			table = new JXTable( tableModel );
			// Cells holding tree nodes are edited through the same cell editor the outline view
			// uses.
			table.setDefaultEditor( XmlTreeNode.class, new XmlTreeNodeCellEditor() );
			table.setHorizontalScrollEnabled( true );
			table.setColumnControlVisible( true );

			mouseListener = new InternalMouseListener();
			table.addMouseListener( mouseListener );
			scrollPane = new JScrollPane( table );
		}

	}

	public void locationChanged( XmlLocation location )
	{
		// A location with no XmlObject, or one with no matching tree node, leaves the current
		// table contents in place.
		if( table != null && !selecting && location.getXmlObject() != null )
		{
			XmlTreeNode xmlTreeNode = outlineTable.getXmlObjectTreeModel().getXmlTreeNode( location.getXmlObject() );

			if( xmlTreeNode != null )
			{
				tableModel.setTreeNode( xmlTreeNode );
				// For example, three matching nodes give the title "Table (3)".
				setTitle( "Table (" + tableModel.getRowCount() + ")" );
			}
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
			// The table is given an empty model before tableModel.release() clears its tree model,
			// so the table stops reading from the released model.
			table.setModel( new DefaultTableModel() );
			tableModel.release();
		}
	}

	private final class InternalMouseListener extends MouseAdapter
	{
		@Override
		public final void mouseClicked( MouseEvent e )
		{
			// Only double-clicks act; a single click just selects the cell.
			if( e.getClickCount() > 1 )
			{
				int row = table.rowAtPoint( e.getPoint() );
				int col = table.columnAtPoint( e.getPoint() );
				if( row >= 0 && col >= 0 )
				{
					// JXTable can sort rows and reorder columns, so view indices are converted to
					// model indices before querying tableModel.
					row = table.convertRowIndexToModel( row );
					col = table.convertColumnIndexToModel( col );

					XmlTreeNode xmlTreeNode = tableModel.getTreeNodeAt( row, col );
					if( xmlTreeNode != null )
					{
						// The location of the node's value is preferred, and the location of the
						// node itself is the fallback.
						XmlLocation location = outlineTable.getLocationForTreeNodeValue( xmlTreeNode );

						if( location == null )
							location = outlineTable.getLocationForTreeNode( xmlTreeNode );

						// The current editor view is moved to the clicked node and given focus, so
						// the user lands on it for editing.
						editor.getCurrentView().locationChanged( location );
						editor.getCurrentView().getComponent().requestFocus();
					}
				}
			}
		}
	}

	public String getInspectorId()
	{
		return "Table";
	}

	/**
	 * This handles the enabled property the same way as the inherited listener: only
	 * ENABLED_PROPERTY events change the enabled state.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( evt.getPropertyName().equals( XmlOutlineEditorView.ENABLED_PROPERTY ) )
		{
			setEnabled( ( Boolean )evt.getNewValue() );
		}
	}
}
