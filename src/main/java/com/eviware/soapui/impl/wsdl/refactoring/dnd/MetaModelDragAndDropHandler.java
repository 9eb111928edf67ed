/*
 * Implements drag and drop of MetaModel items between two components. The source side starts a
 * drag and paints a translucent image of the item. The inner listener on the target works out
 * where over an item the pointer is and whether a drop is allowed there. Both the acceptance
 * checks and the drop itself go through canDrop on the shared static MetaModelDropHandler.
 * dragOffset is cleared in dragDropEnd, which also tells the listener to refresh, and once it is
 * null the expand timer and the hand-painted drag image do nothing.
 */
package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;
import com.eviware.soapui.support.dnd.ModelItemTransferable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropable;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * Handles Drag and Drop operations
 * 
 */

public class MetaModelDragAndDropHandler implements DragGestureListener, DragSourceListener
{
	/**
	 * dragDropEnd calls update on this listener, so setListener has to be called before any drag
	 * completes.
	 */
	private MetaModelListener listener;
	private final SoapUIDragAndDropable<MetaModel> source;
	private final SoapUIDragAndDropable<MetaModel> target;
	private BufferedImage dragImage;
	private Point dragOffset = new Point();
	
	/**
	 * A single handler instance shared by every instance of this class.
	 */
	private static ModelItemDropHandler<MetaModel> dropHandler = new MetaModelDropHandler();
	/**
	 * The area of the target where the drag image was last painted by hand; it is repainted to
	 * erase the image on the next move or on exit.
	 */
	private Rectangle2D dragBounds = new Rectangle2D.Float();
	private final int mode;
	/**
	 * The last pointer position seen by dragOver, used to skip repeated events at the same point.
	 */
	private Point lastDragLocation = new Point();

	public MetaModelDragAndDropHandler( MetaModelDragAndDropable source, MetaModelDragAndDropable target, int mode )
	{
		this.source = source;
		this.target = target;
		this.mode = mode;

		// Registering a DropTarget on the target component routes its drop events to the inner
		// listener, with move and copy as the default actions.
		DropTarget dropTarget = new DropTarget( this.target.getComponent(), new SoapUIDropTargetListener() );
		dropTarget.setDefaultActions( DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY );
	}

	public void setListener( MetaModelListener listener )
	{
		this.listener = listener;
	}

	@Override
	public void dragGestureRecognized( DragGestureEvent evt )
	{
		Point dragOrigin = evt.getDragOrigin();

		// Drags that start over empty space are ignored.
		MetaModel draggedItem = source.getModelItemForLocation( dragOrigin.x, dragOrigin.y );
		if( draggedItem == null )
			return;

		Rectangle modelItemBounds = source.getModelItemBounds( draggedItem );
		// The pointer's offset inside the item: for example, an origin of (30, 112) over bounds at
		// (10, 100) gives (20, 12), which keeps a hand-painted image under the pointer at that
		// same spot.
		dragOffset = new Point( dragOrigin.x - modelItemBounds.x, dragOrigin.y - modelItemBounds.y );

		Component renderer = source.getRenderer( draggedItem );
		if( renderer != null )
		{
			// The renderer is sized to the item and painted into the image at half opacity.
			// DST_OVER then fills in behind those pixels with a gradient that fades from the
			// shadow colour at the left edge to transparent at the source component's width.
			renderer.setSize( ( int )modelItemBounds.getWidth(), ( int )modelItemBounds.getHeight() );
			dragImage = new BufferedImage( ( int )modelItemBounds.getWidth(), ( int )modelItemBounds.getHeight(),
					BufferedImage.TYPE_INT_ARGB_PRE );
			Graphics2D g2d = dragImage.createGraphics();
			g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC, 0.5f ) );
			renderer.paint( g2d );
			g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.DST_OVER, 0.5f ) );
			int width = source.getComponent().getWidth();
			g2d.setPaint( new GradientPaint( 0, 0, SystemColor.controlShadow, width, 0, new Color( 255, 255, 255, 0 ) ) );
			g2d.fillRect( 0, 0, width, dragImage.getHeight() );
			g2d.dispose();
		}
		else
		{
			dragImage = null;
		}

		// The item is selected in the source before the drag starts, and startDrag receives no
		// custom cursor, an image offset of (5, 5) and this object as the drag source listener.
		source.selectModelItem( draggedItem );
		MetaModelTransferable transferable = new MetaModelTransferable( draggedItem );
		evt.startDrag( null, dragImage, new Point( 5, 5 ), transferable, this );
	}

	@Override
	public void dragDropEnd( DragSourceDropEvent evt )
	{
		// Clearing dragOffset stops a pending expand timer from toggling and stops the hand
		// painting of the image after the drop.
		listener.update();
		dragOffset = null;
	}

	@Override
	public void dragEnter( DragSourceDragEvent evt )
	{
	}

	@Override
	public void dragOver( DragSourceDragEvent evt )
	{
	}

	@Override
	public void dropActionChanged( DragSourceDragEvent evt )
	{
	}

	@Override
	public void dragExit( DragSourceEvent evt )
	{
	}

	class SoapUIDropTargetListener implements DropTargetListener
	{
		/**
		 * The item under the pointer, which the expand timer toggles once the pointer has rested
		 * on it.
		 */
		private MetaModel hoveredItem = null;
		private Timer expandTimer;
		/**
		 * The drop handler's info text for the last acceptable position, shown through the target
		 * while hovering; it is set to null after a refused check.
		 */
		private String dragInfo;

		public SoapUIDropTargetListener()
		{
			// A one-shot timer: dragOver restarts it whenever the hovered item changes, so an item
			// toggles expansion only after the pointer has stayed on it for 300 ms.
			expandTimer = new Timer( 300, new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					if( dragOffset != null )
						target.toggleExpansion( hoveredItem );
				}
			} );
			expandTimer.setRepeats( false );
		}

		public void dragEnter( DropTargetDragEvent event )
		{
			// Rejects the drag when the pointer is not over an item or when the handler refuses
			// that zone.
			int dropZone = getDropZone( event.getLocation() );
			if( dropZone == 0 || !isDragAcceptable( event, dropZone ) )
				event.rejectDrag();
			else
				event.acceptDrag( event.getDropAction() );
		}

		// 0 = no item, 1 = above, 2 = below, 4 = on the item
		private int getDropZone( Point p )
		{
			MetaModel modelItem = target.getModelItemForLocation( p.x, p.y );
			if( modelItem == null )
			{
				return 0;
			}

			int position;

			Rectangle bounds = target.getModelItemBounds( modelItem );
			// A band of 2 pixels on each side of the vertical middle counts as on the item. With
			// bounds.y 100 and height 20 the middle is 110, so y greater than 112 gives 2, y less
			// than 108 gives 1, and 108 to 112 gives 4.
			if( p.y > ( bounds.y + ( bounds.getHeight() / 2 ) + 2 ) )
				position = 2;
			else if( p.y < ( bounds.y + ( bounds.getHeight() / 2 ) - 2 ) )
				position = 1;
			else
				position = 4;

			return position;
		}

		public void dragExit( DropTargetEvent event )
		{
			// Needed only when the drag image is painted by hand: the last painted area is
			// repainted to erase the image.
			if( !DragSource.isDragImageSupported() )
				target.getComponent().repaint( dragBounds.getBounds() );
		}

		public void dragOver( DropTargetDragEvent event )
		{
			Point p = event.getLocation();

			// Events at an unchanged point are skipped, which avoids repainting and repeating the
			// checks while the pointer is still.
			if( p.equals( lastDragLocation ) )
				return;

			lastDragLocation = p;

			if( !DragSource.isDragImageSupported() && dragImage != null && dragOffset != null )
			{
				// The old area is repainted first to erase the previous image; then the new bounds
				// are placed so the pointer keeps its offset inside the image, and the image is
				// drawn there.
				Graphics2D g2d = ( Graphics2D )target.getComponent().getGraphics();
				target.getComponent().paintImmediately( dragBounds.getBounds() );
				dragBounds.setRect( p.x - dragOffset.x, p.y - dragOffset.y, dragImage.getWidth(), dragImage.getHeight() );
				g2d.drawImage( dragImage, AffineTransform.getTranslateInstance( dragBounds.getX(), dragBounds.getY() ), null );
				g2d.dispose();
			}

			MetaModel modelItem = target.getModelItemForLocation( p.x, p.y );
			if( modelItem == null )
			{
				event.rejectDrag();
				return;
			}

			if( modelItem != hoveredItem )
			{
				hoveredItem = modelItem;
				expandTimer.restart();
			}

			Rectangle bounds = target.getModelItemBounds( modelItem );

			int position;
			// The same zone rule as getDropZone, applied to the item already found here.
			if( p.y > ( bounds.y + ( bounds.getHeight() / 2 ) + 2 ) )
				position = 2;
			else if( p.y < ( bounds.y + ( bounds.getHeight() / 2 ) - 2 ) )
				position = 1;
			else
				position = 4;

			// isDragAcceptable also updates dragInfo, which is passed to the target, while an
			// empty string is passed when the position is refused.
			boolean dragAcceptable = isDragAcceptable( event, position );
			if( dragAcceptable )
			{
				target.setDragInfo( dragInfo );
			}
			else
			{
				target.setDragInfo( "" );
			}

			// A synthetic mouse move at the pointer, 10 pixels lower, is fed to the shared
			// ToolTipManager so that tooltips keep tracking the pointer during the drag.
			MouseEvent e = new MouseEvent( target.getComponent(), 0, 0, 0, p.x, p.y + 10, 0, false );
			ToolTipManager.sharedInstance().mouseMoved( e );

			if( !dragAcceptable )
				event.rejectDrag();
			else
				event.acceptDrag( event.getDropAction() );
		}

		public void dropActionChanged( DropTargetDragEvent event )
		{
			int dropZone = getDropZone( event.getLocation() );
			if( dropZone == 0 || !isDragAcceptable( event, dropZone ) )
				event.rejectDrag();
			else
				event.acceptDrag( event.getDropAction() );
		}

		public void drop( DropTargetDropEvent event )
		{
			DataFlavor[] flavors;
			int dropZone = getDropZone( event.getLocation() );
			// Stops any pending expand so that the target doesn't toggle an item after the drop.
			expandTimer.stop();

			if( dropZone != 0 && isDropAcceptable( event, dropZone ) )
			{
				event.acceptDrop( event.getDropAction() );
				Transferable transferable = event.getTransferable();
				flavors = transferable.getTransferDataFlavors();
				// Only the first JVM-local object flavor is used. A transfer or handler error
				// completes the drop as failed, and a drop without such a flavor still completes
				// with true.
				for( int i = 0; i < flavors.length; i++ )
				{
					DataFlavor nextFlavor = flavors[i];
					if( nextFlavor.isMimeTypeEqual( DataFlavor.javaJVMLocalObjectMimeType ) )
					{
						try
						{
							Point p = event.getLocation();
							MetaModel targetItem = target.getModelItemForLocation( p.x, p.y );
							MetaModel object = ( MetaModel )transferable.getTransferData( nextFlavor );

							// canDrop is checked again with the transferred object before drop is
							// called.
							if( dropHandler.canDrop( object, targetItem, event.getDropAction(), dropZone ) )
								dropHandler.drop( object, targetItem, event.getDropAction(), dropZone );
						}
						catch( Exception ex )
						{
							System.out.println( ex );
							event.dropComplete( false );
							return;
						}
						break;
					}
				}
				event.dropComplete( true );
				return;
			}

			event.rejectDrop();
		}

		/**
		 * Requires a copy or move action and the model item flavor, then asks the drop handler
		 * about the JVM-local object. As a side effect it stores the handler's drop info, or null
		 * on refusal, and read errors are logged and count as a refusal.
		 */
		public boolean isDragAcceptable( DropTargetDragEvent event, int position )
		{
			if( ( event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE ) == 0 )
				return false;

			if( !event.isDataFlavorSupported( ModelItemTransferable.MODELITEM_DATAFLAVOR ) )
			{
				return false;
			}

			Transferable transferable = event.getTransferable();
			DataFlavor[] flavors = transferable.getTransferDataFlavors();
			for( int i = 0; i < flavors.length; i++ )
			{
				DataFlavor nextFlavor = flavors[i];
				if( nextFlavor.isMimeTypeEqual( DataFlavor.javaJVMLocalObjectMimeType ) )
				{
					try
					{
						Point p = event.getLocation();
						MetaModel targetItem = target.getModelItemForLocation( p.x, p.y );
						MetaModel object = ( MetaModel )transferable.getTransferData( nextFlavor );
						if( dropHandler.canDrop( object, targetItem, event.getDropAction(), position ) )
						{
							dragInfo = dropHandler.getDropInfo( object, targetItem, event.getDropAction(), position );
							return true;
						}
						else
							dragInfo = null;
					}
					catch( Exception ex )
					{
						SoapUI.logError( ex );
					}
				}
			}

			return false;
		}

		/**
		 * Applies the same checks as isDragAcceptable to a drop event, without touching dragInfo.
		 */
		public boolean isDropAcceptable( DropTargetDropEvent event, int position )
		{
			if( ( event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE ) == 0 )
				return false;

			if( !event.isDataFlavorSupported( ModelItemTransferable.MODELITEM_DATAFLAVOR ) )
			{
				return false;
			}

			Transferable transferable = event.getTransferable();
			DataFlavor[] flavors = transferable.getTransferDataFlavors();
			for( int i = 0; i < flavors.length; i++ )
			{
				DataFlavor nextFlavor = flavors[i];
				if( nextFlavor.isMimeTypeEqual( DataFlavor.javaJVMLocalObjectMimeType ) )
				{
					try
					{
						Point p = event.getLocation();
						MetaModel object = ( MetaModel )transferable.getTransferData( nextFlavor );
						MetaModel targetItem = target.getModelItemForLocation( p.x, p.y );
						if( dropHandler.canDrop( object, targetItem, event.getDropAction(), position ) )
							return true;
					}
					catch( Exception ex )
					{
						SoapUI.logError( ex );
					}
				}
			}

			return false;
		}
	}
}
