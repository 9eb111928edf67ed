/*
 * Shows the editor's document as an editable tree table and keeps the tree and the document in
 * step. getComponent builds the panel lazily, and buildUI gets its JSON or XML tree table from
 * rebuildOutlineTable according to the document's content type. contentChange swaps that table
 * whenever the content type no longer matches, then reloads the table's content. Edits in the tree
 * reach the document through the tree model listener and updateDocumentContentsFromOutline, while
 * document changes come back through documentUpdated; the shared updatingDocument flag keeps each
 * direction from re-triggering the other. Toolbar buttons drive the table by sending it synthetic
 * key presses.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.PreviewCorner;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.table.TestPropertyTransferHandler;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeTableModelEvent;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionTarget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class XmlOutlineEditorView extends AbstractXmlEditorView<XmlDocument> implements
		AbstractOutlineTreeTable.PropertySource,
		PropertyExpansionTarget {

	/**
	 * Key of the property change that setEnabledState fires, carrying the old and new value of
	 * enabled.
	 */
	public static final String ENABLED_PROPERTY = XmlOutlineEditorView.class.getSimpleName() + "@enabled";

	/**
	 * Popup offering property expansions; it is created only in REQUEST mode, so it stays null in
	 * RESPONSE mode.
	 */
	protected JPopupMenu popup;
	/**
	 * Current tree table, replaced by rebuildOutlineTable; it is null until buildUI runs and stays
	 * null when the license check ends buildUI early, which is why most methods test it first.
	 */
	AbstractOutlineTreeTable outlineTable;
	private JPanel panel;
	private JScrollPane scrollPane;
	/**
	 * Set while content moves in either direction between document and outline, so that the change
	 * event this causes on the other side is ignored instead of looping.
	 */
	private boolean updatingDocument;
	private InternalTreeModelListener treeModelListener = new InternalTreeModelListener();
	/**
	 * Set by locationChanged so that moving the selection to follow another view does not fire a
	 * location change back.
	 */
	private boolean suppressSelectionEvents;
	private JXToolBar toolbar;
	private InternalTreeSelectionListener treeSelectionListener;
	private PreviewCorner previewCorner;
	/**
	 * Whether the last content load succeeded; it gates the popup and is published under
	 * ENABLED_PROPERTY.
	 */
	private boolean enabled;
	private final ModelItem contextModelItem;
	private Mode mode;
	/**
	 * Cell where the popup was opened, remembered so that insertPropertyExpansion can later write
	 * into that same cell.
	 */
	private int popupColumn;
	private int popupRow;

	public XmlOutlineEditorView( XmlEditor<XmlDocument> editor, ModelItem contextModelItem, Mode mode )
	{
		super( "Outline", editor, "Outline" );
		this.contextModelItem = contextModelItem;
		this.mode = mode;
	}

	public XmlOutlineEditorView( XmlEditor<XmlDocument> editor, ModelItem contextModelItem )
	{
		// Defaults to REQUEST mode, which makes the tree editable and adds the property expansion
		// popup.
		this( editor, contextModelItem, Mode.REQUEST );
	}

	public static enum Mode
	{
		REQUEST, RESPONSE
	}

	protected void buildUI()
	{
		// Focus requests and queries on the panel are forwarded to the tree table, so focusing the
		// view focuses the table.
		panel = new JPanel( new BorderLayout() )
		{
			@Override
			public void requestFocus()
			{
				if( outlineTable != null )
					outlineTable.requestFocus();
			}

			@Override
			public boolean hasFocus()
			{
				return ( outlineTable != null && outlineTable.hasFocus() ) ? true : false;
			}
		};

		// Without valid license data the panel holds only a button to enter a license, and
		// outlineTable, toolbar, scrollPane and the listeners all stay null.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			panel.add( new JButton( new EnterMissingLicenseAction() ) );
			return;
		}

		// The selection listener must exist before rebuildOutlineTable runs, because that method
		// registers it on the new table.
		treeSelectionListener = new InternalTreeSelectionListener();
		rebuildOutlineTable();

		scrollPane = new JScrollPane( outlineTable );
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );

		previewCorner = UISupport.addPreviewCorner( scrollPane, false );

		panel.add( scrollPane, BorderLayout.CENTER );
		// buildToolbar must run after rebuildOutlineTable, since addToolbarButtons asks
		// outlineTable for its custom buttons.
		panel.add( buildToolbar(), BorderLayout.NORTH );
	}

	protected void addPopupMenuTo( AbstractOutlineTreeTable outlineTable )
	{
		// Only editable request trees get the popup; response trees never show it.
		if( mode == Mode.REQUEST )
		{
			popup = new JPopupMenu( "Get Data" );
			PropertyExpansionPopupListener.addMenu( popup, "Get Data", contextModelItem, this );
			addInterceptingMouseListener( outlineTable );
		}
	}

	protected void addInterceptingMouseListener( AbstractOutlineTreeTable outlineTable )
	{
		MouseAdapter adapter = new MouseAdapter()
		{
			@Override public void mouseReleased( MouseEvent e )
			{
				showPopupIfTriggered( e );
			}

			@Override public void mousePressed( MouseEvent e )
			{
				showPopupIfTriggered( e );
			}

			private void showPopupIfTriggered( MouseEvent e )
			{
				// A right click also counts as a trigger, and both press and release are checked,
				// because Swing reports isPopupTrigger on press on some platforms and on release
				// on others.
				boolean showPopup = e.isPopupTrigger() || SwingUtilities.isRightMouseButton( e );
				if( showPopup )
				{
					// Reads the view's current table rather than the parameter; by the time a
					// click arrives, that is the table this listener was added to.
					int row = XmlOutlineEditorView.this.outlineTable.rowAtPoint( e.getPoint() );
					int col = XmlOutlineEditorView.this.outlineTable.columnAtPoint( e.getPoint() );
					// The popup opens only for an editable cell while the view is enabled, and the
					// clicked cell is remembered for insertPropertyExpansion.
					if( isEnabled() && XmlOutlineEditorView.this.outlineTable.isCellEditable( row, col ) )
					{
						popupRow = row;
						popupColumn = col;
						popup.show( XmlOutlineEditorView.this.outlineTable, e.getX(), e.getY() );
					}
				}
			}
		};

		outlineTable.addMouseListener( adapter );

	}

	private String getDocumentContentType()
	{
		// Null when no document is attached.
		if( getDocument() == null )
			return null;

		return getDocument().getDocumentContent( EditorDocument.Format.RAW ).getContentType();
	}

	public TestProperty getMessageProperty()
	{
		return null;
	}

	public void contentChange()
	{
		if( outlineTable == null )
			return;
		String xml;

		String documentContentType = getDocumentContentType();
		// JSON documents are read as raw text, all others in XML format. If the table kind no
		// longer matches, it is rebuilt before loading; for example, JSON content while an
		// XmlObjectTree is shown rebuilds it into a JsonObjectTree.
		if( JsonUtil.seemsToBeJsonContentType( documentContentType ) )
		{
			xml = getDocument().getDocumentContent( EditorDocument.Format.RAW ).getContentAsString();
			if( outlineTable instanceof XmlObjectTree )
			{
				rebuildOutlineTable();
			}
		}
		else
		{
			xml = getDocument().getDocumentContent( EditorDocument.Format.XML ).getContentAsString();
			if( outlineTable instanceof JsonObjectTree )
			{
				rebuildOutlineTable();
			}
		}

		// The limit comes from the settings with a default of 200000 characters; zero or a
		// negative value disables it. A 250000-character document under the default is logged and
		// its xml set to null, which disables the toolbar and the table.
		long limit = SoapUI.getSettings().getLong( SoapUIProSettings.OUTLINE_EDITOR_LIMIT, 200000 );
		if( xml != null && limit > 0 && xml.length() > limit )
		{
			SoapUI.log.warn( "Skipping document due to outline editor limit [" + limit + "], size is "
					+ xml.length() );
			xml = null;
		}

		setToolbarButtonsEnabled( xml != null );

		// setContent is called even with null content; the view and the table are enabled only
		// when it returns true and content was present, and otherwise both are disabled.
		if( outlineTable.setContent( xml, getDocument() ) && xml != null )
		{
			outlineTable.expandAll();
			setEnabledState( true );
			outlineTable.setEnabled( true );
		}
		else
		{
			setEnabledState( false );
			outlineTable.setEnabled( false );
		}
	}

	@SuppressWarnings("unchecked")
	private void rebuildOutlineTable()
	{
		AbstractOutlineTreeTable newOutline;
		AbstractOutlineTreeTable oldOutline = outlineTable;

		// Only request trees are editable.
		boolean editable = mode == Mode.REQUEST;
		String documentContentType = getDocumentContentType();

		// Uses the same content type test as contentChange, so after a rebuild the table kind
		// matches what contentChange expects.
		AbstractOutlineTreeTable objectTree = JsonUtil.seemsToBeJsonContentType( documentContentType ) ? new JsonObjectTree(
				editable, contextModelItem ) : new XmlObjectTree( editable, contextModelItem );

		addPopupMenuTo( objectTree );

		newOutline = objectTree;

		// Listeners move from the old table to the new one, so events from the discarded table no
		// longer reach this view.
		if( outlineTable != null )
		{
			outlineTable.getTreeTableModel().removeTreeModelListener( treeModelListener );
			outlineTable.removeTreeSelectionListener( treeSelectionListener );
		}

		outlineTable = newOutline;

		outlineTable.getTreeTableModel().addTreeModelListener( treeModelListener );
		outlineTable.addTreeSelectionListener( treeSelectionListener );
		// scrollPane is still null during the first call from buildUI, which wraps the table
		// itself afterwards.
		if( scrollPane != null )
			scrollPane.setViewportView( outlineTable );

		if( getMessageProperty() != null )
		{
			outlineTable.setDragEnabled( true );
			TestPropertyTransferHandler.enable( outlineTable );
		}

		// Drop support is added only when a context model item exists, because the drop target is
		// built with it.
		if( contextModelItem != null )
		{
			DropTarget dropTarget = new DropTarget( outlineTable, new JTableTestPropertyDropTarget( contextModelItem,
			outlineTable ) );
			// Dropped test properties are accepted as copy, move or reference actions.
			dropTarget.setDefaultActions( DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_REFERENCE );
		}

		// Listeners learn of the swap through OUTLINE_TABLE_PROPERTY, with the old table, which is
		// null on the first build, and the new one.
		getPropertyChangeSupport().firePropertyChange( Editor.OUTLINE_TABLE_PROPERTY, oldOutline, newOutline );
	}

	@Override
	public void release()
	{
		super.release();

		// Unhooks and releases the table; the selection listener check covers the case where
		// buildUI stopped before creating it.
		if( outlineTable != null )
		{
			outlineTable.getTreeTableModel().removeTreeModelListener( treeModelListener );
			outlineTable.release();
			if( treeSelectionListener != null )
				outlineTable.removeTreeSelectionListener( treeSelectionListener );
		}

		if( previewCorner != null )
			previewCorner.release();

	}

	/**
	 * Navigation buttons come first, then glue, then a help button pinned to the far end.
	 */
	protected Component buildToolbar()
	{
		toolbar = UISupport.createToolbar();

		addToolbarButtons( toolbar );

		toolbar.addGlue();

		toolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"http://help.example/SoapUI-Pro/working-with-messages.html" ) ) );

		return toolbar;
	}

	protected void addToolbarButtons( JXToolBar toolbar )
	{
		toolbar.addFixed( UISupport.createToolbarButton( new CollapseChildrenAction() ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( UISupport.createToolbarButton( new ExpandChildrenAction() ) );
		toolbar.addRelatedGap();

		toolbar.addFixed( UISupport.createToolbarButton( new CollapseSiblingsAction() ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( UISupport.createToolbarButton( new ExpandSiblingsAction() ) );
		toolbar.addRelatedGap();

		toolbar.addFixed( UISupport.createToolbarButton( new NextSiblingAction() ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( UISupport.createToolbarButton( new PreviousSiblingAction() ) );
		toolbar.addRelatedGap();

		toolbar.addFixed( UISupport.createToolbarButton( new ToParentAction() ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( UISupport.createToolbarButton( new ToChildAction() ) );

		toolbar.addUnrelatedGap();

		// Buttons specific to the table kind go after the shared ones; this needs outlineTable to
		// be built already.
		outlineTable.addCustomButtons( toolbar );
	}

	public final class CollapseChildrenAction extends AbstractAction
	{
		public CollapseChildrenAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/collapse_children.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Collapse all children of the current node (ALT-SHIFT-C)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Each toolbar action reuses the table's keyboard handling by dispatching a
			// KEY_PRESSED event with the shortcut named in its tooltip, here ALT-SHIFT-C.
			fireKeyEvent( ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK, KeyEvent.VK_C, 'c' );
		}
	}

	public final class ExpandChildrenAction extends AbstractAction
	{
		public ExpandChildrenAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/expand_children.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Expand all children of the current node (ALT-SHIFT-E)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireKeyEvent( ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK, KeyEvent.VK_E, 'e' );
		}

	}

	public final class CollapseSiblingsAction extends AbstractAction
	{
		public CollapseSiblingsAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/collapse_siblings.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Collapse all siblings of the current node (ALT-CTRL-C)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireKeyEvent( ActionEvent.ALT_MASK | ActionEvent.CTRL_MASK, KeyEvent.VK_C, 'c' );
		}
	}

	public final class ExpandSiblingsAction extends AbstractAction
	{
		public ExpandSiblingsAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/expand_siblings.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Expand all siblings of the current node (ALT-CTRL-E)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireKeyEvent( ActionEvent.ALT_MASK | ActionEvent.CTRL_MASK, KeyEvent.VK_E, 'e' );
		}

	}

	public final class NextSiblingAction extends AbstractAction
	{
		public NextSiblingAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/next_sibling.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Selects the next sibling of the current node (ALT-DOWN)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Arrow keys carry no character, so CHAR_UNDEFINED is passed.
			fireKeyEvent( ActionEvent.ALT_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED );
		}
	}

	public final class PreviousSiblingAction extends AbstractAction
	{
		public PreviousSiblingAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/previous_sibling.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Selects the previous sibling or parent of the current node (ALT-UP)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireKeyEvent( ActionEvent.ALT_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED );
		}

	}

	public final class ToParentAction extends AbstractAction
	{
		public ToParentAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/to_parent.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Selects the parent of the current node (ALT-LEFT)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireKeyEvent( ActionEvent.ALT_MASK, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED );
		}

	}

	public final class ToChildAction extends AbstractAction
	{
		public ToChildAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/to_child.gif" ) );
			putValue( Action.SHORT_DESCRIPTION,
					"Selects the first child of the current node or the current node's sibling (ALT-RIGHT)" );
		}

		public void actionPerformed( ActionEvent e )
		{
			fireKeyEvent( ActionEvent.ALT_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED );
		}

	}

	public final OutlineTreeNode getSelectedTreeNode()
	{
		return outlineTable == null ? null : outlineTable.getSelectedTreeNode();
	}

	/**
	 * getComponent forces the UI to be built, so the table exists on return unless the license
	 * check stopped buildUI.
	 */
	public AbstractOutlineTreeTable getOutlineTable()
	{
		getComponent();
		return outlineTable;
	}

	public int getSelectedRow()
	{
		return outlineTable == null ? -1 : outlineTable.getSelectedRow();
	}

	/**
	 * Builds the UI first, moves the selection to the node at the given text position, then
	 * returns the resulting location, which is null if there is no table.
	 */
	public XmlLocation setCurrentOffset( int line, int column )
	{
		getComponent();
		if( outlineTable != null )
			outlineTable.setCurrentOffset( line, column );
		return getEditorLocation();
	}

	public boolean activate( XmlLocation location )
	{
		String xml = getXml();
		// Returns true without touching the table when it does not exist yet.
		if( outlineTable == null )
			return true;

		long limit = SoapUI.getSettings().getLong( SoapUIProSettings.OUTLINE_EDITOR_LIMIT, 200000 );
		// For an oversized document the switch back to view 0 is queued with invokeLater, so it
		// runs after this activation finishes; the activation itself still proceeds and returns
		// true.
		if( xml != null && limit > 0 && xml.length() > limit )
		{
			UISupport.showInfoMessage( "Message size exceeds Outline Editor Limit (" + xml.length() + ")" );

			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					getEditor().selectView( 0 );
				}
			} );
		}

		super.activate( location );

		if( xml != null && location != null )
			setCurrentOffset( location.getLine(), location.getColumn() );

		return true;
	}

	public JComponent getComponent()
	{
		if( panel == null )
			buildUI();

		return panel;
	}

	public XmlLocation getEditorLocation()
	{
		return outlineTable == null ? null : outlineTable.getEditorLocation();
	}

	public void documentUpdated()
	{
		// Ignored while updatingDocument is set, as when the outline itself is writing the
		// document; the finally block resets the flag even if loading throws.
		if( !updatingDocument )
		{
			try
			{
				updatingDocument = true;

				contentChange();
			}
			finally
			{
				updatingDocument = false;
			}
		}
	}

	private void setEnabledState( boolean b )
	{
		boolean old = enabled;
		enabled = b;

		// PropertyChangeSupport drops the event when the old and new values are equal, so
		// listeners hear only real changes.
		getPropertyChangeSupport().firePropertyChange( ENABLED_PROPERTY, old, enabled );
	}

	private void setToolbarButtonsEnabled( boolean b )
	{
		// Every toolbar component, the help button included, gets the same state.
		for( int c = 0; c < toolbar.getComponentCount(); c++ )
			toolbar.getComponentAtIndex( c ).setEnabled( b );
	}

	public void setEditable( boolean b )
	{
		getComponent();
		if( outlineTable != null )
			outlineTable.setEditable( b );
	}

	/**
	 * Reports a user's selection as a location change so that other views can follow it; nothing
	 * is fired while suppressSelectionEvents is set or when the table gives no location.
	 */
	private final class InternalTreeSelectionListener implements TreeSelectionListener
	{
		public final void valueChanged( TreeSelectionEvent arg0 )
		{
			XmlLocation location;

			if( suppressSelectionEvents )
				return;

			if( outlineTable.getSelectedTreeNode() != null )
			{
				if( ( location = outlineTable.getEditorLocation() ) != null )
					fireLocationChanged( location );
			}
		}
	}

	/**
	 * Every kind of model change is handled the same way, by writing the whole outline back; the
	 * casts expect the table models to emit XmlTreeTableModelEvent.
	 */
	private final class InternalTreeModelListener implements TreeModelListener
	{
		public final void treeNodesChanged( TreeModelEvent event )
		{
			handleTreeModelEvent( ( XmlTreeTableModelEvent )event );
		}

		private void handleTreeModelEvent( XmlTreeTableModelEvent event )
		{
			updateDocumentContentsFromOutline( event );
		}

		public final void treeNodesInserted( TreeModelEvent event )
		{
			handleTreeModelEvent( ( XmlTreeTableModelEvent )event );
		}

		public final void treeNodesRemoved( TreeModelEvent event )
		{
			handleTreeModelEvent( ( XmlTreeTableModelEvent )event );
		}

		public final void treeStructureChanged( TreeModelEvent event )
		{
			handleTreeModelEvent( ( XmlTreeTableModelEvent )event );
		}

	}

	public void locationChanged( EditorLocation<XmlDocument> editorLocation )
	{
		if( outlineTable != null && editorLocation != null )
		{
			// The flag is set around the call so that the selection change it causes is not
			// reported back as a new location.
			suppressSelectionEvents = true;

			setCurrentOffset( editorLocation.getLine(), editorLocation.getColumn() );

			suppressSelectionEvents = false;
		}
	}

	public void setLocation( EditorLocation<XmlDocument> location )
	{
		locationChanged( location );
	}

	public ModelItem getContextModelItem()
	{
		return contextModelItem;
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
		// Writes the expansion text into the cell where the popup was opened; the drop point is
		// not used.
		outlineTable.setValueAt( expansion.toString(), popupRow, popupColumn );
	}

	public boolean isInspectable()
	{
		return true;
	}

	public boolean saveDocument( boolean liveUpdate )
	{
		// A null event passes the column check, so the outline is written back whenever a table
		// and a document exist and no update is running.
		updateDocumentContentsFromOutline( null );

		return true;
	}

	protected void updateDocumentContentsFromOutline( XmlTreeTableModelEvent event )
	{
		// Events whose column is -1 are skipped, while a null event from saveDocument always
		// passes.
		if( outlineTable != null && !updatingDocument && getDocument() != null
				&& ( event == null || event.getColumn() != -1 ) )
		{
			updatingDocument = true;

			try
			{
				String xml = outlineTable.getXml();
				// A null result from the table leaves the document unchanged; new content is
				// stored with a null content type.
				if( xml != null )
					getDocument().setDocumentContent( new DocumentContent( null, xml ) );
			}
			finally
			{
				updatingDocument = false;
			}
		}
	}

	protected void fireKeyEvent( int modifier, int key, char ch )
	{
		// Component.dispatchEvent delivers the event synchronously, so the table has handled the
		// key before this returns.
		outlineTable.dispatchEvent( new KeyEvent( outlineTable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				modifier, key, ch ) );
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public Mode getMode()
	{
		return mode;
	}
}
