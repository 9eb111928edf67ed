/*
 * Reads rows of an Excel worksheet as data-source values for a test step, one map of reporting
 * name to cell text per row. A run calls prepare, which clears the open workbook; then load, which
 * opens the file and positions at the start cell; then next repeatedly until isExhausted; then
 * finish, which drops the workbook. The file path, worksheet name, start cell and ignore-empty
 * flag are persisted through the XML reader and builder, and are mirrored by a Swing form that is
 * built lazily in getComponent. Static helpers turn an A1-style address into zero-based row and
 * column indexes.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@SuppressWarnings("deprecation")
public class ExcelDataSource extends AbstractDataSource
{

	public static final String TYPE = "Excel";
	private static final Logger LOG = Logger.getLogger( ExcelDataSource.class );

	private JPanel panel;
	/**
	 * Holds the unexpanded path; load and next expand it against the run context each time, so
	 * property expansions in the path are resolved per run.
	 */
	SimplePathPropertySupport fileProperty;
	/**
	 * Raw texts that may contain property expansions; both are expanded in load, and startCell
	 * falls back to "A1" when the configuration has no value.
	 */
	String worksheet, startCell;
	private boolean ignoreEmpty;
	/**
	 * currentRow is the zero-based index of the row the next call to next reads; startColumn is
	 * the zero-based column mapped to the first reporting name.
	 */
	private int currentRow, startColumn;
	SimpleForm form;
	private Workbook workbook;
	private Sheet sheet;
	/**
	 * One more than the sheet's last row index, so currentRow >= rowCount means every row has been
	 * read.
	 */
	private int rowCount;
	private SimpleDialog managePropertiesDialog;
	SimpleForm otherForm;
	int otherCount;
	JTextField nameField;
	/**
	 * Expanded path that load last opened; next compares it with a fresh expansion to notice that
	 * the path changed during a run.
	 */
	private String loadedFile;

	public ExcelDataSource()
	{
		super( TYPE, "Reads properties from an XSL (Excel) file" );
	}

	public void prepare( TestCaseRunner testRunner, TestCaseRunContext context, List<String> reportingNames )
	{
		// With both cleared, isLoaded and isExhausted report false until load succeeds.
		workbook = null;
		sheet = null;
	}

	public synchronized void load( TestCaseRunner runner, TestCaseRunContext context, List<String> reportingNames )
	{
		try
		{
			loadedFile = fileProperty.expand( context );
			workbook = ExcelFacade.readWorkbookFrom( new File( loadedFile ) );
			// The first sheet is used whenever no worksheet name is configured; a configured name
			// that is not found fails the load instead of falling back.
			sheet = workbook.getSheetAt( 0 );
			if( !StringUtils.isNullOrEmpty( worksheet ) )
			{

				String sheetName = PropertyExpander.expandProperties( context, worksheet );
				sheet = workbook.getSheet( sheetName );

				if( sheet == null )
					throw new Exception( "Missing sheet [" + sheetName + "] in workbook [" + loadedFile + "]" );
			}

			// For example, a start cell of "B5" gives currentRow 4 and startColumn 1.
			String cell = PropertyExpander.expandProperties( context, startCell );
			currentRow = getRow( cell );
			startColumn = getColumn( cell );
			rowCount = sheet.getLastRowNum() + 1;
		}
		catch( Throwable e )
		{
			// Any failure, checked or not, leaves the method unwrapped through rethrow, so callers
			// see the original exception type.
			throw rethrow( e );
		}
	}

	public JComponent getPreparedProperties()
	{
		return null;
	}

	public boolean isLoaded()
	{
		return workbook != null && sheet != null;
	}

	public boolean isExhausted()
	{
		// Only a loaded source can be exhausted; before load this returns false, while next
		// returns null.
		return workbook != null && sheet != null && currentRow >= rowCount;
	}

	public synchronized StringToStringMap next( TestCaseRunner testRunner, TestCaseRunContext context,
			List<String> reportingNames )
	{
		if( workbook == null || sheet == null )
			return null;

		// If the expanded path now differs from the opened file, the old workbook is closed and
		// the new one loaded, and the step is repositioned at its start row; a failed reload is
		// only logged, and reading then continues on whatever state load left.
		if( !loadedFile.equals( fileProperty.expand( context ) ) )
		{
			finish( testRunner, context );
			prepare( testRunner, context, reportingNames );

			try
			{
				load( testRunner, context, reportingNames );
				getDataSourceStep().repositionAtStartRow( testRunner, context );
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}
		}

		try
		{
			StringToStringMap result = new StringToStringMap();

			// Without reporting names no cells are read: the row is skipped and an empty map is
			// returned.
			if( reportingNames != null )
			{
				boolean emptyRow = true;
				// The same map is reused across loop passes; each pass writes every reporting
				// name, so a skipped empty row's values are fully overwritten by the next row.
				do
				{
					if( currentRow >= rowCount )
						return null;

					Row row = sheet.getRow( currentRow );
					emptyRow = true;

					for( int c = 0; c < reportingNames.size(); c++ )
					{
						int colindex = startColumn + c;

						// A missing row or a column past the row's last cell yields an empty
						// string without marking the row as non-empty.
						if( row == null || colindex > row.getLastCellNum() )
						{
							result.put( reportingNames.get( c ), "" );
							continue;
						}

						Cell cell = row.getCell( colindex );
						String cellValue = cell == null ? "" : readCellValue( cell );

						// A row counts as non-empty as soon as any one mapped cell has text.
						if( emptyRow && cellValue.length() > 0 )
							emptyRow = false;

						result.put( reportingNames.get( c ), cellValue );
					}

					// The row index advances even for a skipped row; when ignoreEmpty is set,
					// empty rows are read past until a non-empty one is found or the sheet ends,
					// in which case null is returned.
					currentRow++ ;
				}
				while( emptyRow && ignoreEmpty );
			}
			else
			{
				currentRow++ ;
			}

			return result;
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
			return null;
		}
	}

	/**
	 * Turns one cell into text by its type, using the cached result type for formula cells so the
	 * last computed value is returned rather than the formula.
	 */
	private String readCellValue( Cell cell )
	{
		int cellType = cell.getCellType();
		if( cellType == HSSFCell.CELL_TYPE_FORMULA )
		{
			cellType = cell.getCachedFormulaResultType();
		}

		if( cellType == HSSFCell.CELL_TYPE_NUMERIC )
		{
			if( DateUtil.isCellDateFormatted( cell ) )
			{
				SimpleDateFormat sdf = null;
				Calendar cal = Calendar.getInstance();
				cal.setTime( cell.getDateCellValue() );
				int hour = cal.get( Calendar.HOUR_OF_DAY );
				int minute = cal.get( Calendar.MINUTE );
				int second = cal.get( Calendar.SECOND );
				int ms = cal.get( Calendar.MILLISECOND );

				// A date-formatted cell with any time part, such as 14:30, is written as date,
				// time and offset; one at exact midnight is written as date only, e.g.
				// "2020-03-01".
				if( hour != 0 || minute != 0 || second != 0 || ms != 0 )
					sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mmXXX" );
				else
					sdf = new SimpleDateFormat( "yyyy-MM-dd" );
				return sdf.format( cell.getDateCellValue() );
			}
			else
			{
				double numCellVal = cell.getNumericCellValue();
				double numCellValCheck = cell.getNumericCellValue();
				// Whole numbers lose their decimal part: 3.0 becomes "3", while 2.5 stays "2.5".
				if( Math.floor( numCellVal ) == numCellValCheck )
				{
					return String.valueOf( ( long )numCellValCheck );
				}
				else
				{
					return String.valueOf( numCellVal );
				}
			}
		}
		else if( cellType == HSSFCell.CELL_TYPE_BOOLEAN )
		{
			return String.valueOf( cell.getBooleanCellValue() );
		}
		else if( cellType == HSSFCell.CELL_TYPE_BLANK )
		{
			return "";
		}

		// Every type not handled above, string cells included, is read as a string.
		return cell.getStringCellValue();
	}

	public void finish( TestCaseRunner testRunner, TestCaseRunContext context )
	{
		// Clearing the workbook and sheet makes isLoaded false again, so a later next returns null
		// until the next load.
		super.finish( testRunner, context );
		workbook = null;
		sheet = null;
	}

	public JComponent getComponent()
	{
		// The editor is built once and cached; each field listener below copies its value into the
		// matching field and saves the configuration on every edit.
		if( panel == null )
		{
			panel = new JPanel( new BorderLayout() );
			form = new SimpleForm();
			form.addSpace( 5 );

			FileFormComponent fileFormComponent = new FileFormComponent( "File to read" );
			fileFormComponent.getTextField().getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				@Override
				public void update( Document document )
				{
					fileProperty.set( form.getComponentValue( "File" ) );
					saveConfig();
				}
			} );

			PropertyExpansionPopupListener.enable( fileFormComponent.getTextField(), getDataSourceStep() );

			form.append( "File", fileFormComponent );

			JTextField worksheet = form.appendTextField( "Worksheet", "Worksheet in file" );
			PropertyExpansionPopupListener.enable( worksheet, getDataSourceStep() );
			worksheet.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				@Override
				public void update( Document document )
				{
					ExcelDataSource.this.worksheet = form.getComponentValue( "Worksheet" );
					saveConfig();
				}
			} );

			JTextField startCell = form.appendTextField( "Start at Cell", "Start Cell (for example \"B5\")" );
			startCell.setColumns( 5 );
			PropertyExpansionPopupListener.enable( startCell, getDataSourceStep() );
			startCell.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				@Override
				public void update( Document document )
				{
					ExcelDataSource.this.startCell = form.getComponentValue( "Start at Cell" );
					saveConfig();
				}
			} );

			// The checkbox starts from the current ignoreEmpty value, and its change listener
			// keeps the field in step.
			form.appendCheckBox( "Ignore Empty",
					"Select if rows containing empty data should be skipped", ignoreEmpty )
					.addChangeListener( new ChangeListener()
					{
						@Override
						public void stateChanged( ChangeEvent e )
						{
							ExcelDataSource.this.ignoreEmpty = ( ( JCheckBox )e.getSource() ).isSelected();
							saveConfig();

						}
					} );

			// Filling the form after the listeners are attached keeps form and fields in agreement
			// from the start.
			form.setComponentValue( "File", fileProperty.getPropertyValue() );
			form.setComponentValue( "Worksheet", ExcelDataSource.this.worksheet );
			form.setComponentValue( "Start at Cell", ExcelDataSource.this.startCell );

			panel.add( new JScrollPane( form.getPanel() ) );
		}

		return panel;
	}

	/**
	 * Opens a dialog for adding or removing step properties, named after cell values in a row of
	 * the configured sheet.
	 */
	public class ManagePropertiesAction extends AbstractAction
	{
		private ExcelDataSource dataSource;

		public ManagePropertiesAction()
		{
			dataSource = ExcelDataSource.this;
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION, "Use a wizard to add/remove properties" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// The path is expanded without a run context; an empty result stops the action before
			// any dialog opens.
			String filename = dataSource.fileProperty.expand();
			if( StringUtils.isNullOrEmpty( filename ) )
			{
				UISupport.showErrorMessage( "File name is missing" );
				return;
			}

			dataSource.managePropertiesDialog = new SimpleDialog( "Manage properties",
					"Properties will be named after cell values in the row you insert", null, true )
			{
				@Override
				protected Component buildContent()
				{
					nameField = new JTextField();
					try
					{
						String tmpWorksheet = PropertyExpander.expandProperties( getDataSourceStep(), worksheet );
						String tmpStartCell = PropertyExpander.expandProperties( getDataSourceStep(), startCell );
						// startColumn is overwritten here from the expanded start cell, the same
						// way load sets it.
						startColumn = getColumn( tmpStartCell );
						setConfigurationOk( ExcelDataSource.this.loadProperties( fileProperty.expand(), tmpWorksheet,
								null, startColumn ) );
					}
					catch( Exception e )
					{
						UISupport.showErrorMessage( "Failed loading properties; " + e.getMessage() );
					}
					addButtonListener( this );
					otherCount = 0;
					otherForm = new SimpleForm();
					otherForm.appendCheckBox( "otherCheckbox0", "", false );
					otherForm.appendTextField( "otherName0", "Property name" );
					otherForm.setPropertyEnabled( "otherName0", false );
					return otherForm.getPanel();
				}
			};

			dataSource.managePropertiesDialog.setSize( 400, 200 );
			dataSource.managePropertiesDialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
			dataSource.managePropertiesDialog.addWindowListener( new WindowAdapter()
			{
				@Override
				public void windowClosed( WindowEvent arg0 )
				{
					// When the dialog closes, the form's file field is refreshed from the stored
					// path value.
					form.setComponentValue( "File", fileProperty.getPropertyValue() );
				}
			} );
			dataSource.managePropertiesDialog.setVisible( true );
		}
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		// The path property is created only once; later loads reuse it and only reset its value.
		if( fileProperty == null )
		{
			fileProperty = new SimplePathPropertySupport( getDataSourceStep(),
					"file", "Specifies the Excel file to use")
			{

				@Override
				protected void fileChanged( String name )
				{
					try
					{
						String tmpWorksheet = PropertyExpander.expandProperties( getDataSourceStep(), worksheet );
						String tmpStartCell = PropertyExpander.expandProperties( getDataSourceStep(), startCell );
						startColumn = getColumn( tmpStartCell );
						// A change of file reloads property names from the new file using the
						// expanded worksheet and start column; a failure is shown as an error
						// message and does not stop the form update below.
						ExcelDataSource.this.loadProperties( fileProperty.expand(), tmpWorksheet, null, startColumn );
					}
					catch( Exception e )
					{
						UISupport.showErrorMessage( "Failed loading properties; " + e.getMessage() );
					}
					if( form != null )
						form.setComponentValue( "File", name );
				}

			};

		}

		// Missing keys fall back to an empty path and worksheet, start cell "A1", and ignoreEmpty
		// false.
		fileProperty.setPropertyValue( reader.readString( "file", "" ) );
		worksheet = reader.readString( "worksheet", "" );
		startCell = reader.readString( "cell", "A1" );
		ignoreEmpty = reader.readBoolean( "ignoreEmpty", false );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		// Keys match those read in load, so a save followed by a load restores the same settings.
		builder.add( "file", fileProperty.getPropertyValue() );
		builder.add( "worksheet", worksheet );
		builder.add( "cell", startCell );
		builder.add( "ignoreEmpty", ignoreEmpty );
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		// Collects property expansions found in the file, worksheet and start-cell properties of
		// this source into one array.
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "fileName" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "worksheet" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "startCell" ) );
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	public String getFileName()
	{
		return fileProperty.expand();
	}

	public void setFileName( String fileName )
	{
		// When the editor exists, the new value is handed to its form component and the listeners
		// attached in getComponent; without an editor the field is set and saved directly. The
		// other setters follow the same pattern.
		if( form != null )
			form.setComponentValue( "File", fileName );
		else
		{
			fileProperty.set( fileName );
			saveConfig();
		}
	}

	@Override
	public void resolve( ResolveContext<?> context )
	{
		super.resolve( context );
		fileProperty.resolveFile( context, "Missing Excel DataSource File", null, null, true );
	}

	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
		dependencies.add( new PathPropertyExternalDependency( fileProperty ) );
	}

	public boolean getIgnoreEmpty()
	{
		return ignoreEmpty;
	}

	public void setIgnoreEmpty( boolean ignoreEmpty )
	{
		if( form != null )
			form.setComponentValue( "Ignore Empty", Boolean.toString( ignoreEmpty ) );
		else
		{
			this.ignoreEmpty = ignoreEmpty;
			saveConfig();
		}
	}

	public String getStartCell()
	{
		return startCell;
	}

	public void setStartCell( String startCell )
	{
		if( form != null )
			form.setComponentValue( "Start at Cell", startCell );
		else
		{
			this.startCell = startCell;
			saveConfig();
		}
	}

	public String getWorksheet()
	{
		return worksheet;
	}

	public void setWorksheet( String worksheet )
	{
		if( form != null )
			form.setComponentValue( "Worksheet", worksheet );
		else
		{
			this.worksheet = worksheet;
			saveConfig();
		}
	}

	@Override
	public void release()
	{
		// Removes every property from the step, then clears the file path and worksheet through
		// their setters, so an open form is updated too.
		WsdlDataSourceTestStep step = getDataSourceStep();

		// Remove every property
		for( String propertyName : step.getPropertyNames() )
		{
			step.removeProperty( propertyName );
		}
		setFileName( "" );
		setWorksheet( "" );
	}


	/**
	 * Computes a zero-based column from an address such as "AB12", skipping any sheet prefix
	 * ending in '!' and any '$' markers. Tracing "AB12": 'A' gives 0, then (0 + 1) * 26 + 1 gives
	 * 27; "$C$7" gives 2 and "Sheet1!B5" gives 1.
	 */
	public static int getColumn( String cellAddr )
	{
		int value = 0;

		int requestedColumnStartIndex = findDigitIndex( cellAddr );

		final String cellAddrUc = cellAddr.toUpperCase();

		// Letters start after the last '!', or at index 0 when there is none, since lastIndexOf
		// returns -1.
		int startIndex = cellAddr.lastIndexOf( '!' ) + 1;
		if( cellAddr.charAt( startIndex ) == '$' )
			startIndex++ ;

		// The letters end where the first digit begins; a '$' just before the digits is excluded.
		int endIndex = requestedColumnStartIndex;
		if( cellAddr.charAt( endIndex - 1 ) == '$' )
			endIndex-- ;

		for( int pos = startIndex; pos < endIndex; pos++ )
		{
			// Each further letter shifts the running value one base-26 place, with the +1 because
			// A counts as 0 in the first place but as 1 in higher places.
			if( pos != startIndex )
				value = ( value + 1 ) * 26;

			value += cellAddrUc.charAt( pos ) - 'A';
		}

		return value;
	}

	public static int getRow( String cellAddr )
	{
		try
		{
			int startIndex = findDigitIndex( cellAddr );
			// For example, "B5" gives row index 4.
			return Integer.parseInt( cellAddr.substring( startIndex ) ) - 1; // Excel
			// starts at 1, not 0
		}
		catch( NumberFormatException e )
		{
			LOG.warn( e, e );
		}

		// An address with no parsable digits, such as "B", is logged and mapped to row 65535.
		return 65535;
	}

	/**
	 * Returns the index of the first digit after any sheet prefix, or the string length when no
	 * digit follows.
	 */
	private static int findDigitIndex( String cellAddr )
	{
		boolean digitFound = false;
		int startIndex = cellAddr.lastIndexOf( '!' ) + 1;
		while( !digitFound && startIndex < cellAddr.length() )
		{
			char c = cellAddr.charAt( startIndex );
			if( Character.isDigit( c ) )
				digitFound = true;
			else
				startIndex++ ;
		}
		return startIndex;
	}

	// Rethrows any throwable unchecked
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// Since T is erased, this cast is unchecked at runtime, so the original throwable
		// propagates as is; the RuntimeException return type lets callers write throw rethrow(e),
		// which the compiler treats as ending the method.
		throw ( T )thrown;
	}

}
