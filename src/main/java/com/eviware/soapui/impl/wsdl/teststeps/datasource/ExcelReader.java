package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Reads Excel cells as the text the sheet shows (formulas as their result).
 */
public class ExcelReader
{
    public static String getCellValueAsString( Cell cell )
    {
        if( cell == null )
            return "";
        return new DataFormatter().formatCellValue( cell, cell.getSheet().getWorkbook().getCreationHelper()
                .createFormulaEvaluator() );
    }
}
