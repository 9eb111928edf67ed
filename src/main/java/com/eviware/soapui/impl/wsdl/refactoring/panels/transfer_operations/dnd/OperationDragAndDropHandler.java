/*
 * Lets the user drag a WsdlOperation from one component and drop it before, after or on a
 * BindingOperation in another; an OperationDropHandler makes the decision and performs the change.
 * dragGestureRecognized builds a translucent ghost image and starts a drag that carries the
 * operation. The inner drop-target listener sorts each pointer position into a zone and asks
 * canDrop whether to accept. It paints the ghost itself when the platform has no native drag
 * images, and on drop it calls drop. dragOffset is shared by both sides as the drag-in-progress
 * flag; it is cleared when the drag ends, and then the OperationListener is told to update.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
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
import javax.wsdl.BindingOperation;

/**
 * Drag and drop handler for dropping operations onto binding operations
 *
 */
public class OperationDragAndDropHandler implements DragGestureListener, DragSourceListener  {
	// drop zones relative to the hovered target item
	private static final int DROP_NONE = 0;
	/**
	 * Zone codes passed to the drop handler; DROP_NONE marks a point with no target item under it
	 * and is never passed on.
	 */
	private static final int DROP_BEFORE = 1;
	private static final int DROP_AFTER = 2;
	private static final int DROP_ON = 4;

	/**
	 * Called through update() after every drag ends, so it must be set before the first drag
	 * finishes.
	 */
	private OperationListener listener;
	private final SoapUIDragAndDropable<WsdlOperation> sourceDragAndDropable;
	private final SoapUIDragAndDropable<BindingOperation> targetDragAndDropable;
	/**
	 * Decides through canDrop whether a source operation may land on a target in a zone, supplies
	 * the hover text through getDropInfo and makes the change through drop.
	 */
	private OperationDropHandler dropHandler;

	private BufferedImage dragImage;
	/**
	 * Pointer offset from the dragged item's top-left corner; null once a drag has ended, which
	 * the expand timer and ghost painting use to tell that no drag is active.
	 */
	private Point dragOffset = new Point();

	/**
	 * Area of the target component where the ghost was last painted by hand, repainted to erase
	 * it.
	 */
	private Rectangle2D dragBounds = new Rectangle2D.Float();
	private final int dropLevel;
	/**
	 * Last pointer position seen in dragOver, used to skip repeated events at the same point.
	 */
	private Point lastDragLocation = new Point();


public OperationDragAndDropHandler(SoapUIDragAndDropable<WsdlOperation> sourceDragAndDropable,
											SoapUIDragAndDropable<BindingOperation> targetDragAndDropable,
		                                OperationDropHandler dropHandler, int dropLevel) {
    this.sourceDragAndDropable = sourceDragAndDropable;
    this.targetDragAndDropable = targetDragAndDropable;
    this.dropHandler = dropHandler;
    this.dropLevel = dropLevel;

	    // Registers the inner listener as drop target on the target component, with copy and move
	    // as default actions; drags start only once this object is called as a
	    // DragGestureListener.
	    DropTarget dropTarget = new DropTarget(this.targetDragAndDropable.getComponent(), new SoapUIDropTargetListener());
	    dropTarget.setDefaultActions(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
    }

	public void setListener(OperationListener listener)
	{
		this.listener = listener;
	}




	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// DragGestureListener Methods
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	/**
	 * A Drag gesture has been recognized
	 */
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		Point p = dge.getDragOrigin();
		final WsdlOperation modelItem = sourceDragAndDropable.getModelItemForLocation(p.x, p.y);

		// Nothing is dragged when the press is not over a source item.
		if(modelItem == null) return;

		Rectangle bounds = sourceDragAndDropable.getModelItemBounds(modelItem);
		// Example: a press at (40,57) on an item whose bounds start at (20,50) gives an offset of
		// (20,7), so with the pointer later at (200,90) the hand-painted ghost is drawn at
		// (180,83).
		dragOffset = new Point(p.x - bounds.x, p.y - bounds.y);


		Component renderer = sourceDragAndDropable.getRenderer(modelItem);
		if(renderer != null)
		{
			// The renderer must be sized to the item's bounds before it can paint a meaningful
			// image.
			renderer.setSize((int) bounds.getWidth(), (int) bounds.getHeight());

			// Get a buffered image of the selection for dragging a ghost image
			dragImage = new BufferedImage((int) bounds.getWidth(), (int) bounds.getHeight(),
					BufferedImage.TYPE_INT_ARGB_PRE);

			Graphics2D g2 = dragImage.createGraphics();

			// Ask the cell renderer to paint itself into the BufferedImage
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
			renderer.paint(g2); // via cell renderer
			// DST_OVER puts the gradient that follows behind the half-transparent renderer pixels
			// instead of over them.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER, 0.5f));

			// Paint a gradient from left to right to ghost the image
			int width = sourceDragAndDropable.getComponent().getWidth();
			// The gradient runs from the shadow colour at x=0 to fully transparent white at the
			// source component's width; the fill is clipped to the image, which is only as wide as
			// the item.
			g2.setPaint(new GradientPaint(0, 0, SystemColor.controlShadow, width, 0, new Color(255, 255, 255, 0)));
			g2.fillRect(0, 0, width, dragImage.getHeight());

			g2.dispose();

		}
		else
		{
			dragImage = null;
		}

		// The item is selected before the drag starts so the source shows what is being moved.
		sourceDragAndDropable.selectModelItem(modelItem);

		// Start dragging
		OpertionTransferable transferable = new OpertionTransferable( modelItem );
		// A null cursor lets the drag source pick its default drag cursor; the (5,5) offset
		// applies only to native drag images, while hand-painted ghosts use dragOffset.
		dge.startDrag( null, dragImage, new Point(5, 5), transferable, this );


	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// DragSourceListener Methods
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	/**
	 * Drag Mouse Cursor over a target
	 */
	public void dragEnter(DragSourceDragEvent dsde)
	{
	}

	/**
	 * Drag Mouse Cursor has moved over a target
	 */
	public void dragOver(DragSourceDragEvent dsde)
	{
	}

	/**
	 * Drag Operation has changed
	 */
	public void dropActionChanged(DragSourceDragEvent dsde)
	{
	}

	/**
	 * Drag Mouse Cursor has moved outside a target
	 */
	public void dragExit(DragSourceEvent dsde)
	{
	}

	/**
	 * Drag has ended
	 */
	public void dragDropEnd(DragSourceDropEvent dsde)
	{
		// Runs whether the drop succeeded, failed or was cancelled.
		listener.update();

		// Clearing the offset stops a pending expand timer from acting and stops ghost painting
		// until the next gesture.
		dragOffset = null;
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// DropTargetListener Methods
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	class SoapUIDropTargetListener implements DropTargetListener
	{
		/**
		 * Target item under the pointer in the last dragOver that found one; the expand timer acts
		 * on it.
		 */
		private BindingOperation hoveredOperation = null;
		/**
		 * One-shot 300 ms timer that restarts whenever the hovered item changes, so
		 * toggleExpansion runs only after the pointer rests on one item that long; drop stops it.
		 */
		private Timer expandTimer;
		/**
		 * Text from getDropInfo for the last accepted check, or null when canDrop refused.
		 */
		private String dragInfo;

		public SoapUIDropTargetListener()
		{
			expandTimer = new Timer(300, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(dragOffset != null)
						targetDragAndDropable.toggleExpansion(hoveredOperation);
				}
			});

			expandTimer.setRepeats(false);
		}

		public void dragEnter(DropTargetDragEvent dtde)
		{
			int zone = getDropZone(dtde.getLocation());
			// With no item under the pointer the drag is rejected at once, without asking the drop
			// handler.
			if(zone == DROP_NONE || !isDragAcceptable(dtde, zone))
				dtde.rejectDrag();
			else
				dtde.acceptDrag(dtde.getDropAction());
		}

		private int getDropZone(final Point location)
		{
			int dropZone;
			final BindingOperation node = targetDragAndDropable.getModelItemForLocation(location.x, location.y);
			if(node == null)
			{
				dropZone = DROP_NONE;
			}
			else
			{
				Rectangle bounds = targetDragAndDropable.getModelItemBounds(node);
				// Example: with bounds.y=100 and height 20 the midpoint is 110, so y above 112 is
				// DROP_AFTER, y below 108 is DROP_BEFORE, and 108 to 112 inclusive is DROP_ON, a
				// five-pixel band.
				if(location.y > bounds.y + bounds.getHeight() / 2 + 2)
				{
					dropZone = DROP_AFTER;
				}
				else if(location.y < bounds.y + bounds.getHeight() / 2 - 2)
				{
					dropZone = DROP_BEFORE;
				}
				else
				{
					dropZone = DROP_ON;
				}
			}
			return dropZone;
		}

		public void dragExit(DropTargetEvent dte)
		{
			// The ghost is painted by hand only when the platform lacks native drag images, so
			// only then is its last area repainted to erase it.
			if (!DragSource.isDragImageSupported()) {
				targetDragAndDropable.getComponent().repaint( dragBounds.getBounds() );
            }
		}

		public void dragOver(DropTargetDragEvent dtde)
		{
			Point pt = dtde.getLocation();

			// Repeated events at an unchanged point are skipped, so the ghost is not repainted and
			// the handler is not asked again.
			if(pt.equals(lastDragLocation))
				return;

			lastDragLocation = pt;

			Graphics2D g2 = ( Graphics2D ) targetDragAndDropable.getComponent().getGraphics();

			if (!DragSource.isDragImageSupported())
			{
				if(dragImage != null && dragOffset != null)
				{
					// paintImmediately restores the old ghost area before the ghost is drawn at
					// its new place, the pointer minus dragOffset.
					targetDragAndDropable.getComponent().paintImmediately(dragBounds.getBounds());
					dragBounds.setRect(pt.x - dragOffset.x, pt.y - dragOffset.y, dragImage.getWidth(), dragImage.getHeight());
					g2.drawImage(dragImage, AffineTransform.getTranslateInstance(dragBounds.getX(), dragBounds.getY()), null);
				}
			}
			if(g2 != null)
				g2.dispose();

			final BindingOperation node = targetDragAndDropable.getModelItemForLocation(pt.x, pt.y);

			if (node == null)
			{
				dtde.rejectDrag();
				return;
			}

			// Only a change of item restarts the timer; moving within one item lets it fire.
			if(node != hoveredOperation)
			{
				hoveredOperation = node;
				expandTimer.restart();
			}

			Rectangle bounds = targetDragAndDropable.getModelItemBounds(node);
			// The zone uses the same half-height thresholds as getDropZone.
			int zone = dropLevel;
			if(pt.y > bounds.y + bounds.getHeight() / 2 + 2)
			{
				zone = DROP_AFTER;
			}
			else if(pt.y < bounds.y + bounds.getHeight() / 2 - 2)
			{
				zone = DROP_BEFORE;
			}
			else
			{
				zone = DROP_ON;
			}

			boolean accept = isDragAcceptable(dtde, zone);
			if(accept)
			{
				// dragInfo was just set by isDragAcceptable; a refused drop clears the target's
				// text with an empty string.
				targetDragAndDropable.setDragInfo(dragInfo);
			}
			else
			{
				targetDragAndDropable.setDragInfo("");
			}

			// A synthetic mouse move 10 pixels below the pointer is fed to the shared
			// ToolTipManager so tooltips on the target component can follow the pointer during the
			// drag.
			MouseEvent mouseEvent = new MouseEvent(targetDragAndDropable.getComponent(), 0, 0, 0, pt.x, pt.y + 10, 0, false);
			ToolTipManager.sharedInstance().mouseMoved(mouseEvent);

			if( !accept )
				dtde.rejectDrag();
			else
				dtde.acceptDrag( dtde.getDropAction() );
		}

		public void dropActionChanged(DropTargetDragEvent dtde)
		{
			int zone = getDropZone(dtde.getLocation());
			if(zone == DROP_NONE || !isDragAcceptable(dtde, zone))
				dtde.rejectDrag();
			else
				dtde.acceptDrag( dtde.getDropAction() );
		}

		public void drop(DropTargetDropEvent dtde)
		{
			int dropZone = getDropZone( dtde.getLocation() );

			// Stopping the timer keeps a pending expansion from firing after the drop.
			expandTimer.stop();

			if(dropZone == DROP_NONE || !isDropAcceptable(dtde, dropZone))
			{
				dtde.rejectDrop();
			}
			else
			{
				// The drop is accepted before the data is read, so any later failure must still
				// end with dropComplete.
				dtde.acceptDrop(dtde.getDropAction());

				// get transferable
				Transferable transferable = dtde.getTransferable();

				// find transferable dataflavor
				DataFlavor[] flavors = transferable.getTransferDataFlavors();
				Object data = null;
				for(int i = 0; i < flavors.length; i++)
				{
					DataFlavor flavor = flavors[i];

					// Only the first JVM-local object flavor is used; canDrop is checked again on
					// the data just read before drop runs, and the loop breaks afterwards.
					if( flavor.isMimeTypeEqual( DataFlavor.javaJVMLocalObjectMimeType ) )
					{
						try
						{
							final Point location = dtde.getLocation();
							// get dropped on modelItem
							BindingOperation dropOn = targetDragAndDropable.getModelItemForLocation(location.x, location.y);

							// get source modelItem
							data = transferable.getTransferData( flavor );


							if(dropHandler.canDrop((WsdlOperation) data, dropOn, dtde.getDropAction(), dropZone))
							{
								dropHandler.drop((WsdlOperation) data, dropOn, dtde.getDropAction(), dropZone);
							}
						}
						catch( Exception e )
						{
							// Any failure in reading, casting or dropping reports the drop as
							// failed and skips the success report below.
							System.out.println( e );
							dtde.dropComplete( false );
							return;
						}

						break;
					}
				}

				// Reached when no local flavor is offered or after the first one has been handled.
				dtde.dropComplete( true );
			}
		}

		public boolean isDragAcceptable(DropTargetDragEvent dtde, int dropZone)
		{
			// Link actions, and any action without copy or move, are refused.
			if( ( dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE ) == 0 )
				return false;

			// The model-item flavor must be offered, but the data is read through each JVM-local
			// object flavor in turn until canDrop accepts one.
			if( !dtde.isDataFlavorSupported( ModelItemTransferable.MODELITEM_DATAFLAVOR ) )
				return false;

			// get transferable
			Transferable transferable = dtde.getTransferable();

			// find transferable dataflavor
			DataFlavor[] flavors = transferable.getTransferDataFlavors();
			Object data = null;
			for( int i = 0; i < flavors.length; i++ )
			{
				DataFlavor flavor = flavors[i];

				// if it's a local (internal) java object
				if( flavor.isMimeTypeEqual( DataFlavor.javaJVMLocalObjectMimeType ) )
				{
					try
					{
						// get dropped on modelItem
						Point location = dtde.getLocation();
						BindingOperation dropOn = targetDragAndDropable.getModelItemForLocation(location.x, location.y);

						// get source modelItem
						data = transferable.getTransferData( flavor );


						if(dropHandler.canDrop((WsdlOperation) data, dropOn, dtde.getDropAction(), dropZone))
						{
							// The hover text is stored as a side effect so dragOver can pass it to
							// the target.
							dragInfo = dropHandler.getDropInfo((WsdlOperation) data, dropOn, dtde.getDropAction(), dropZone);
							return true;
						}
						else
						{
							dragInfo = null;
						}
					}
					catch( Exception e )
					{
						// A failed read, or a source that is not a WsdlOperation, is logged and
						// the next flavor is tried.
						SoapUI.logError( e );
					}
				}
			}

			return false;
		}

		public boolean isDropAcceptable(DropTargetDropEvent dtde, int dropZone)
		{
			// Same checks as isDragAcceptable, but on the drop event and without touching
			// dragInfo.
			if( ( dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE ) == 0 )
				return false;

			if( !dtde.isDataFlavorSupported( ModelItemTransferable.MODELITEM_DATAFLAVOR ) )
				return false;

			// get transferable
			Transferable transferable = dtde.getTransferable();

			// find transferable dataflavor
			DataFlavor[] flavors = transferable.getTransferDataFlavors();
			Object data = null;
			for( int i = 0; i < flavors.length; i++ )
			{
				DataFlavor flavor = flavors[i];

				// if it's a local (internal) java object
				if( flavor.isMimeTypeEqual( DataFlavor.javaJVMLocalObjectMimeType ) )
				{
					try
					{
						// get dropped on modelItem
						Point location = dtde.getLocation();

						// get source modelItem
						data = transferable.getTransferData( flavor );

						BindingOperation dropOn = targetDragAndDropable.getModelItemForLocation(location.x, location.y);

						if(dropHandler.canDrop((WsdlOperation) data, dropOn, dtde.getDropAction(), dropZone))
						{
							return true;
						}

					}
					catch( Exception e )
					{
						SoapUI.logError( e );
					}
				}
			}

			return false;
		}
	}


}
