/*
 * Opens, creates and writes Apache POI workbooks, choosing the binary .xls format (HSSF) or the
 * XML .xlsx format (XSSF) from the file name. When the workbook's type does not match the target
 * extension, writing converts it by copying cell values sheet by sheet into a new workbook.
 * Failures leave the public read and write methods as the original throwable, undeclared.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFacade {

	public static Workbook readWorkbookFrom( File file ) {
		try {
			FileInputStream fis = new FileInputStream( file );
			try {
				// Only a name ending in ".xlsx", in any case, is read as XSSF; every other name,
				// ".xlsm" included, is read as HSSF.
				if( file.getName().toLowerCase().endsWith( ".xlsx" ) ) {
					return new XSSFWorkbook( fis );
				}
				return new HSSFWorkbook( fis );
			} finally {
				// The stream is closed whether parsing succeeds or throws.
				fis.close();
			}
		} catch( Throwable t ) {
			throw rethrowUnchecked( t );
		}
	}

	public static Workbook makeEmptyWorkbookFor( String file ) {
		// Only ".xls" gets the binary format; any other name, including one with no extension,
		// gets XSSF.
		if( file.toLowerCase().endsWith( ".xls" ) ) {
			return new HSSFWorkbook();
		} else {
			return new XSSFWorkbook();
		}

	}

	public static void writeWorkbookToFile( Workbook workbook, File file ) {
		try {
			FileOutputStream out = null;
			try {
				// This takes the text after the last dot, lowercased; a name without a dot yields
				// the whole name, which matches neither format, so the workbook is written as is.
				String currentFormat = file.getName().substring( file.getName().lastIndexOf( '.' ) + 1 ).toLowerCase();
				Workbook targetWork = workbook;
				if( currentFormat.equals( "xlsx" ) && workbook instanceof HSSFWorkbook ) {
					targetWork = new XSSFWorkbook();
					// Only cell values are copied; styles are not.
					copyWorkbook( workbook, targetWork );
				} else if( currentFormat.equals( "xls" ) && workbook instanceof XSSFWorkbook ) {
					targetWork = new HSSFWorkbook();
					copyWorkbook( workbook, targetWork );
				}
				out = new FileOutputStream( file );
				targetWork.write( out );
			} finally {
				if( out != null ) {
					out.close();
				}
			}
		} catch( Throwable t ) {
			throw rethrowUnchecked( t );
		}
	}

	private static void copyWorkbook( Workbook fromBook, Workbook toBook ) {

		for( int i = 0; i < fromBook.getNumberOfSheets(); i++ ) {

			Sheet fromSheet = fromBook.getSheetAt( i );
			Sheet toSheet = toBook.createSheet( fromSheet.getSheetName() );

			// Rows and cells are renumbered densely from zero as they are iterated, so gaps close
			// up: source rows 0 and 3 land at 0 and 1.
			int rowIndex = 0;
			for( Iterator rows = fromSheet.iterator(); rows.hasNext(); ) {
				Row fromRow = ( Row )rows.next();
				Row toRow = toSheet.createRow( rowIndex );

				int cellIndex = 0;
				for( Iterator cells = fromRow.iterator(); cells.hasNext(); ) {
					Cell fromCell = ( Cell )cells.next();
					Cell toCell = toRow.createCell( cellIndex );

					switch( fromCell.getCellType() ) {
					case Cell.CELL_TYPE_BOOLEAN:
						toCell.setCellValue( fromCell.getBooleanCellValue() );
						break;
					case Cell.CELL_TYPE_NUMERIC:
						toCell.setCellValue( fromCell.getNumericCellValue() );
						break;
					case Cell.CELL_TYPE_STRING:
						toCell.setCellValue( fromCell.getStringCellValue() );
						break;
					// Other cell types try a date first, then rich text, then plain text, each
					// tried only when the one before it throws.
					default:
						try {
							toCell.setCellValue( fromCell.getDateCellValue() );
						} catch( Exception e ) {
							try {
								toCell.setCellValue( fromCell.getRichStringCellValue() );
							} catch( Exception ee ) {
								toCell.setCellValue( fromCell.getStringCellValue() );
							}
						}
						break;
					}

					cellIndex++;
				}

				rowIndex++;
			}
		}

	}

	// rethrows any throwable without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable t ) throws T {
		// T is inferred at the call site, so no throws clause is needed while the original
		// throwable propagates.
		throw ( T )t;
	}

}
