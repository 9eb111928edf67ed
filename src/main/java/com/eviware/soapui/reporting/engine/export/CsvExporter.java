/*
 * Writes a sub-report's table to comma-separated files in the given folder and returns the
 * absolute path of the main file, or of an empty placeholder file when the sub-report has no data.
 * Cells that hold a nested table are written recursively to their own files, and the cell receives
 * that file's absolute path, so one export can produce several files linked by path.
 */
package com.eviware.soapui.reporting.engine.export;

import au.com.bytecode.opencsv.CSVWriter;

import com.eviware.soapui.support.types.StringList;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Exports SubReport data to CSV
 */

public class CsvExporter implements Exporter
{
	@Override
	public String export( ExportableSubReport exportableSubReport, String folderName, boolean includeHeader )
	{
		if( !exportableSubReport.hasExportableData() )
		{
			File f = new File( folderName, "empty_report.csv");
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
		
		return writeCsv( folderName, includeHeader, exportableSubReport.getExportableData(), new HashMap<String, Integer>(), false );
	}

	private String writeCsv( String folderName, boolean includeHeader, ExportableData exportableData, Map<String, Integer> filenames, boolean useCount)
	{
		try
		{
			// prepare file
			String filename = exportableData.getDataName();
			// The map counts every table name seen during one export, but only nested tables
			// (useCount true) get the count appended. Example: a top-level "Results" writes
			// Results.csv, a first nested "Steps" writes Steps-1.csv and a second nested "Steps"
			// writes Steps-2.csv.
			if( filenames.containsKey( filename ))
				filenames.put(filename, filenames.get(filename)+1 );
			else
				filenames.put(filename,1);
			if( useCount ) 
				filename += "-" + filenames.get(filename);
			
			File f = new File( folderName, filename + ".csv");
			CSVWriter writer = new CSVWriter(new FileWriter( f ), ',');
			
			StringList row = new StringList();
			// write headers
			if (includeHeader)
			{
				for (int c=0; c < exportableData.getColumnCount(); c++)
				{
					row.add( exportableData.getColumnName(c) );
				}
				writer.writeNext( row.toStringArray() );
				row.clear();
			}
			
			for (int r=0; r<exportableData.getRowCount(); r++)
			{
				for (int c=0; c<exportableData.getColumnCount(); c++)
				{
					Object value = exportableData.getValueAt( r, c );
					if( value instanceof ExportableData )
					{
						// The nested file is written completely before this row is, while the
						// outer file stays open.
						row.add( writeCsv( folderName, includeHeader, (ExportableData) value, filenames, true ) );
					}
					else
					{
						// Null cells become empty fields.
						row.add( value == null ? "" : String.valueOf( value ) );
					}
				}
				writer.writeNext( row.toStringArray() );
				row.clear();
			}
			writer.close();
			return f.getAbsolutePath();
		}
		catch( Throwable t )
		{
			throw rethrow( t );
		}
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw (T) thrown;
	}
}
