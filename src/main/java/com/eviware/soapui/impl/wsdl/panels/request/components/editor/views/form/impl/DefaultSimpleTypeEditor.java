/*
 * Builds the Swing form field for one simple-typed XML element and keeps it in step with a DOM
 * node. getComponent lazily picks a widget from the schema type, or builds a list with
 * Add/Edit/Delete buttons when the element repeats, then wraps it in a panel with a type label and
 * a documentation marker. init relies on getComponent having run, since it uses listModel and
 * component, which only getComponent creates. Edits flow back to the DOM through fieldValueChanged
 * or the list actions. validate parses the node's text against the schema type and marks the
 * widget with any errors.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.FieldValueListener;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components.JBinaryFieldTypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components.JCheckBoxTypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components.JComboBoxTypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components.JLabelTypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.components.JTextFieldTypeEditorComponent;
import com.eviware.soapui.impl.wsdl.submit.transports.http.AttachmentUtils;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.xml.XmlUtils;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultSimpleTypeEditor extends AbstractTypeEditor implements FieldValueListener
{
	/**
	 * After getComponent this holds the ButtonBarBuilder panel that wraps the real editor, not the
	 * editor itself.
	 */
	private JComponent component;
	private static final Border errorBorder = BorderFactory.createLineBorder( TypeEditorComponent.ERROR_COLOR, 2 );
	private static final QName booleanType = new QName( "http://www.w3.org/2001/XMLSchema", "boolean" );
	/**
	 * Set only when the created widget is a TypeEditorComponent, so it stays null for the
	 * repeating list and the wildcard label.
	 */
	private TypeEditorComponent editorComponent;
	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;
	/**
	 * Holds the DOM nodes of the repeated sibling elements; it exists only in multiple mode.
	 */
	private DefaultListModel listModel;
	private JList list;
	private Border originalBorder;

	public DefaultSimpleTypeEditor( TypeEditor typeEditor, EditorContext context )
	{
		super( typeEditor, context );
	}

	public JComponent getComponent()
	{
		// Built once; later calls return the same wrapped panel.
		if( component == null )
		{
			SchemaType stype = getContext().getSchemaType();
			SchemaParticle sp = getContext().getSchemaParticle();

			if( stype != null )
			{
				if( isMultiple() )
					createMultipleEditor();
				else
					createEditorComponent( stype );
			}

			// Reached when there is no schema type or when createEditorComponent matched no
			// branch, for example a plain string type, which then gets a 20-column text field.
			if( component == null )
			{
				if( sp != null && sp.getParticleType() == SchemaParticle.WILDCARD )
					component = new JLabel( "xsd:any must be edited in XML editor" );
				else
					component = new JTextFieldTypeEditorComponent( this, 20 );
			}

			// The listener is registered before addDocumentation replaces component with the
			// wrapper panel, because after that the cast would no longer apply.
			if( component instanceof TypeEditorComponent )
			{
				editorComponent = ( TypeEditorComponent )component;
				editorComponent.addFieldValueListener( this );
			}

			// Captured before wrapping, so applyValidationErrors later restores or compounds this
			// border on the wrapper panel.
			originalBorder = component.getBorder();
			// Stays disabled until init enables it according to the read-only state.
			component.setEnabled( false );

			addDocumentation( SchemaUtils.getDocumentation( sp, stype ) );
		}

		return component;
	}

	/**
	 * Lays out the editor, an optional type label, an optional "?" help marker and trailing glue,
	 * then makes the resulting panel the component. The type label appears only outside the
	 * overview view and only for named types; a primitive such as string shows as "(xsd:string)".
	 */
	private void addDocumentation( String documentation )
	{
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addFixed( component );

		SchemaType stype;
		if( getViewType() != XmlFormEditorModel.ViewType.OVERVIEW && ( stype = getContext().getSchemaType() ) != null
				&& stype.getName() != null )
		{
			builder.addRelatedGap();
			String name = stype.getName().getLocalPart();
			if( stype.isPrimitiveType() )
				name = "xsd:" + name;

			builder.addFixed( new JLabel( "(" + name + ")" ) );
		}

		if( documentation != null )
		{
			component.setToolTipText( documentation );

			JLabel helpLabel = new JLabel( "?" );
			helpLabel.setFont( helpLabel.getFont().deriveFont( Font.BOLD ) );
			helpLabel.setForeground( Color.GREEN.darker() );

			builder.addRelatedGap();
			builder.addFixed( helpLabel );
			helpLabel.setToolTipText( documentation );
		}

		builder.addGlue();

		component = builder.getPanel();
		component.setOpaque( false );
	}

	/**
	 * The first matching branch wins, so an enumerated numeric type gets a combo box, not a text
	 * field. If no branch matches, component stays null for the caller's fallback.
	 */
	private void createEditorComponent( SchemaType stype )
	{
		if( getViewType() == XmlFormEditorModel.ViewType.OVERVIEW )
		{
			component = new JLabelTypeEditorComponent();
			return;
		}

		String[] enums = SchemaUtils.getEnumerationValues( stype, false );
		if( enums.length > 0 )
		{
			component = new JComboBoxTypeEditorComponent( enums );
		}
		else if( stype.isNumeric() )
		{
			component = new JTextFieldTypeEditorComponent( this, 10 );
		}
		else if( SchemaUtils.isBinaryType( stype ) )
		{
			component = new JBinaryFieldTypeEditorComponent( getEditorView().getModel(), false );
		}
		else if( AttachmentUtils.isSwaRefType( stype ) )
		{
			component = new JBinaryFieldTypeEditorComponent( getEditorView().getModel(), true );
		}
		else if( booleanType.equals( stype.getName() ) )
		{
			// Optional booleans get a two-item true/false combo box, and required ones get a
			// checkbox.
			if( isOptional() )
			{
				component = new JComboBoxTypeEditorComponent( new String[] {"true", "false"} );
			}
			else
			{
				component = new JCheckBoxTypeEditorComponent();
			}
		}
	}

	/**
	 * Shows the repeated values in a scroll pane. The editing toolbar is added only outside the
	 * overview view, so in that view addButton, editButton and deleteButton stay null.
	 */
	private void createMultipleEditor()
	{
		JPanel panel = new JPanel( new BorderLayout() );
		listModel = new DefaultListModel<>();
		list = new JList<>( listModel );
		JScrollPane scrollPane = new JScrollPane( list );
		scrollPane.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		scrollPane.setPreferredSize( new Dimension( 200, 60 ) );
		panel.add( scrollPane, BorderLayout.CENTER );

		if( getViewType() != XmlFormEditorModel.ViewType.OVERVIEW )
		{
			JXToolBar toolbar = UISupport.createToolbar();
			addButton = new JButton( new AddElementAction() );
			toolbar.addFixed( addButton );

			toolbar.addRelatedGap();
			editButton = new JButton( new EditElementAction() );
			toolbar.addFixed( editButton );

			toolbar.addRelatedGap();
			deleteButton = new JButton( new DeleteElementAction() );
			toolbar.addFixed( deleteButton );

			toolbar.setPreferredSize( new Dimension( 20, 20 ) );
			panel.add( toolbar, BorderLayout.PAGE_START );

			// Edit and Delete are enabled only while a row is selected.
			list.addListSelectionListener( new ListSelectionListener()
			{

				public void valueChanged( ListSelectionEvent e )
				{
					editButton.setEnabled( list.getSelectedIndex() != -1 );
					deleteButton.setEnabled( list.getSelectedIndex() != -1 );
				}
			} );
		}

		list.setCellRenderer( new NodeListCellRenderer() );
		component = panel;
	}

	/**
	 * Reports complex only for wildcard particles, which this editor shows as a label.
	 */
	public boolean isComplex()
	{
		SchemaParticle sp = getContext().getSchemaParticle();
		if( sp != null && sp.getParticleType() == SchemaParticle.WILDCARD )
		{
			return true;
		}

		return false;
	}

	@Override
	public void init( Node parentNode )
	{
		super.init( parentNode, false );
		Node node = getDomNode();

		// Collects the first node plus the run of following element siblings with the same node
		// name and namespace. Non-element siblings are skipped, and the first differing element
		// ends the run, so for a,a,b,a only the first two a elements are listed.
		if( isMultiple() )
		{
			listModel.clear();

			if( node != null )
			{
				String name = node.getNodeName();
				String ns = node.getNamespaceURI();

				listModel.addElement( node );

				node = node.getNextSibling();
				while( node != null )
				{
					if( node.getNodeType() == Node.ELEMENT_NODE )
					{
						if( node.getNodeName().equals( name )
								&& ( ( ns == null && node.getNamespaceURI() == null ) || ( ns != null && ns.equals( node
										.getNamespaceURI() ) ) ) )
						{
							listModel.addElement( node );
						}
						else
							break;
					}

					node = node.getNextSibling();
				}
			}
		}
		else if( editorComponent != null )
		{
			// A missing node clears the field to null instead of leaving an old value.
			editorComponent.setFieldValue( node == null ? null : XmlUtils.getNodeValue( node ) );
			editorComponent.setEnabled( !isReadOnly() );
		}

		component.setVisible( getVisibleForViewType( getDomNode() ) );
		component.setEnabled( !isReadOnly() );
	}

	@Override
	public void removeNode()
	{
		super.removeNode();

		if( editorComponent != null )
			editorComponent.setFieldValue( null );
	}

	/**
	 * A non-null value is written as the text of the node from getNode(true), and a save is
	 * scheduled. A null value clears the existing node: if it has attributes, only its text
	 * children are removed so the attributes survive; otherwise its text is cleared and cleanup
	 * runs, which acts only for nillable elements.
	 */
	public void fieldValueChanged( TypeEditorComponent editor, String newValue )
	{
		if( newValue != null )
		{
			Node node = getNode( true );
			if( node != null )
			{
				XmlUtils.setElementText( ( Element )node, newValue );
				getEditorView().delayedSave();
			}
		}
		else if( getDomNode() != null )
		{
			if( getDomNode().hasAttributes() )
			{
				NodeList children = getDomNode().getChildNodes();
				for( int c = 0; c < children.getLength(); c++ )
				{
					if( children.item( c ).getNodeType() == Node.TEXT_NODE )
					{
						// The index steps back because the child list shrinks on removal; after
						// removing item 0, the former item 1 becomes item 0.
						getDomNode().removeChild( children.item( c-- ) );
					}
				}
			}
			else
			{
				XmlUtils.setElementText( ( Element )getDomNode(), newValue );
				cleanup();
			}

			getEditorView().delayedSave();
		}
	}

	/**
	 * Renders each node by its text value, showing "<empty>" for null or whitespace-only text.
	 */
	private final class NodeListCellRenderer extends DefaultListCellRenderer
	{

		public final Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			Node node = ( Node )value;
			String text = XmlUtils.getNodeValue( node );
			if( text == null || text.trim().length() == 0 )
				text = "<empty>";

			return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
		}
	}

	public class DeleteElementAction extends AbstractAction
	{
		public DeleteElementAction()
		{
			super( "Delete" );
		}

		/**
		 * Removes the selected node from both the list and its DOM parent after confirmation, then
		 * re-enables Add if the count has dropped below maxOccurs.
		 */
		public void actionPerformed( ActionEvent e )
		{
			Node selectedElement = ( Node )list.getSelectedValue();
			if( selectedElement == null )
				return;

			if( UISupport.confirm( "Delete selected value?", "Delete" ) )
			{
				listModel.removeElement( selectedElement );
				selectedElement.getParentNode().removeChild( selectedElement );
				addButton.setEnabled( listModel.getSize() < getContext().getMaxOccurs() );
			}
		}
	}

	public class EditElementAction extends AbstractAction
	{
		public EditElementAction()
		{
			super( "Edit" );
		}

		/**
		 * A null result from the prompt leaves the node unchanged. setElementAt with the same node
		 * makes the list repaint the edited row.
		 */
		public void actionPerformed( ActionEvent e )
		{
			int ix = list.getSelectedIndex();
			if( ix == -1 )
				return;

			Node selectedElement = ( Node )listModel.getElementAt( ix );
			String value = XmlUtils.getNodeValue( selectedElement );

			String newValue = promptForValue( value, "Edit" );
			if( newValue != null )
			{
				XmlUtils.setElementText( ( Element )selectedElement, newValue );
				listModel.setElementAt( selectedElement, ix );
			}
		}
	}

	public class AddElementAction extends AbstractAction
	{
		public AddElementAction()
		{
			super( "Add" );
		}

		/**
		 * The prompt is prefilled with the particle's default value, if any. A new element with
		 * the same name and namespace is inserted directly after the last listed node, which keeps
		 * the run contiguous so that init finds it again. With an empty list, the node comes from
		 * getNode(true) instead.
		 */
		public void actionPerformed( ActionEvent e )
		{
			SchemaParticle sp = getContext().getSchemaParticle();
			String defaultValue = sp == null || sp.getDefaultValue() == null ? null : sp.getDefaultValue().getStringValue();

			String newValue = promptForValue( defaultValue, "Add" );
			if( newValue != null )
			{
				if( listModel.getSize() > 0 )
				{
					Node selectedElement = ( Node )listModel.getElementAt( listModel.getSize() - 1 );
					Element newElement;
					String ns = selectedElement.getNamespaceURI();

					if( ns == null )
						newElement = selectedElement.getOwnerDocument().createElement( selectedElement.getNodeName() );
					else
						newElement = selectedElement.getOwnerDocument().createElementNS( ns, selectedElement.getNodeName() );

					selectedElement = selectedElement.getParentNode().insertBefore( newElement,
							selectedElement.getNextSibling() );
					XmlUtils.setElementText( ( Element )selectedElement, newValue );
					listModel.addElement( selectedElement );
				}
				else
				{
					Node selectedElement = getNode( true );

					XmlUtils.setElementText( ( Element )selectedElement, newValue );
					listModel.addElement( selectedElement );
				}
			}
			// This also runs when the prompt was cancelled; Add stays enabled only while the count
			// is below maxOccurs.
			addButton.setEnabled( listModel.getSize() < getContext().getMaxOccurs() );
		}
	}

	public TypeEditorComponent getEditorComponent()
	{
		return editorComponent;
	}

	@Override
	public void cleanup()
	{
		if( isNillable() )
		{
			super.cleanup();
		}
	}

	/**
	 * Offers the enumeration values, a true/false choice for booleans, or free text, prefilled
	 * with defaultValue. Callers treat a null result as no value entered.
	 */
	private String promptForValue( String defaultValue, String title )
	{
		String newValue;
		SchemaType stype = getContext().getSchemaType();
		String[] enums = SchemaUtils.getEnumerationValues( stype, true );

		if( enums.length > 0 )
		{
			newValue = ( String )UISupport.prompt( "Select value", title, enums, defaultValue );
		}
		else
		{
			if( booleanType.equals( stype.getName() ) )
			{
				newValue = ( String )UISupport.prompt( "Select value", title, new String[] {"true", "false"}, defaultValue );
			}
			else
			{
				newValue = UISupport.prompt( "Enter value", title, defaultValue );
			}
		}

		return newValue;
	}

	/**
	 * Copies only the node's text into a fresh fragment and parses it against the schema type. A
	 * missing node or null text is an error only when minOccurs is above zero. Exceptions are
	 * logged, and errors gathered so far are still reported. The method returns true only when no
	 * errors remain.
	 */
	@Override
	public boolean validate( List<EditorValidationError> result )
	{
		Node node = getNode( false );
		List<XmlError> errors = new ArrayList<XmlError>();

		if( node != null )
		{
			SchemaType stype = getContext().getSchemaType();

			try
			{
				XmlOptions options = new XmlOptions();
				options.setErrorListener( errors );

				DocumentFragment fragment = node.getOwnerDocument().createDocumentFragment();
				String value = XmlUtils.getNodeValue( node );
				if( value == null )
				{
					if( getContext().getMinOccurs() > 0 )
					{
						errors.add( XmlError.forMessage( "Value is required for " + getName() ) );
					}
				}
				else
				{
					fragment.appendChild( node.getOwnerDocument().createTextNode( value ) );
					XmlObject obj = stype.getTypeSystem().parse( fragment, stype, options );
					obj.validate( options );

					// The fragment holds only text, so "Expected attribute:" errors cannot reflect
					// the real element and are dropped. The index steps back to recheck the
					// shifted entry.
					for( int c = 0; c < errors.size(); c++ )
					{
						if( errors.get( c ).getMessage().startsWith( "Expected attribute:" ) )
						{
							errors.remove( c-- );
						}
					}
				}
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}
		}
		else if( getContext().getMinOccurs() > 0 )
		{
			errors.add( XmlError.forMessage( "Value is required for " + getName() ) );
		}

		applyValidationErrors( errors );
		for( XmlError error : errors )
			result.add( new EditorValidationError( this, error ) );

		if( errors.size() == 0 )
			return true;

		return false;
	}

	/**
	 * Shows errors through the editor component when there is one. Otherwise it paints the wrapper
	 * panel with the error border outside any original border plus an HTML tooltip, and it
	 * restores the original border when the errors clear.
	 */
	private void applyValidationErrors( List<XmlError> errors )
	{
		if( editorComponent != null )
		{
			if( errors.isEmpty() )
			{
				editorComponent.setInvalid( false, null );
			}
			else
			{
				StringBuffer buf = buildErrorMessage( errors );
				editorComponent.setInvalid( true, buf.toString() );
			}
		}
		else
		{
			if( errors.isEmpty() )
			{
				component.setBorder( originalBorder );
				component.setToolTipText( null );
			}
			else
			{
				if( originalBorder == null )
					component.setBorder( errorBorder );
				else
					component.setBorder( BorderFactory.createCompoundBorder( errorBorder, originalBorder ) );

				component.setToolTipText( buildErrorMessage( errors ).toString() );
			}
		}
	}

	/**
	 * Joins the error texts with line breaks, so two errors give
	 * "<html><body>e1<br>e2</body></html>".
	 */
	private static StringBuffer buildErrorMessage( List<XmlError> errors )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "<html><body>" );
		for( int c = 0; c < errors.size(); c++ )
		{
			if( c > 0 )
				buf.append( "<br>" );

			XmlError error = errors.get( c );
			buf.append( error.toString() );
		}
		buf.append( "</body></html>" );
		return buf;
	}
}
