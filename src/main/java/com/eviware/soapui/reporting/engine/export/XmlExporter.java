/*
 * Writes a sub-report's table as one pretty-printed XML file named after the table, or an empty
 * placeholder file when there is no data, and returns its absolute path. writeElement walks the
 * table with an XmlBeans cursor, emitting one element per row and one child per column, and writes
 * tables held in cells as child elements within the same document.
 */
package com.eviware.soapui.reporting.engine.export;

import com.eviware.soapui.support.StringUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Exports SubReport data to Xml
 */

class XmlExporter implements Exporter
{

	@Override
	public String export( ExportableSubReport exportableSubReport, String folderName, boolean includeHeader )
	{
		if( !exportableSubReport.hasExportableData() )
		{
			File f = new File( folderName, "empty_report.xml");
			try
			{
				FileUtils.touch( f );
			}
			catch( IOException e )
			{
				throw rethrow( e );
			}
			return f.getAbsolutePath();
		}
		
		ExportableData data = exportableSubReport.getExportableData();
		File file = new File( folderName, data.getDataName() + ".xml" );
		XmlObject xmlObject = XmlObject.Factory.newInstance();
		XmlCursor xmlCursor = xmlObject.newCursor();
		// Steps past the document start token so the root element is inserted inside the document.
		xmlCursor.toNextToken(); // pos cursor

		writeElement( data, xmlCursor, data.getDataName() );
		xmlCursor.dispose();
		
		
		try
		{
			xmlObject.save( file, new XmlOptions().setSavePrettyPrint() );
		}
		catch( IOException e )
		{
			throw rethrow( e );
		}
		
		return file.getAbsolutePath();
	}

	private void writeElement( ExportableData data, XmlCursor xmlCursor, String elementName )
	{
		xmlCursor.beginElement( elementName);
		
		// Rows are visited last to first because toParent leaves the cursor at the start of the
		// row just written, so each new row is inserted ahead of it and the file lists rows in
		// ascending order.
		for (int r=data.getRowCount()-1; r >= 0; r--)
		{
			xmlCursor.beginElement( StringUtils.createXmlName( data.getRowName() ));
			
			for (int c=0; c <data.getColumnCount(); c++)
			{
				Object value = data.getValueAt( r, c );
				String cname = StringUtils.createXmlName(data.getColumnName(c) );
				// Columns whose names yield no valid XML name are dropped, and null cells get no
				// element at all.
				if( !StringUtils.hasContent( cname ) )
					continue;
				
				if( value instanceof ExportableData )
				{
					writeElement( (ExportableData) value, xmlCursor, cname );
				}
				else if( value != null )
				{
					xmlCursor.insertElementWithText( cname, String.valueOf( value ));
				}
			}
			
			xmlCursor.toParent();
		}
		
		xmlCursor.toParent();
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw (T) thrown;
	}
}
