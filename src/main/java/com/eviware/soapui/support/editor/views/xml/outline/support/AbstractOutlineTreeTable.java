/*
 * Swing tree-table base for a document outline in which one row is selected at a time; subclasses
 * load text into their model, return it, and supply the model itself. The constructor sets look
 * and behaviour, makes a mouse press select the row under the pointer, and installs a key handler.
 * That handler expands or collapses nodes or moves the selection among siblings, parents and
 * children. After a move, the new node's row is selected and scrolled into view later on the event
 * thread. The editable flag is passed to the model, which gates cell editing.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

public abstract class AbstractOutlineTreeTable<T extends OutlineTreeNode, Model extends AbstractOutlineTreeModel>
		extends JXTreeTable
{
	public AbstractOutlineTreeTable( TreeTableModel treeModel, boolean editable )
	{
		super( treeModel );

		this.setScrollsOnExpand( true );
		this.setShowsRootHandles( true );
		this.setRootVisible( false );
		this.setShowVerticalLines( true );
		this.setColumnMargin( 1 );
		this.setShowHorizontalLines( true );
		this.setHorizontalScrollEnabled( true );
		this.setRowMargin( 1 );
		this.setShowGrid( true );
		this.setIntercellSpacing( new Dimension( 1, 1 ) );
		this.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		this.setDragEnabled( true );
		this.setExpandsSelectedPaths( true );
		// A toggle click count of zero never equals a real click count, so clicks never expand or
		// collapse nodes; the root handles and the key handler do that.
		this.setToggleClickCount( 0 );
		// Null icons leave rows with no folder or leaf icon, whatever their state.
		this.setLeafIcon( null );
		this.setClosedIcon( null );
		this.setOpenIcon( null );

		addKeyListener( new InternalKeyAdapter() );
		addMouseListener( new MouseAdapter()
		{

			@Override
			public void mousePressed( MouseEvent e )
			{
				int row;
				// rowAtPoint gives -1 below the last row, so pressing in empty space keeps the
				// current selection.
				if( ( row = rowAtPoint( e.getPoint() ) ) != -1 )
				{
					setSelectionRow( row );
				}
			}
		} );

		// getOutlineTreeModel is called from this constructor, before subclass fields are set, so
		// overrides must reach the model through the table (as getTreeTableModel does), not
		// through their own fields.
		getOutlineTreeModel().setEditable( editable );

	}

	public boolean setContent( String xmlText )
	{
		// Same as loading with no document object; the subclass parses the text alone.
		return setContent( xmlText, null );
	}

	public abstract boolean setContent( String xml, XmlDocument content );

	public abstract String getXml();

	public abstract XmlLocation getEditorLocation();

	public abstract void setCurrentOffset( int offset, int length );

	@SuppressWarnings( "unchecked" )
	public T getSelectedTreeNode()
	{
		// Returns null when no row is selected or the row has no path; otherwise returns the last
		// path component, cast to T without a check, so the model's nodes must be of type T.
		int row = getSelectedRow();
		if( row == -1 )
			return null;

		TreePath path = getPathForRow( row );
		if( path == null )
			return null;

		Object[] pathArray = path.getPath();
		return (T) pathArray[pathArray.length - 1];
	}

	public abstract Model getOutlineTreeModel();

	@Override
	public void addTreeSelectionListener( TreeSelectionListener listener )
	{
		super.addTreeSelectionListener( listener );
	}

	public void setSelectionRow( int row )
	{
		// A one-row interval, in keeping with the single-selection mode set in the constructor.
		setRowSelectionInterval( row, row );
	}

	public void setSelectionPath( TreePath path )
	{
		// Goes through the tree selection model, so the path is selected by node rather than by
		// row index.
		getTreeSelectionModel().setSelectionPath( path );
	}

	@Override
	public void setComponentPopupMenu( JPopupMenu popup )
	{
		super.setComponentPopupMenu( popup );
	}

	public final class InternalKeyAdapter extends KeyAdapter
	{
		@Override
		public final void keyPressed( KeyEvent e )
		{
			OutlineTreeNode selected = getSelectedTreeNode();
			if( selected == null )
				return;

			OutlineTreeNode parent = selected.getParent();

			KeyStroke stroke = KeyStroke.getKeyStrokeForEvent( e );
			if( stroke.equals( UISupport.getKeyStroke( "DOWN" ) ) )
			{
				int row = getSelectedRow();
				// On the last row, plain DOWN first expands the selected node if it has children,
				// so there are rows below it to move to.
				if( row == getRowCount() - 1 && selected.getChildCount() > 0 )
					expandPath( selected.getTreePath() );
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt C" ) ) )
			{
				collapsePath( selected.getTreePath() );
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt E" ) ) )
			{
				expandPath( selected.getTreePath() );
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt shift C" ) ) )
			{
				// Opens the selected node and then folds each of its shown children, leaving
				// exactly one level visible.
				expandPath( selected.getTreePath() );
				for( int c = 0; c < selected.getChildCount(); c++ )
				{
					OutlineTreeNode childNode = selected.getChild( c );
					TreePath treePath = childNode.getTreePath();
					if( isVisible( treePath ) )
					{
						collapsePath( treePath );
					}
				}
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt shift E" ) ) )
			{
				expandPath( selected.getTreePath() );
				for( int c = 0; c < selected.getChildCount(); c++ )
				{
					OutlineTreeNode childNode = selected.getChild( c );
					TreePath treePath = childNode.getTreePath();
					if( isVisible( treePath ) )
					{
						expandPath( treePath );
					}
				}
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt ctrl C" ) ) )
			{
				// Acts on the selected node's siblings, the selected node included, rather than on
				// its children.
				for( int c = 0; c < parent.getChildCount(); c++ )
				{
					OutlineTreeNode childNode = parent.getChild( c );
					TreePath treePath = childNode.getTreePath();
					if( isVisible( treePath ) )
					{
						collapsePath( treePath );
					}
				}
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt ctrl E" ) ) )
			{
				for( int c = 0; c < parent.getChildCount(); c++ )
				{
					OutlineTreeNode childNode = parent.getChild( c );
					TreePath treePath = childNode.getTreePath();
					if( isVisible( treePath ) )
					{
						expandPath( treePath );
					}
				}
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt DOWN" ) ) )
			{
				// Example: on the last child of its parent at row 5 of 10, there is no next
				// sibling, so row 6 is selected. On the very last row with children, the node is
				// expanded and its first child is chosen; on a last-row leaf nothing happens.
				int ix = parent.getIndexOfChild( selected );
				if( ix < parent.getChildCount() - 1 )
					selected = parent.getChild( ix + 1 );
				else
				{
					int row = getSelectedRow();
					if( row < getRowCount() - 1 )
					{
						selected = (OutlineTreeNode) getPathForRow( row + 1 ).getLastPathComponent();
					}
					else
					{
						if( selected.getChildCount() <= 0 )
							return;

						expandPath( selected.getTreePath() );
						selected = selected.getChild( 0 );
					}
				}
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt UP" ) ) )
			{
				int ix = parent.getIndexOfChild( selected );
				// Goes to the previous sibling, or to the parent when the node is first among its
				// siblings.
				if( ix > 0 )
					selected = parent.getChild( ix - 1 );
				else
					selected = parent;
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt LEFT" ) ) )
			{
				selected = parent;
			}
			else if( stroke.equals( UISupport.getKeyStroke( "alt RIGHT" ) ) )
			{
				if( selected.getChildCount() <= 0 )
				{
					// For a leaf, scans later siblings for the first one with children, expands it
					// and selects its first child. If no later sibling has children, the selection
					// stays.
					int ix = parent.getIndexOfChild( selected );
					boolean found = false;
					while( ix < parent.getChildCount() - 1 )
					{
						selected = parent.getChild( ++ix );
						if( selected.getChildCount() > 0 )
						{
							expandPath( selected.getTreePath() );
							selected = selected.getChild( 0 );
							found = true;
							break;
						}
					}

					if( !found )
						return;
				}
				else
				{
					// A node with children is opened and its first child is selected.
					expandPath( selected.getTreePath() );
					selected = selected.getChild( 0 );
				}
			}

			if( selected != null )
			{
				TreePath newTreePath = selected.getTreePath();
				int newRow = getRowForPath( newTreePath );
				// getRowForPath returns -1 when the node has no visible row, for example under a
				// collapsed ancestor; the selection then stays as it was.
				if( newRow == -1 )
					return;
				setRowSelectionInterval( newRow, newRow );

				// Scrolling is queued until after the current key event is handled, so it uses the
				// row layout after any expansion done above.
				SwingUtilities.invokeLater( new Runnable()
				{

					public void run()
					{
						scrollRowToVisible( getSelectedRow() );
					}
				} );
			}

		}
	}

	public abstract void release();

	public static interface PropertySource
	{
		/**
		 * Gives the property that holds the message shown in the outline.
		 */
		public TestProperty getMessageProperty();
	}

	public abstract void addCustomButtons( JXToolBar toolbar );
}
