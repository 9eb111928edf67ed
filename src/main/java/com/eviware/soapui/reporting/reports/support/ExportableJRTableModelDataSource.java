/*
 * Wraps a Swing TableModel so the same rows feed a JasperReports data source and a table-style
 * export view. The export accessors read through to the model on each call, so later changes to
 * the model show in both. dataName and rowName are fixed labels set at construction.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.engine.export.ExportableData;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class ExportableJRTableModelDataSource extends JRTableModelDataSource implements ExportableData, Cloneable, HasDataSubReport
{
   private final TableModel tableModel;
   private final String dataName;
   private final String rowName;

   public ExportableJRTableModelDataSource(TableModel tableModel, String dataName, String rowName)
   {
      // The superclass gets the same model, so report filling and export read identical rows.
      super(tableModel);
      this.tableModel = tableModel;
      this.dataName = dataName;
      this.rowName = rowName;
   }

   public int getColumnCount()
   {
      return tableModel.getColumnCount();
   }

   public String getColumnName(int columnIndex)
   {
      return tableModel.getColumnName(columnIndex);
   }

   public String getDataName()
   {
      return dataName;
   }

   public int getRowCount()
   {
      return tableModel.getRowCount();
   }

   public String getRowName()
   {
      return rowName;
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      return tableModel.getValueAt(rowIndex, columnIndex);
   }

   public TableModel getTableModel()
   {
      return tableModel;
   }

   public ExportableJRTableModelDataSource cloneDataSource()
   {
      // The copy shares this TableModel rather than copying it, and keeps the same labels.
      return new ExportableJRTableModelDataSource(tableModel, dataName, rowName);
   }

   public boolean hasData()
   {
      // A model with zero rows reports no data.
      if (getRowCount() > 0)
         return true;
      return false;
   }
}
