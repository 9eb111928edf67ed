/*
 * Table model behind MessageContentTree that maps each XML tree node to the MessageContentElement
 * stored under the node's XPath in a MessageContent. Columns 0 and 1 come from the
 * XmlObjectTreeModel superclass; columns 2 to 6 come from the element's enabled flag, expected
 * value, operator, value and pass state. setValueAt creates an element on the first edit of a
 * condition, removes it when it no longer carries one, calls recompare after changes and fires
 * structure changes so the tree repaints. setMessageContent and setTree must both be called before
 * rows are read or edited.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import org.apache.xmlbeans.SchemaTypeSystem;

public class MessageContentTreeModel extends XmlObjectTreeModel
{
	private MessageContent messageContent;

	public MessageContentTreeModel( SchemaTypeSystem sts )
	{
		super( sts );
	}

	/**
	 * Checkbox and operator columns have blank headers.
	 */
	private String[] columnNames = new String[] { "Response", "Type", "", "Expected Value", "", "Actual Value",
			"Error Message" };
	private MessageContentTree tree;

	public void setMessageContent( MessageContent messageContent )
	{
		this.messageContent = messageContent;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName( int column )
	{
		return columnNames[column];
	}

	/**
	 * Only leaf nodes can be edited, and only in the enable, expected value and operator columns.
	 */
	public boolean isCellEditable( Object nodeObject, int column )
	{
		XmlTreeNode node = ( XmlTreeNode )nodeObject;
		switch( column )
		{
		case 0:
			return false;
		case 1:
			return false;
		case 2:
			return ProXmlUtils.isLeaf( node );
		case 3:
			return ProXmlUtils.isLeaf( node );
		case 4:
			return ProXmlUtils.isLeaf( node );
		default:
			return false;
		}
	}

	public Object getValueAt( Object node, int column )
	{
		XmlTreeNode xmlNode = ( XmlTreeNode )node;
		// Built with the same createXPath call as the renderers, so both refer to the same
		// element.
		String xpath = XmlUtils.createXPath( xmlNode.getDomNode(), true );

		MessageContentElement elem = messageContent.getByXpath( xpath );

		switch( column )
		{
		case 0:
			return super.getValueAt( node, column );
		case 1:
			return super.getValueAt( node, column );
		case 2:
			return elem != null ? elem.isEnabled() : false;
		case 3:
			return elem != null ? elem.getExpectedValue() : "";
		case 4:
			return elem != null ? elem.getOperator() : "";
		case 5:
			// A non-empty stored value wins; otherwise the node is selected from the current
			// message by its XPath, and a null result becomes "".
			String retVal = ( elem != null && !StringUtils.isNullOrEmpty( elem.getValue() ) ) ? elem.getValue()
					: messageContent.selectFromCurrent( xpath );

			return retVal == null ? "" : retVal;
		case 6:
			// With value "5" and expected "10" on a failed element this gives "[5] did not meet
			// condition related to [10]"; a failed element with no stored value reads "Node
			// Missing".
			if( elem == null || elem.isAssertionPassed() )
			{
				return "";
			}
			else
			{
				if( elem != null && !StringUtils.isNullOrEmpty( elem.getValue() ) )
				{
					return "[" + elem.getValue() + "] did not meet condition related to [" + elem.getExpectedValue() + "]";
				}
				else
				{
					return "Node Missing";
				}
			}
		default:
			return "";
		}
	}

	public Class<?> getColumnClass( int c )
	{
		switch( c )
		{
		case 0:
			return super.getColumnClass( c );
		case 1:
			return super.getColumnClass( c );
		case 2:
			return Boolean.class;
		case 4:
			return Operator.class;

		default:
			return Object.class;
		}
	}

	public void setValueAt( Object value, Object node, int col )
	{
		XmlTreeNode xmlNode = ( XmlTreeNode )node;
		String xpath = XmlUtils.createXPath( xmlNode.getDomNode(), true );
		MessageContentElement elem = messageContent.getByXpath( xpath );
		switch( col )
		{
		case 2:
			// Ticking creates the element when missing, from the node name, the schema type's
			// short Java name (or "") and its numeric flag, and recompares before enabling it.
			// Unticking keeps a disabled element only if it has an expected value, otherwise
			// removes it.
			if( ( Boolean )value == true )
			{
				if( elem == null )
				{
					elem = messageContent.addElement( xpath, xmlNode.getNodeName(), xmlNode.getSchemaType() != null
							? xmlNode.getSchemaType().getShortJavaName() : "", xmlNode.getSchemaType() != null ? xmlNode
							.getSchemaType().isNumeric() : false );

					messageContent.recompare();
				}
				elem.setEnabled( ( Boolean )value );
			}
			else
			{
				if( StringUtils.hasContent( elem.getExpectedValue() ) )
				{
					elem.setEnabled( ( Boolean )value );
				}
				else
				{
					messageContent.removeElement( xpath );
				}
			}
			fireTreeStructureChanged( xmlNode );

			break;
		case 3:
			// Clearing the expected value of a disabled element removes that element.
			if( !StringUtils.hasContent( String.valueOf( value ) ) && elem != null && !elem.isEnabled() )
			{
				messageContent.removeElement( xpath );
				fireTreeStructureChanged( xmlNode );

				break;
			}

			if( elem == null )
			{
				elem = messageContent.addElement( xpath, xmlNode.getNodeName(), xmlNode.getSchemaType() != null
						? xmlNode.getSchemaType().getShortJavaName() : "", xmlNode.getSchemaType() != null ? xmlNode
						.getSchemaType().isNumeric() : false );
			}

			elem.setExpectedValue( ( String )value );
			messageContent.recompare();
			fireTreeStructureChanged( xmlNode );

			break;
		case 4:
			// NO_OPERATOR removes the element, fires a change from the root and then expands every
			// row again through the tree set by setTree.
			if( ( ( Operator )value ).equals( Operator.NO_OPERATOR ) )
			{
				messageContent.removeElement( xpath );
				fireTreeStructureChanged( getRootNode() );
				tree.expandAll();
			}
			else
			{
				if( elem == null )
				{
					elem = messageContent.addElement( xpath, xmlNode.getNodeName(), xmlNode.getSchemaType() != null
							? xmlNode.getSchemaType().getShortJavaName() : "", xmlNode.getSchemaType() != null ? xmlNode
							.getSchemaType().isNumeric() : false );
				}
				elem.setOperator( ( Operator )value );
				messageContent.recompare();

				fireTreeStructureChanged( xmlNode );
			}
			break;
		default:
			break;
		}
	}

	public void setTree( MessageContentTree tree )
	{
		this.tree = tree;
	}

}
