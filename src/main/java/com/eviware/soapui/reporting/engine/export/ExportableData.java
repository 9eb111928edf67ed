/*
 * A named table of values read by row and column index, with column names and a row name.
 */
package com.eviware.soapui.reporting.engine.export;

public interface ExportableData
{
    String getDataName();

    String getRowName();

    int getColumnCount();

    String getColumnName( int columnIndex );

    int getRowCount();

    Object getValueAt( int rowIndex, int columnIndex );
}
