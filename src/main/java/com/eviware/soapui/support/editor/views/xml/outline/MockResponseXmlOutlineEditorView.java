/*
 * Shows a mock response's XML as an outline and lets the user insert property expansions into
 * editable values through a "Get Data" popup menu. buildUI creates the menu and listens for tree
 * selection, valueChanged attaches the menu only while an editable node is selected, and
 * insertPropertyExpansion writes the chosen expansion into that node. release removes the
 * listener.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionTarget;

import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * XmlOutlineEditorView for MockResponses
 * 
 * @see com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse
 */

public class MockResponseXmlOutlineEditorView extends XmlOutlineEditorView implements PropertyExpansionTarget,
		TreeSelectionListener
{
	private final WsdlMockResponse mockResponse;
	/**
	 * Created only in buildUI, and only when an outline table exists; otherwise it stays null.
	 */
	private JPopupMenu propertyMenu;

	public MockResponseXmlOutlineEditorView( XmlEditor editor, WsdlMockResponse mockResponse )
	{
		super( editor, mockResponse );
		this.mockResponse = mockResponse;
	}

	public TestProperty getMessageProperty()
	{
		return mockResponse.getProperty( "Response" );
	}

	@Override
	protected void buildUI()
	{
		super.buildUI();

		// Setup happens only if the superclass built an outline table, and release checks the same
		// condition.
		if( getOutlineTable() != null )
		{
			propertyMenu = new JPopupMenu( "Get Data" );
			PropertyExpansionPopupListener.addMenu( propertyMenu, "Get Data", mockResponse, this );
			getOutlineTable().addTreeSelectionListener( this );
		}
	}

	@Override
	public void release()
	{
		super.release();
		if( getOutlineTable() != null )
		{
			getOutlineTable().removeTreeSelectionListener( this );
		}
	}

	public void valueChanged( TreeSelectionEvent e )
	{
		OutlineTreeNode treeNode = getOutlineTable().getSelectedTreeNode();

		// With no selection or a non-editable value column, the popup menu is cleared.
		boolean isEditable = treeNode != null && treeNode.isEditable( 1 );
		getOutlineTable().setComponentPopupMenu( isEditable ? propertyMenu : null );
	}

	public ModelItem getContextModelItem()
	{
		return mockResponse;
	}

	public String getNameForCreation()
	{
		return null;
	}

	public String getValueForCreation()
	{
		return null;
	}

	public void insertPropertyExpansion( PropertyExpansion expansion, Point location )
	{
		// Writes into column 1, the column valueChanged checks for editability.
		getSelectedTreeNode().setValue( 1, expansion.toString() );
	}

}
