/*
 * Renders table cells with the default renderer and adds a tooltip holding the cell value's text.
 * A null value sets a null tooltip, which leaves that cell without a tooltip.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RequirementsPanel$5 extends DefaultTableCellRenderer
{
   RequirementsPanel$5( RequirementsPanel panel )
   {
   }

   public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
         int row, int column )
   {
      JComponent c = ( JComponent )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
      // Shows the full cell text on hover, useful when a column is too narrow to display it.
      c.setToolTipText( value == null ? null : value.toString() );
      return c;
   }
}
