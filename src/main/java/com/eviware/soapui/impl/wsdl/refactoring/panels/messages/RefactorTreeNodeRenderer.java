/*
 * Renders message tree nodes on top of the default Swing cell label: a RefactorTreeNode supplies
 * its own text, icon and foreground colour. Any other value shows its toString text in the OK
 * colour with no icon.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.RefactorTreeNode;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RefactorTreeNodeRenderer extends DefaultTreeCellRenderer
{
   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                 boolean sel, boolean expanded, boolean leaf, int row,
                                                 boolean hasFocus) {


      JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded,
         leaf, row, hasFocus);
      Color color = RefactorColors.OK;

      String text = value.toString();
      ImageIcon icon = null;
      if( value instanceof RefactorTreeNode )
      {
         RefactorTreeNode refactorTreeNode = (RefactorTreeNode) value;
         text = refactorTreeNode.getText();
         icon = refactorTreeNode.getIcon();
         color = refactorTreeNode.getColor();
      }

      label.setText( text );
      // The icon is set on every call, so non-RefactorTreeNode values lose the default renderer's
      // icon.
      label.setIcon( icon );
      label.setForeground( color );
      return label;
   }
}
