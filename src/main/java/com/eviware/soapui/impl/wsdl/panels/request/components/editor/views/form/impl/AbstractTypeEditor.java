/*
 * Shared behaviour for form editors that each bind one schema-described piece of an XML DOM to a
 * Swing component, which subclasses supply through getComponent. Each editor holds a parent editor
 * and an EditorContext. Occurrence counts and nillability come from the context, while view type
 * and read-only state are passed down the parent chain. The owning view is found by walking up the
 * parents to a PartEditor. init selects the bound node, getNode(true) creates it on demand, and
 * cleanup trims it by marking empty nillable elements as xsi:nil or detaching empty optional ones.
 * startToolbar builds the title bar, whose toggle button shows or hides the content component.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorSupport;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part.PartEditor;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.SchemaParticle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base-class for type editors, contains basic functionality
 * 
 */

public abstract class AbstractTypeEditor implements TypeEditor
{
	/**
	 * Bound DOM node. It stays null until init selects one or getNode(true) creates one, and it
	 * returns to null when the node is detached.
	 */
	private Node domNode;
	/**
	 * A null parent marks a root editor, which getViewType treats as ALL and isReadOnly treats as
	 * read-only.
	 */
	private TypeEditor parent;
	private final EditorContext context;
	/**
	 * Set only when startToolbar gets a non-null flag. The icon it shows is the sole record of
	 * whether content is expanded.
	 */
	private JButton toggleButton;
	private ImageIcon expandedIcon;
	private ImageIcon collapsedIcon;
	private JXToolBar toolbar;
	
	private static final Logger LOG = Logger.getLogger( AbstractTypeEditor.class );
	private JLabel titleLabel;

	public AbstractTypeEditor( TypeEditor parent, EditorContext context )
	{
		this.parent = parent;
		this.context = context;
	}

	public TypeEditor getParent()
	{
		return parent;
	}

	public Node getDomNode()
	{
		return domNode;
	}

	public EditorContext getContext()
	{
		return context;
	}

	public String getName()
	{
		return context.getName();
	}

	/**
	 * Any minOccurs of 1 or more counts as required; minOccurs 0 lets cleanup drop an empty node.
	 */
	public boolean isRequired()
	{
		if( context.getMinOccurs() > 0 )
			return true;

		return false;
	}

	protected SchemaParticle getContentModel()
	{
		return EditorSupport.getContentModel( getContext() );
	}

	public void setDomNode( Node node )
	{
		domNode = node;
	}

	/**
	 * Wrapper editors own no node and share their parent's. Otherwise the cached node is returned,
	 * and one is created only when create is true and none is bound. A failed creation is logged
	 * and returns null, so a later call tries again.
	 */
	public Node getNode( boolean create )
	{
		if( isWrapper() )
			return getParent().getNode( create );

		if( domNode == null && create )
		{
			domNode = createContextNode();

			if( domNode == null )
				LOG.error( "Failed to create node for " + context.getName() );

			return domNode;
		}

		return domNode;
	}

	protected Node createContextNode()
	{
		return EditorSupport.createContextNode( getParent(), getContext() );
	}

	public XmlFormEditorView getEditorView()
	{
		TypeEditor parent = getParent();
		// The search starts at the parent, not at this editor, and yields null if the chain ends
		// before a PartEditor.
		while( !( parent instanceof PartEditor ) )
		{
			if( parent == null )
				return null;

			parent = parent.getParent();
		}

		return ( ( PartEditor )parent ).getEditorView();
	}

	public void init( Node parentNode, boolean create )
	{
		// With create set, a missing node for this context is created under parentNode. The
		// component is disabled whenever the editor is read-only.
		domNode = EditorSupport.selectContextNode( getContext(), parentNode, create );
		getComponent().setEnabled( !isReadOnly() );
	}

	public void removeNode()
	{
		if( domNode != null )
		{
			// Clearing the reference makes the next getNode(true) build a fresh node.
			domNode.getParentNode().removeChild( domNode );
			domNode = null;
		}
	}

	public void cleanup()
	{
		// Merging adjacent text nodes lets the emptiness test below see at most one text child.
		if( domNode != null )
			domNode.normalize();

		if( domNode != null && domNode.getNodeType() == Node.ELEMENT_NODE )
		{
			Element element = ( Element )domNode;
			// Any old nil marker and xsi declaration are cleared first, so a node that has gained
			// content loses them. They are set again below only if the node is still empty.
			element.removeAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil" );
			element.removeAttributeNS( "http://www.w3.org/2000/xmlns/", "xsi" );
		}

		Node child = domNode == null ? null : domNode.getFirstChild();
		// Stops for unbound or detached nodes, root editors, and direct children of a PartEditor.
		// It also stops when the content is more than one whitespace-only text node; e.g. a single
		// "  " child counts as empty, but "abc" or a child element does not.
		if( domNode == null
				|| getParent() == null
				|| ( getParent() instanceof PartEditor )
				|| !( child == null || ( child.getNextSibling() == null && child.getNodeType() == Node.TEXT_NODE && child
						.getNodeValue().trim().length() == 0 ) ) || domNode.getParentNode() == null )
			return;

		// An empty nillable element gets xsi:nil="true". Otherwise an empty, optional node with no
		// attributes left is removed from its parent.
		if( domNode.getNodeType() == Node.ELEMENT_NODE && isNillable() )
		{
			Element element = ( Element )domNode;
			element.setAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil", "true" );
		}
		else if( !domNode.hasAttributes() && !isRequired() )
		{
			domNode.getParentNode().removeChild( domNode );
			domNode = null;
		}
	}

	public boolean isNillable()
	{
		// Either the particle or the field declaring nillable is enough; a context with neither is
		// not nillable.
		if( context.getSchemaParticle() != null && context.getSchemaParticle().isNillable()
				|| context.getSchemaField() != null && context.getSchemaField().isNillable() )
			return true;

		return false;
	}

	/**
	 * A null flag means no toggle, just a 10-pixel indent. Otherwise the starting icon follows the
	 * flag. A green "?" label is added only when schema documentation exists, and it carries that
	 * text as its tooltip.
	 */
	protected JXToolBar startToolbar( Boolean expanded )
	{
		toolbar = UISupport.createToolbar();
		toolbar.setBorder( null );
		toolbar.setPreferredSize( new Dimension( 22, 22 ));

		// expandable wrapper/sequence?
		if( expanded != null )
		{
			expandedIcon = UISupport.createImageIcon( "/button1.gif" );
			collapsedIcon = UISupport.createImageIcon( "/button2.gif" );

			toggleButton = new JButton( expanded.booleanValue() ? expandedIcon : collapsedIcon );
			toggleButton.setBorder( null );
			toggleButton.setPreferredSize( new Dimension( 15, 15 ) );
			toggleButton.addActionListener( new ActionListener()
			{
				public final void actionPerformed( ActionEvent e )
				{
					// The collapsed icon means the content is hidden, so a click expands it; any
					// other icon collapses it.
					if( toggleButton.getIcon() == collapsedIcon )
						showContent();
					else
						hideContent();
				}
			} );

			toolbar.addSpace( 3 );
			toolbar.addFixed( toggleButton );
			toolbar.addSpace( 3 );
		}
		else
			toolbar.addSpace( 10 );

		titleLabel = new JLabel( getName() );
		titleLabel.setFont( titleLabel.getFont().deriveFont( Font.BOLD ));
		toolbar.addFixed( titleLabel );

		String tooltip = SchemaUtils.getDocumentation( getContext().getSchemaParticle(), getContext().getSchemaType() );
		if( tooltip != null )
		{
			JLabel docLabel = new JLabel( "?" );
			docLabel.setFont( docLabel.getFont().deriveFont( Font.BOLD ));
			docLabel.setForeground( Color.GREEN.darker() );
			toolbar.addSpace( 5 );
			toolbar.addFixed( docLabel );
			docLabel.setToolTipText( tooltip );
		}
		
		return toolbar;
	}

	public boolean isVisible()
	{
		// Reflects the content component, which by default is getComponent.
		return getContentComponent().isVisible();
	}

	public JXToolBar getToolBar()
	{
		return toolbar;
	}

	public void updateTitle()
	{
		// Does nothing until startToolbar has made the label.
		if( titleLabel != null )
			titleLabel.setText( "<html><b>" + getName() + "</b></html>" );
	}

	/**
	 * By default every value is accepted.
	 */
	public boolean validate( List<EditorValidationError> errorList )
	{
		return true;
	}

	public void hideContent()
	{
		toggleButton.setIcon( collapsedIcon );

		JComponent contentComponent = getContentComponent();
		if( contentComponent != null )
		{
			contentComponent.setVisible( false );
			// Revalidating the parent lets the layout close the gap left by the hidden content.
			if( contentComponent.getParent() instanceof JComponent )
				( ( JComponent )contentComponent.getParent() ).revalidate();
		}
	}

	public void showContent()
	{
		toggleButton.setIcon( expandedIcon );

		JComponent contentComponent = getContentComponent();
		if( contentComponent != null )
		{
			contentComponent.setVisible( true );
			// Both the content and its parent are revalidated so the newly shown component gets
			// laid out.
			contentComponent.revalidate();

			if( contentComponent.getParent() instanceof JComponent )
				( ( JComponent )contentComponent.getParent() ).revalidate();
		}
	}

	/**
	 * Expands and scrolls to this editor, then passes the request upward so each ancestor does the
	 * same.
	 */
	public void requestFocus()
	{
		if( !isVisible() )
			showContent();

		JComponent contentComponent = getContentComponent();
		if( contentComponent != null )
			contentComponent.scrollRectToVisible( contentComponent.getBounds() );

		getParent().requestFocus();
	}

	public JComponent getContentComponent()
	{
		return getComponent();
	}

	public void setParent( TypeEditor parentEditor )
	{
		parent = parentEditor;
	}

	/**
	 * DATA and OVERVIEW show only when a node exists, and MANDATORY shows only non-optional items.
	 * MANDATORY_AND_DATA shows either case; e.g. an optional item with no node is hidden, but with
	 * a node it is shown. ALL and any other type show everything.
	 */
	public boolean getVisibleForViewType( Node node )
	{
			XmlFormEditorModel.ViewType viewType = getViewType();
			switch( viewType )
			{
			case DATA:
			case OVERVIEW :
				return node == null ? false : true;

			case MANDATORY :
				return isOptional() ? false : true;

			case MANDATORY_AND_DATA : 
				boolean optional = isOptional();
				boolean hasValue = ( node != null );

				return hasValue || !optional; 
				
			case ALL :
			default :
				return true;
			}
	}

	public boolean isMultiple()
	{
		if( getContext().getMaxOccurs() > 1 )
			return true;

		return false;
	}

	public boolean isOptional()
	{
		if( getContext().getMinOccurs() == 0 )
			return true;

		return false;
	}

	/**
	 * Inherited from the parent chain; a root editor gets ALL.
	 */
	public XmlFormEditorModel.ViewType getViewType()
	{
		if( parent == null )
			return XmlFormEditorModel.ViewType.ALL;
			
		return parent.getViewType();
	}

	public boolean isReadOnly()
	{
		return parent == null ? true : parent.isReadOnly();
	}

	public void dump( String prefix, PrintStream out )
	{
		// Editors whose component is hidden print nothing; an unbound editor prints null as its
		// qname.
		if( !getComponent().isVisible() )
			return;

		QName qname = getDomNode() == null ? null : XmlUtils.getQName( getDomNode() );

		out.println( prefix + "Editor of type " + getClass().getSimpleName() + " bound to " + qname + ", context: "
				+ getContext().getName() );
	}

	public boolean isWrapper()
	{
		// Subclasses returning true share the parent's node through getNode.
		return false;
	}
}
