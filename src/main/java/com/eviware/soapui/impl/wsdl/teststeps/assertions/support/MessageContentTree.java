/*
 * Shows an XML message as a tree table whose leaf rows can be turned into content assertions, with
 * columns for node name, type, an enable checkbox, expected value, operator, actual value and
 * error message. The public constructor goes through the private one, which builds the
 * MessageContentTreeModel and links it back to this tree; it then hands the MessageContent to the
 * model and installs per-column renderers and editors. Edits go through the editors into the
 * model's setValueAt, which updates the MessageContent. Both renderers look up each row's element
 * by XPath and paint the row red when that element is enabled and its assertion did not pass.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

public class MessageContentTree extends XmlObjectTree
{
	/**
	 * Passed by MessageContentCellEditor to the property-expansion popup of the Expected Value
	 * editor.
	 */
	private ModelItem modelItem;

	public MessageContentTree( MessageContent messageContent, ModelItem modelItem )
	{
		// Runs the private constructor first with the XmlBeans built-in type system, so the model
		// exists and knows this tree before the message content is attached below.
		this( XmlBeans.getBuiltinTypeSystem() );

		// The model reads every cell through this MessageContent, so it must be set before any row
		// is painted.
		getTreeTableModel().setMessageContent( messageContent );
		setDefaultEditor( XmlTreeNode.class, new XmlTreeNodeCellEditor() );

		this.modelItem = modelItem;

		// One renderer instance serves the XmlTreeNode class and columns 2 to 6; it reuses its
		// labels and resets their text and colour on each call.
		MessageContentTreeNodeTableCellRenderer messageContentTreeTableCellRenderer = new MessageContentTreeNodeTableCellRenderer(
				messageContent );
		setDefaultRenderer( XmlTreeNode.class, messageContentTreeTableCellRenderer );
		setTreeCellRenderer( new MessageContentTreeRenderer( messageContent ) );

		getColumnModel().getColumn( 2 ).setCellRenderer( messageContentTreeTableCellRenderer );
		getColumnModel().getColumn( 3 ).setCellRenderer( messageContentTreeTableCellRenderer );
		getColumnModel().getColumn( 4 ).setCellRenderer( messageContentTreeTableCellRenderer );
		getColumnModel().getColumn( 5 ).setCellRenderer( messageContentTreeTableCellRenderer );
		getColumnModel().getColumn( 6 ).setCellRenderer( messageContentTreeTableCellRenderer );

		// Columns 2 (checkbox) and 4 (operator) get equal minimum and maximum widths of 20 and 40
		// pixels, which pins them; columns 3 and 5 get at least 120.
		getColumn( 5 ).setMinWidth( 120 );

		getColumn( 3 ).setMinWidth( 120 );
		getColumn( 2 ).setMinWidth( 20 );
		getColumn( 2 ).setMaxWidth( 20 );
		getColumn( 4 ).setMinWidth( 40 );
		getColumn( 4 ).setMaxWidth( 40 );

		final JComboBox<Operator> cmbOperator = new JComboBox<Operator>( Operator.values() );
		getColumnModel().getColumn( 4 ).setCellEditor( new DefaultCellEditor( cmbOperator ) );
		// When an operator is picked on the selected row, a blank expected value is prefilled from
		// the actual value; for example an actual "42" with expected "" makes expected "42". An
		// actual of "?" writes "" instead, and an existing expected value is never overwritten.
		cmbOperator.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				XmlTreeNode curRow = getSelectedTreeNode();
				if( curRow != null )
				{
					Object obj = null;
					// Column 5 gives the element's stored value or, failing that, the value
					// selected from the current message, so this is the text the Actual Value
					// column shows.
					String actual = String.valueOf( getTreeTableModel().getValueAt( curRow, 5 ) );
					if( actual != null && actual.length() > 0 )
					{
						obj = getTreeTableModel().getValueAt( curRow, 3 );
						String expected = obj == null ? null : String.valueOf( obj );

						if( expected == null || expected.trim().length() == 0 )
						{
							if( !"?".equals( actual ) )// "?" is not copied as an expected value
							{
								getTreeTableModel().setValueAt( actual == null ? "" : actual, curRow, 3 );
							}
							else
							{
								getTreeTableModel().setValueAt( "", curRow, 3 );
							}
						}
					}
				}
			}
		} );

		final JCheckBox chkBox = new JCheckBox();
		getColumnModel().getColumn( 2 ).setCellEditor( new DefaultCellEditor( chkBox ) );

		// Same prefill as the operator listener, run only when the box is being ticked; unticking
		// leaves the expected value untouched.
		chkBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if( chkBox.isSelected() )
				{
					XmlTreeNode curRow = getSelectedTreeNode();
					if( curRow != null )
					{
						Object obj = null;
						String actual = String.valueOf( getTreeTableModel().getValueAt( curRow, 5 ) );
						if( actual != null && actual.length() > 0 )
						{
							obj = getTreeTableModel().getValueAt( curRow, 3 );
							String expected = obj == null ? null : String.valueOf( obj );

							if( expected == null || expected.trim().length() == 0 )
							{
								if( !"?".equals( actual ) )// "?" is not copied as an expected value
								{
									getTreeTableModel().setValueAt( actual == null ? "" : actual, curRow, 3 );
								}
								else
								{
									getTreeTableModel().setValueAt( "", curRow, 3 );
								}
							}
						}
					}
				}
			}
		} );

		JTextField textEditor = new JTextField();
		// MessageContentCellEditor is installed only if column 3 has no editor yet.
		if( getColumnModel().getColumn( 3 ).getCellEditor() == null )
		{
			getColumnModel().getColumn( 3 ).setCellEditor( new MessageContentCellEditor( textEditor ) );
		}
	}

	/**
	 * Text editor for the Expected Value column that turns on the property-expansion popup for
	 * modelItem each time editing starts on a cell.
	 */
	private class MessageContentCellEditor extends DefaultCellEditor
	{
		private MessageContentTree messageContentTree;

		public MessageContentCellEditor( JTextField textField )
		{
			super( textField );
			this.messageContentTree = MessageContentTree.this;
		}

		@Override
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row,
				int column )
		{
			// The superclass returns the JTextField given to the constructor, already holding the
			// cell value.
			Component editorComponent = super.getTableCellEditorComponent( table, value, isSelected, row, column );

			if( editorComponent instanceof JTextField )
			{
				PropertyExpansionPopupListener.enable( ( JTextField )editorComponent, messageContentTree.modelItem );
			}

			return editorComponent;
		}

	};

	/**
	 * Sets fixed look and behaviour: single selection, no sorting, dragging or column reordering,
	 * hidden root with root handles, and no node icons.
	 */
	private MessageContentTree( SchemaTypeSystem system )
	{
		super( new MessageContentTreeModel( system ), true );

		setScrollsOnExpand( true );
		setShowsRootHandles( true );
		setRootVisible( false );
		setShowVerticalLines( true );
		setColumnMargin( 1 );
		setShowHorizontalLines( true );
		setHorizontalScrollEnabled( true );
		setRowMargin( 1 );
		setShowGrid( true );
		setIntercellSpacing( new Dimension( 1, 1 ) );
		setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		setDragEnabled( false );
		setSortable( false );
		getTableHeader().setReorderingAllowed( false );
		setExpandsSelectedPaths( true );
		setToggleClickCount( 0 );

		setLeafIcon( null );
		setClosedIcon( null );
		setOpenIcon( null );

		// The model keeps this reference so that removing an element through the operator column
		// can expand every row again afterwards.
		getTreeTableModel().setTree( this );
	}

	public MessageContent getMessageContent()
	{
		return null;
	}

	/**
	 * The private constructor installs a MessageContentTreeModel, which this cast relies on.
	 */
	public MessageContentTreeModel getTreeTableModel()
	{
		return ( MessageContentTreeModel )super.getTreeTableModel();
	}

	@Override
	public void release()
	{
		getTreeTableModel().release();
	}

	/**
	 * Renders columns 1 to 6 per row: it resolves the row's tree node, builds its XPath and
	 * fetches the MessageContentElement stored there, then picks a label, checkbox or combo box
	 * for the column. Leaf rows show the condition controls; non-leaf rows get blanks in the
	 * checkbox, expected value, operator and error columns.
	 */
	protected class MessageContentTreeNodeTableCellRenderer extends DefaultTableCellRenderer
	{
		private MessageContent messageContent;
		private JLabel lbltype = new JLabel();
		private JLabel lblBlank = new JLabel();
		private JLabel lblExpectedValue = new JLabel();
		private JLabel lblErrorMessage = new JLabel();
		private JLabel lblActualValue = new JLabel();
		private MessageContentTree messageContentTree;

		public MessageContentTreeNodeTableCellRenderer( MessageContent messageContent )
		{
			this.messageContentTree = MessageContentTree.this;
			this.messageContent = messageContent;
		}

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column )
		{
			// Rows with no tree path fall back to the default rendering.
			TreePath path = messageContentTree.getPathForRow( row );

			if( path == null )
			{
				return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			}

			// isCONDITION_NOT_REACHED is true only when an element exists and its assertion did
			// not pass, and isVerified is that element's enabled flag; with no element both stay
			// false and the cell is drawn black.
			boolean isCONDITION_NOT_REACHED = false;
			boolean isVerified = false;
			XmlTreeNode node = ( XmlTreeNode )path.getLastPathComponent();
			String xpath = XmlUtils.createXPath( node.getDomNode(), true );
			if( messageContent != null && !StringUtils.isNullOrEmpty( xpath ) )
			{
				MessageContentElement elem = messageContent.getByXpath( xpath );
				isCONDITION_NOT_REACHED = elem == null ? false : elem.isAssertionPassed() ? false : true;
				isVerified = elem == null ? false : elem.isEnabled();
			}

			boolean isLeaf = ProXmlUtils.isLeaf( node );
			// When the cell value is the node itself, columns 5 and 1 are drawn from the node and
			// any other such column goes to the default renderer.
			if( value instanceof XmlTreeNode )
			{
				if( column == 5 )
				{
					lblActualValue.setText( ( ( XmlTreeNode )value ).getNodeText() );
					lblActualValue.setToolTipText( StringUtils.toHtml( ( ( XmlTreeNode )value ).getNodeText(), 500 ) );

					if( isCONDITION_NOT_REACHED && isVerified )
					{
						lblActualValue.setForeground( Color.RED );
					}
					else
					{
						lblActualValue.setForeground( Color.BLACK );
					}
					lblActualValue.setOpaque( true );
					lblActualValue.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );

					return lblActualValue;
				}

				if( column == 1 )
				{
					// A named primitive schema type shows as "(xsd:string)", another named type as
					// "(localName)", and an unnamed or missing type as an empty label.
					String typeValue = "";

					SchemaType type = ( ( XmlTreeNode )value ).getSchemaType();
					if( type != null && type.getName() != null )
					{
						if( type.isPrimitiveType() )
						{
							typeValue = "(xsd:" + type.getName().getLocalPart() + ")";
						}
						else
						{
							typeValue = "(" + type.getName().getLocalPart() + ")";
						}
					}
					lbltype.setText( typeValue );
					lbltype.setToolTipText( lbltype.getText() );

					if( isCONDITION_NOT_REACHED && isVerified )
					{
						lbltype.setForeground( Color.RED );
					}
					else
					{
						lbltype.setForeground( Color.BLACK );
					}
					lbltype.setOpaque( true );
					lbltype.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );

					return lbltype;
				}

				return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			}

			// From here the value is what the model's getValueAt returned for this column.
			switch( column )
			{
			case 2:
				if( !isLeaf )
				{
					lblBlank.setOpaque( true );
					lblBlank.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );
					return lblBlank;
				}

				// A new checkbox is built for each paint; the cast needs a Boolean, which the
				// model's column 2 returns in both branches.
				JCheckBox checkbox = new JCheckBox();
				checkbox.setSelected( ( ( Boolean )value ).booleanValue() );
				checkbox.setOpaque( true );
				checkbox.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );
				checkbox.setToolTipText( "Enable this condition" );

				if( isCONDITION_NOT_REACHED && isVerified )
				{
					checkbox.setForeground( Color.RED );
				}
				else
				{
					checkbox.setForeground( Color.BLACK );
				}

				return checkbox;
			case 3:
				if( !isLeaf )
				{
					lblExpectedValue.setText( "" );
					lblExpectedValue.setToolTipText( null );
				}
				else
				{
					if( value != null )
					{
						lblExpectedValue.setText( value.toString() );
						lblExpectedValue.setToolTipText( value.toString() );
					}
					else
					{
						lblExpectedValue.setText( "" );
						lblExpectedValue.setToolTipText( null );
					}
					if( isCONDITION_NOT_REACHED && isVerified )
					{
						lblExpectedValue.setForeground( Color.RED );
					}
					else
					{
						lblExpectedValue.setForeground( Color.BLACK );
					}
				}

				lblExpectedValue.setOpaque( true );
				lblExpectedValue.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );

				return lblExpectedValue;
			case 4:
				if( isLeaf )
				{
					Operator[] nlp = Operator.values();
					JComboBox cb = new JComboBox<Operator>( nlp );
					// The model returns "" for column 4 when no element exists, which maps to
					// NO_OPERATOR; any other text is turned into an operator by
					// Operator.newInstance.
					Operator old = "".equals( value.toString() ) ? Operator.NO_OPERATOR : Operator.newInstance( value
							.toString() );
					cb.setSelectedItem( old );
					cb.setToolTipText( "Choose Operator" );
					return cb;
				}
				else
				{
					return new JLabel( "" );
				}

			case 5:
				// The model's column 5 returns a String and maps null to "".
				lblActualValue.setText( ( String )value );
				lblActualValue.setToolTipText( ( String )value );
				if( isCONDITION_NOT_REACHED && isVerified )
				{
					lblActualValue.setForeground( Color.RED );
				}
				else
				{
					lblActualValue.setForeground( Color.BLACK );
				}
				lblActualValue.setOpaque( true );
				lblActualValue.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );

				return lblActualValue;
			case 6:
				// The error text appears only on leaf rows whose element is enabled and failed;
				// every other row shows a blank, black label.
				if( !isLeaf )
				{
					lblErrorMessage.setText( "" );
					lblErrorMessage.setToolTipText( null );
				}
				else
				{
					if( isCONDITION_NOT_REACHED && isVerified )
					{
						lblErrorMessage.setForeground( Color.RED );
						lblErrorMessage.setText( ( String )value );
						lblErrorMessage.setToolTipText( ( String )value );

					}
					else
					{
						lblErrorMessage.setText( "" );
						lblErrorMessage.setToolTipText( null );
						lblErrorMessage.setForeground( Color.BLACK );
					}
				}

				lblErrorMessage.setOpaque( true );
				lblErrorMessage.setBackground( isSelected ? table.getSelectionBackground() : this.getBackground() );

				return lblErrorMessage;
			default:
				return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			}
		}
	}

	/**
	 * Colours the node name of leaf rows with the same red rule as the table cells; non-leaf rows
	 * and rows without a path keep the default look.
	 */
	protected class MessageContentTreeRenderer extends DefaultTreeCellRenderer
	{
		private MessageContent messageContent;
		private MessageContentTree messageContentTree;

		public MessageContentTreeRenderer( MessageContent messageContent )
		{
			this.messageContentTree = MessageContentTree.this;
			this.messageContent = messageContent;
		}

		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus )
		{
			Component treeCellRenderComp = super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf,
					row, hasFocus );

			if( !leaf )
			{
				return treeCellRenderComp;
			}

			TreePath path = messageContentTree.getPathForRow( row );
			if( path == null )
			{
				return treeCellRenderComp;
			}

			boolean isCONDITION_NOT_REACHED = false;
			boolean isVerified = false;
			XmlTreeNode node = ( XmlTreeNode )path.getLastPathComponent();
			String xpath = XmlUtils.createXPath( node.getDomNode(), true );
			if( messageContent != null && !StringUtils.isNullOrEmpty( xpath ) )
			{
				MessageContentElement elem = messageContent.getByXpath( xpath );
				isCONDITION_NOT_REACHED = elem == null ? false : elem.isAssertionPassed() ? false : true;
				isVerified = elem == null ? false : elem.isEnabled();
			}

			if( isCONDITION_NOT_REACHED && isVerified )
			{
				treeCellRenderComp.setForeground( Color.RED );
			}
			else
			{
				treeCellRenderComp.setForeground( Color.BLACK );
			}

			return treeCellRenderComp;
		}
	}
}
