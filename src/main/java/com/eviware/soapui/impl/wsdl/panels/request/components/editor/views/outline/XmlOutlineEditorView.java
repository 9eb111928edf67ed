/*
 * Presents an XML message as an editable outline tree and keeps it in step with the XML document
 * shared by its editor. The panel is built lazily by getComponent, so most public methods call it
 * first. Without valid license data the panel holds only a license button and the tree stays null,
 * which the guarded methods treat as a no-op. Text flows in through setXml, which restores the
 * previous selection by XPath, and flows back out through updateXmlFromOutline when the tree model
 * reports edits; the shared updatingXml flag stops the two directions from feeding each other.
 * Selection changes become location events, while locationChanged suppresses them through
 * locationUpdating so that an incoming caret move is not echoed back.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.wsdl.actions.support.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.AbstractEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeTableModelEvent;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.PreviewCorner;
import com.eviware.soapui.support.ProUISupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.xmlbeans.XmlLineNumber;

public class XmlOutlineEditorView extends AbstractEditorView{
   
   private XmlObjectTree outlineTree;
   /**
    * Name of the property fired whenever setEnabledState runs; it is built from the simple class
    * name, giving "XmlOutlineEditorView@enabled".
    */
   public final static String ENABLED_PROPERTY = XmlOutlineEditorView.class.getSimpleName() + "@enabled";
   private JPanel panel;  
   /**
    * Re-entrancy guard shared by setXml and updateXmlFromOutline: while one of them is writing,
    * the other returns without doing anything.
    */
   private boolean updatingXml;
   private InternalTreeModelListener treeModelListener = new InternalTreeModelListener();
   /**
    * Set only while locationChanged moves the tree, so the selection listener does not fire a
    * location event back to the editor.
    */
   private boolean locationUpdating;
   private JToggleButton typeColumnToggle;
   private JXToolBar toolbar;
   private InternalTreeSelectionListener selectionListener;
   private PreviewCorner previewCorner;
   /**
    * True after a document was parsed into the tree, false after a failed, null or oversized load;
    * exposed through isEnabled.
    */
   private boolean enabled;
   
   
   public XmlOutlineEditorView( XmlEditor xmlEditor )
   {
      super( "Outline", xmlEditor );
   }
   
   protected void buildUI() {
       // The overrides forward focus to the tree, so focusing the view reaches the outline; with
       // no tree, hasFocus reports false and requestFocus does nothing.
       panel = new JPanel( new BorderLayout() )
       {
           @Override
           public void requestFocus()
           {
               if( outlineTree != null )
                   outlineTree.requestFocus();
           }
           
           @Override
           public boolean hasFocus()
           {
               if( outlineTree != null && outlineTree.hasFocus() )
                   return true;
               
               return false;
           }
       };
       
       // License data that is missing or expired leaves outlineTree, previewCorner and toolbar
       // null, which the later null checks rely on.
       if ( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ) {
           panel.add(new JButton(new EnterMissingLicenseAction()));
       } else {
           outlineTree = new XmlObjectTree();
           // The model listener is attached before any XML is loaded, so edits made in the tree
           // are pushed to the document through updateXmlFromOutline.
           outlineTree.getXmlObjectTreeModel().addTreeModelListener( treeModelListener );
           
           JScrollPane scrollPane = new JScrollPane(outlineTree);
           scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
           scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
           previewCorner = ProUISupport.addPreviewCorner(scrollPane, false);
           
           panel.add( scrollPane, BorderLayout.CENTER );
           
           selectionListener = new InternalTreeSelectionListener();
           outlineTree.addTreeSelectionListener( selectionListener );
           
           // The toolbar is built after the tree exists because its actions dispatch key events to
           // outlineTree.
           panel.add( buildToolbar(), BorderLayout.NORTH );
       }
   }
   
   public void release()
   {
      super.release();
      
      // Listeners are removed only when the tree was built, since the unlicensed panel never
      // registered them.
      if (outlineTree != null) {
        
         outlineTree.getXmlObjectTreeModel().removeTreeModelListener( treeModelListener );
         
         outlineTree.release();
         
         if( selectionListener != null )
            outlineTree.removeTreeSelectionListener( selectionListener );
      }
      
      if( previewCorner != null ) 
         previewCorner.release();
   }
   
   protected Component buildToolbar() 
   {
      toolbar = UISupport.createToolbar();
      addToolbarButtons( toolbar );
      toolbar.addGlue();
      toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("http://www.docs.example/userguide/outlineeditor.html")));
      
      return toolbar;
   }
   
   /**
    * The toggle starts selected, so its first click passes false to setTypeColumnVisible.
    */
   protected void addToolbarButtons( JXToolBar toolbar ) {
      toolbar.addFixed( UISupport.createToolbarButton( new CollapseChildrenAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton( new ExpandChildrenAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton(new CollapseSiblingsAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton(new ExpandSiblingsAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton(new NextSiblingAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton(new PreviousSiblingAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton(new ToParentAction() ));
      toolbar.addRelatedGap();
      toolbar.addFixed( new JButton(new ToChildAction() ));
      
      toolbar.addUnrelatedGap();
      
      typeColumnToggle = new JToggleButton(new ToggleTypeColumAction() );
      typeColumnToggle.setSelected(true);
      // Disabling focus on request keeps keyboard focus in the tree after clicking the toggle.
      typeColumnToggle.setRequestFocusEnabled(false);
      toolbar.addFixed( typeColumnToggle );
   }

   public final XmlTreeNode getSelectedTreeNode() {
      if( outlineTree == null )
         return null;
      
      return outlineTree.getSelectedTreeNode();
   }
   
   /**
    * getComponent forces the lazy build, so the tree is returned as soon as the license check
    * allows one.
    */
   public XmlObjectTree getOutlineTable() {
      this.getComponent();
      return outlineTree;
   }

   public int getSelectedRow() {
      return outlineTree == null ? -1 : outlineTree.getSelectedRow();
   }   
   
   protected int getCurrentLine() 
   {
      this.getComponent();
      
      XmlLineNumber lineNumber = outlineTree.getCurrentLineNumber();
      return lineNumber == null ? -1 : lineNumber.getLine()-1;
   }
   
   public XmlLocation setCurrentOffset( int rowIndex, int offset )
   {
      this.getComponent();
      outlineTree.setCurrentOffset( rowIndex, offset );
      
      return getLocation();
   }

   /**
    * Always returns true, even when no tree exists. An over-limit message still goes through
    * super.activate, but the editor is told to switch to view 0 once the current event finishes.
    */
   public boolean activate(final XmlLocation location)
   {
      String xml = getXmlDocument().getXml();
      if (outlineTree == null) {
    	  return true;
      }
      // The limit is read from settings and defaults to 200000 characters, so e.g. a
      // 250000-character message triggers the message and the switch.
      if( xml != null && xml.length() > SoapUI.getSettings().getLong( SoapUIProSettings.OUTLINE_EDITOR_LIMIT, 200000 ))
      {
          UISupport.showInfoMessage( "Message size exceeds Outline Editor Limit (" + xml.length() + ")" );
          SwingUtilities.invokeLater( new Runnable() {

            public void run()
            {
                getEditor().selectView( 0 );
            }} );
      }

      super.activate(location);

      // The location's line and column are passed on as row index and offset to move the tree
      // selection.
      if(xml != null && location != null )
         setCurrentOffset(location.getLine(), location.getColumn());

      return true;
   }

   public JComponent getComponent()
   {
      if( panel == null )
         buildUI();
      
      return panel;
   }

   protected int getCurrentColumn()
   {
      this.getComponent();
      
      XmlLineNumber lineNumber = outlineTree.getCurrentLineNumber();
      return lineNumber == null ? -1 : lineNumber.getColumn();
   }

   /**
    * Without a selected node the location carries only line and column; with one it also carries
    * the node's XML object, schema type and documentation.
    */
   public XmlLocation getLocation()
   {
       if( outlineTree == null )
           return null;
       
      XmlTreeNode treeNode = getSelectedTreeNode();
      return treeNode == null ? new XmlLocation(getCurrentLine(), getCurrentColumn()) : 
         new XmlLocation(getCurrentLine(), getCurrentColumn(), treeNode.getXmlObject(), treeNode.getSchemaType(), treeNode.getDocumentation() );
   }
   
	protected void setXml(String xml) {
		if(outlineTree == null) {
			return;
		}
		if (!updatingXml) {
			updatingXml = true;
			// An oversized message is treated as null, so the tree is cleared, the toolbar
			// disabled and the enabled state set to false.
			if (xml != null && xml.length() > SoapUI.getSettings().getLong(SoapUIProSettings.OUTLINE_EDITOR_LIMIT, 200000)) {
				xml = null;
			}

			setToolbarEnabled(xml != null);

			XmlTreeNode treeNode = outlineTree.getSelectedTreeNode();
			// The XPath of the current selection is captured before the tree is replaced, so the
			// same element can be reselected in the new document.
			String xPath = treeNode == null ? null : XmlUtils.createXPath(treeNode.getDomNode());

			outlineTree.setTypeSystem(getXmlDocument().getTypeSystem());
			// The outline is enabled only if the tree accepted the XML and the XML is non-null;
			// otherwise the else branch marks it disabled.
			if( outlineTree.setXml(xml) && xml != null) {
				outlineTree.expandAll();
				setEnabledState(true);

				if (xPath == null) {
					// With no previous selection, the first child of the Body element in any
					// namespace is selected.
					xPath = "//*:Body/*[1]";
				}
				XmlTreeNode []nodes = outlineTree.getXmlObjectTreeModel().selectTreeNodes(xPath);
				// Falls back to the Body child when the old XPath no longer matches anything,
				// without repeating the query when it was already that path.
				if (nodes.length == 0 && !xPath.equals("//*:Body/*[1]")) {
					nodes = outlineTree.getXmlObjectTreeModel().selectTreeNodes("//*:Body/*[1]");
				}

				if (nodes.length > 0) {
					TreePath treePath = nodes[0].getTreePath();
					outlineTree.expandPath(treePath);
					int row = outlineTree.getRowForPath(treePath);
					// getRowForPath returns -1 when the path is not visible, in which case nothing
					// is selected.
					if (row != -1) {
						outlineTree.setSelectionRow(row);
						outlineTree.scrollPathToVisible(treePath);
					}
				}
			} else {
				setEnabledState(false);
			}

			updatingXml = false;
		}
	}
   
   private void setEnabledState( boolean state )
   {
       boolean old = enabled;
      enabled = state;
      // firePropertyChange sends no event when the old and new values are equal, so listeners hear
      // only real transitions.
      getPropertyChangeSupport().firePropertyChange( ENABLED_PROPERTY, old, enabled);
   }

   private void setToolbarEnabled( boolean b )
   {
      // Every toolbar component is switched, the help button included.
      for( int c = 0; c < toolbar.getComponentCount(); c++ )
         toolbar.getComponentAtIndex(c).setEnabled( b );
   }

   public void setEditable( boolean enabled )
   {
      this.getComponent();
      
      if( outlineTree != null )
         outlineTree.setEditable( enabled );
   }

   /**
    * Ignored while the tree is absent or the location is null; the flag is cleared right after the
    * move so later user selections are reported again.
    */
   public void locationChanged( XmlLocation location )
   {
       if( outlineTree == null || location == null )
           return;
       
      locationUpdating = true;
      setCurrentOffset( location.getLine(), location.getColumn() );
      locationUpdating = false;
   }
   
   /**
    * Turns a user selection into an editor location with a 0-based line, firing nothing when the
    * node is null or has no line number.
    */
   private final class InternalTreeSelectionListener implements TreeSelectionListener
   {
      public final void valueChanged( TreeSelectionEvent e )
      {
         if( locationUpdating )
            return;
         
         XmlTreeNode treeNode = outlineTree.getSelectedTreeNode();
         if( treeNode != null )
         {
            XmlLineNumber lineNumber = treeNode.getNodeLineNumber();
            
            if( lineNumber != null )
               fireLocationChanged( new XmlLocation( lineNumber.getLine()-1,
                     lineNumber.getColumn(), treeNode.getXmlObject(), treeNode.getSchemaType(),
                     treeNode.getDocumentation()));
         }
      }
   };
   
   /**
    * All four model events route to the same update; the casts assume the tree model emits only
    * XmlTreeTableModelEvent.
    */
   private final class InternalTreeModelListener implements TreeModelListener
   {
      public final void treeNodesChanged( TreeModelEvent e )
      {
         handleModelChange( (XmlTreeTableModelEvent) e );
      }

      private void handleModelChange( XmlTreeTableModelEvent treeModelEvent )
      {
         updateXmlFromOutline( treeModelEvent );
      }
      
      public final void treeNodesInserted( TreeModelEvent e )
      {
         handleModelChange( (XmlTreeTableModelEvent) e );
      }

      public final void treeNodesRemoved( TreeModelEvent e )
      {
         handleModelChange( (XmlTreeTableModelEvent) e );
      }

      public final void treeStructureChanged( TreeModelEvent e )
      {
         handleModelChange( (XmlTreeTableModelEvent) e );
      }
      
   };

   public boolean isInspectable()
   {
      return true;
   }

   public String getViewId()
   {
      return "Outline";
   }

   /**
    * Pushes the tree's XML with a null event so the column check is skipped, and reports success
    * unconditionally.
    */
   public boolean saveDocument( boolean force )
   {
      updateXmlFromOutline( null );
      return true;
   }

   /**
    * Runs only with a tree and a document present and no write already in progress; events whose
    * column is -1 are ignored.
    */
   protected void updateXmlFromOutline( XmlTreeTableModelEvent treeModelEvent )
   {
       // events with column -1 do not trigger an update of the document
       if( outlineTree != null && !updatingXml && getXmlDocument() != null && 
         ( treeModelEvent == null || treeModelEvent.getColumn() != -1 ) )
      {
         updatingXml = true;
          
          String xml = outlineTree.getXml();
          // A null result from the tree leaves the document unchanged.
          if( xml != null )
              getXmlDocument().setXml( xml );
          
         updatingXml = false;
      }
   }

   /**
    * Like the navigation actions below, this replays the keystroke named in its tooltip into the
    * tree, so the toolbar and keyboard share the same behaviour.
    */
   public final class CollapseChildrenAction extends AbstractAction {
      public CollapseChildrenAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/collapse_children.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Collapse all children of the current node (ALT-SHIFT-C)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK + KeyEvent.SHIFT_MASK, KeyEvent.VK_C, 'c');
      }
   };

   public final class ExpandChildrenAction extends AbstractAction {
      public ExpandChildrenAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/expand_children.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Expand all children of the current node (ALT-SHIFT-E)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK + KeyEvent.SHIFT_MASK, KeyEvent.VK_E, 'e');
      }
   };

   public final class CollapseSiblingsAction extends AbstractAction {
      public CollapseSiblingsAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/collapse_siblings.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Collapse all siblings of the current node (ALT-CTRL-C)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK, KeyEvent.VK_C, 'c');
      }
   };

   public final class ExpandSiblingsAction extends AbstractAction {
      public ExpandSiblingsAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/expand_siblings.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Expand all siblings of the current node (ALT-CTRL-E)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK, KeyEvent.VK_E, 'e');
      }
   };

   public final class NextSiblingAction extends AbstractAction {
      public NextSiblingAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/next_sibling.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Selects the next sibling of the current node (ALT-DOWN)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED );
      }
   };

   public final class PreviousSiblingAction extends AbstractAction {
      public PreviousSiblingAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/previous_sibling.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Selects the previous sibling or parent of the current node (ALT-UP)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED );
      }
   };

   public final class ToParentAction extends AbstractAction {
      public ToParentAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/to_parent.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Selects theparent of the current node (ALT-LEFT)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED );
      }
   };

   public final class ToChildAction extends AbstractAction {
      public ToChildAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/to_child.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Selects the first child of the current node or current nodes sibling (ALT-RIGHT)");
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         fireKeyEvent( KeyEvent.ALT_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED );
      }
   };

   /**
    * Reads the toggle's state after the click, so the type column's visibility follows the
    * button's selected state.
    */
   public final class ToggleTypeColumAction extends AbstractAction {
      public ToggleTypeColumAction() {  
         putValue( Action.SMALL_ICON, UISupport.createImageIcon("/show_type.gif" ));
         putValue( Action.SHORT_DESCRIPTION, "Toggles the Type-Information column" );
      }

      public final void actionPerformed( java.awt.event.ActionEvent e ) {
         outlineTree.setTypeColumnVisible(typeColumnToggle.isSelected());
      }
   };

   /**
    * Builds a KEY_PRESSED event stamped with the current time and dispatches it straight to the
    * tree, which handles it as if the user had typed it.
    */
   protected void fireKeyEvent( int modifiers, int keyCode, char keyChar )
   {
      outlineTree.dispatchEvent( new KeyEvent( outlineTree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar ));
   }

   public boolean isEnabled()
   {
      return enabled;
   }

}
