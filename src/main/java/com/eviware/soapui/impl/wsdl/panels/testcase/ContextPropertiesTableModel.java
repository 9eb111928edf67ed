/*
 * Exposes a StringToStringMap as a two-column table of keys and values. The constructor keeps the
 * caller's map, so its later changes show up only after a fireTableDataChanged call.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.support.types.StringToStringMap;

import javax.swing.table.AbstractTableModel;

public class ContextPropertiesTableModel extends AbstractTableModel
{
   private StringToStringMap properties;

   public ContextPropertiesTableModel( StringToStringMap properties )
   {
      this.properties = properties;
   }

   @Override
   public int getColumnCount()
   {
      return 2;
   }

   @Override
   public int getRowCount()
   {
      return properties.size();
   }

   @Override
   public Object getValueAt( int rowIndex, int columnIndex )
   {
      // The key array is fetched again on every cell read; rowIndex must be below the map size,
      // and any column other than 0 returns the value.
      String key = properties.getKeys()[ rowIndex ];
      String value = properties.get( key );
      if( columnIndex == 0 )
      {
         return key;
      }
      else
      {
         return value;
      }
   }

   @Override
   public void fireTableDataChanged()
   {

      super.fireTableDataChanged();
   }
}
