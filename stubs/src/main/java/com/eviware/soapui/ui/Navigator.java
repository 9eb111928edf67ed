// Stand-in for the host framework's workspace navigator: a tree of the workspace's model items that
// opens the desktop panel of the item double-clicked and shows the actions of the selected items on a
// right-click. Written from this project's callers.
package com.eviware.soapui.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;

public class Navigator extends JPanel
{
    private final Workspace workspace;
    private final ModelItemTreeModel treeModel;
    private final NavigatorTree tree;

    public Navigator( Workspace workspace )
    {
        super( new BorderLayout() );
        this.workspace = workspace;
        treeModel = new ModelItemTreeModel( workspace );
        tree = new NavigatorTree( treeModel );
        tree.setCellRenderer( new DefaultTreeCellRenderer()
        {
            @Override
            public Component getTreeCellRendererComponent( JTree t, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus )
            {
                super.getTreeCellRendererComponent( t, value, sel, expanded, leaf, row, hasFocus );
                if( value instanceof ModelItem && ( ( ModelItem )value ).getIcon() != null )
                    setIcon( ( ( ModelItem )value ).getIcon() );
                return this;
            }
        } );
        tree.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                if( e.getClickCount() == 2 )
                {
                    ModelItem item = getSelectedItem();
                    if( item != null && SoapUI.getDesktop() != null )
                        SoapUI.getDesktop().showDesktopPanel( item );
                }
            }

            @Override
            public void mousePressed( MouseEvent e )
            {
                showPopup( e );
            }

            @Override
            public void mouseReleased( MouseEvent e )
            {
                showPopup( e );
            }
        } );
        workspace.addWorkspaceListener( new WorkspaceListener()
        {
            public void projectAdded( Project project )
            {
                treeModel.reload();
            }

            public void projectRemoved( Project project )
            {
                treeModel.reload();
            }

            public void projectChanged( Project project )
            {
                treeModel.reload();
            }

            public void projectOpened( Project project )
            {
                treeModel.reload();
            }

            public void projectClosed( Project project )
            {
                treeModel.reload();
            }

            public void workspaceSwitching( Workspace newWorkspace )
            {
            }

            public void workspaceSwitched( Workspace newWorkspace )
            {
                treeModel.reload();
            }
        } );
        add( new JScrollPane( tree ), BorderLayout.CENTER );
    }

    public Workspace getWorkspace()
    {
        return workspace;
    }

    public JTree getMainTree()
    {
        return tree;
    }

    public ModelItem getSelectedItem()
    {
        return tree.getSelectedModelItem();
    }

    /**
     * The popup of the item under the mouse (selected first when it is not): the actions of the
     * selected item, or the multi-select actions of several selected items of one type.
     */
    private void showPopup( MouseEvent e )
    {
        TreePath path = tree.getPathForLocation( e.getX(), e.getY() );
        if( !e.isPopupTrigger() || path == null )
            return;
        if( !tree.isPathSelected( path ) )
            tree.setSelectionPath( path );
        List<ModelItem> items = new ArrayList<ModelItem>();
        for( TreePath selected : tree.getSelectionPaths() )
            if( selected.getLastPathComponent().getClass() == path.getLastPathComponent().getClass() )
                items.add( ( ModelItem )selected.getLastPathComponent() );
        ActionList actions = items.size() == 1 ? ActionListBuilder.buildActions( items.get( 0 ) ) : ActionListBuilder
                .buildMultiActions( items.toArray( new ModelItem[items.size()] ) );
        if( actions != null && actions.getActionCount() > 0 )
            ActionSupport.buildPopup( actions ).show( tree, e.getX(), e.getY() );
    }

    public void selectModelItem( ModelItem modelItem )
    {
        List<Object> path = new ArrayList<Object>();
        for( ModelItem item = modelItem; item != null; item = item.getParent() )
        {
            path.add( 0, item );
            if( item == workspace )
                break;
        }
        if( path.isEmpty() || path.get( 0 ) != workspace )
            path.add( 0, workspace );
        TreePath treePath = new TreePath( path.toArray() );
        tree.setSelectionPath( treePath );
        tree.scrollPathToVisible( treePath );
    }

    /**
     * Tree model over ModelItem.getChildren(), rooted at the workspace.
     */
    private static class ModelItemTreeModel implements TreeModel
    {
        private final ModelItem root;
        private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

        ModelItemTreeModel( ModelItem root )
        {
            this.root = root;
        }

        void reload()
        {
            TreeModelEvent event = new TreeModelEvent( this, new Object[] { root } );
            for( TreeModelListener l : new ArrayList<TreeModelListener>( listeners ) )
                l.treeStructureChanged( event );
        }

        private static List<? extends ModelItem> children( Object parent )
        {
            List<? extends ModelItem> children = parent instanceof ModelItem ? ( ( ModelItem )parent ).getChildren() : null;
            return children == null ? new ArrayList<ModelItem>() : children;
        }

        public Object getRoot()
        {
            return root;
        }

        public Object getChild( Object parent, int index )
        {
            return children( parent ).get( index );
        }

        public int getChildCount( Object parent )
        {
            return children( parent ).size();
        }

        public boolean isLeaf( Object node )
        {
            return children( node ).isEmpty();
        }

        public void valueForPathChanged( TreePath path, Object newValue )
        {
        }

        public int getIndexOfChild( Object parent, Object child )
        {
            return children( parent ).indexOf( child );
        }

        public void addTreeModelListener( TreeModelListener l )
        {
            listeners.add( l );
        }

        public void removeTreeModelListener( TreeModelListener l )
        {
            listeners.remove( l );
        }
    }
}
