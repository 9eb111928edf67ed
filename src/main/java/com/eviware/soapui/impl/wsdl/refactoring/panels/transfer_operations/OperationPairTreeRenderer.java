/*
 * Renders each node of an operation tree as a colored label. The root node, which holds the
 * OperationPairs, shows "Operations"; BindingOperation nodes show their name with a one-way or
 * request-response icon; WsdlOperation nodes show their name and their own icon. The foreground
 * color comes from the shared OperationPairs at paint time. An item without a partner gets
 * NO_DESTINATION or NO_SOURCE, and the root takes that color when any item on its side is
 * unpaired, with sourceSide choosing which side the root checks.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.support.UISupport;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.wsdl.BindingOperation;

/**
 * Tree renderer for both trees; sourceSide (true for the 'old' schema)
 * determines whether to show missing destinations/sources.
 */

public class OperationPairTreeRenderer extends DefaultTreeCellRenderer
{
   /**
    * Shared with the panels and the other renderer, so colors follow connect and disconnect
    * changes on the next repaint.
    */
   private OperationPairs pairs;

   private boolean sourceSide;

   /**
    * Static, so the icons load once and every renderer instance reuses them.
    */
   private static ImageIcon operationIcon = UISupport.createImageIcon( "/operation.gif" );
   private static ImageIcon onewayOperationIcon = UISupport.createImageIcon( "/onewayoperation.gif" );

   public OperationPairTreeRenderer( OperationPairs pairs, boolean sourceSide )
   {
      this.pairs = pairs;
      this.sourceSide = sourceSide;
   }

   @Override
   public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
         boolean leaf, int row, boolean hasFocus )
   {
      // The superclass sets the selection background and border; text, icon and foreground are
      // then overwritten below.
      JLabel label = ( JLabel )super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
      // Assumes every node is a DefaultMutableTreeNode; any other node type throws
      // ClassCastException here.
      Object object = ( ( DefaultMutableTreeNode )value ).getUserObject();

      Color fcolor = RefactorColors.OK;
      // Fallback text for user objects that match none of the three cases below.
      String text = object.toString();
      // Stays null for the root and unknown objects, which replaces the superclass's default
      // folder or leaf icon with no icon.
      ImageIcon icon = null;

      if( object instanceof OperationPairs )
      {
         OperationPairs op = ( OperationPairs )object;

         text = "Operations";
         if( sourceSide )
         {
            // There is no break, so one unpaired operation is enough: with three operations and
            // one unmatched, the root turns NO_DESTINATION.
            for( WsdlOperation operation : op.getSourceOperations() )
            {
               if( op.getDestination( operation ) == null )
                  fcolor = RefactorColors.NO_DESTINATION;
            }
         }
         else
         {
            for( BindingOperation bindingoperation : op.getDestinationOperations() )
            {
               if( op.getSource( bindingoperation ) == null )
                  fcolor = RefactorColors.NO_SOURCE;
            }
         }
      }
      else if( object instanceof BindingOperation )
      {
         BindingOperation bindingoperation = ( BindingOperation )object;
         text = bindingoperation.getName();
         // A binding operation with no output is treated as one-way.
         if( bindingoperation.getBindingOutput() == null )
            icon = onewayOperationIcon;
         else
            icon = operationIcon;

         if( pairs.getSource( bindingoperation ) == null )
            fcolor = RefactorColors.NO_SOURCE;
      }
      else if( object instanceof WsdlOperation )
      {
         WsdlOperation operation = ( WsdlOperation )object;
         text = operation.getName();
         icon = operation.getIcon();

         if( pairs.getDestination( operation ) == null )
            fcolor = RefactorColors.NO_DESTINATION;
      }

      label.setText( text );
      label.setIcon( icon );
      // Set after the superclass call, so the pairing color also shows on selected rows.
      label.setForeground( fcolor );

      return label;
   }
}
