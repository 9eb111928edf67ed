/*
 * Reads the rows of an Excel workbook as property values for a data source test step, and builds
 * the configuration panel and a dialog that names the step's properties after a header row. A run
 * calls prepare first. Then load opens the file, picks the sheet and turns the start cell into a
 * zero-based row and column. Each next call then maps one row to property-name/text pairs until
 * the rows run out, and finish closes the run. The file path, worksheet, start cell and
 * ignore-empty flag are shared by the panel listeners, setters, configuration load/save and the
 * dialog, and every change made through the panel or a setter ends in saveConfig.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelDataSource extends AbstractDataSource {
	public final static String TYPE = "Excel";

	private static final Logger LOG = Logger.getLogger( ExcelDataSource.class );

	private JPanel panel;
	/**
	 * These are the configured values; worksheet and startCell may hold property expansions, which
	 * are expanded against the run context on each load.
	 */
	SimplePathPropertySupport filePathProperty;
	String worksheet;
	String startCell;
	private boolean ignoreEmpty;

	/**
	 * Zero-based index of the next sheet row that next will read; load sets it from the start
	 * cell, and it advances after every row that is returned or skipped.
	 */
	private int currentRow;
	private int startColumn;

	SimpleForm form;

	private Workbook workbook;

	private Sheet sheet;
	/**
	 * One past the last row index of the sheet, so rows currentRow through rowCount - 1 remain to
	 * be read.
	 */
	private int rowCount;
	private SimpleDialog dialog;
	JTextField rowNumberField;
	SimpleForm dialogForm;
	/**
	 * Zero-based row chosen in the properties dialog; the user types a one-based number.
	 */
	int insertedRow;

	public ExcelDataSource() {
		super( TYPE, "Reads properties from an XSL (Excel) file" );
	}

	private String currentFileName;

	@Override
	public void prepare( TestCaseRunner runner, TestCaseRunContext context, List<String> names ) {
		// Clearing both references makes isLoaded false, and next returns null until load runs
		// again.
		workbook = null;
		sheet = null;
	}

	@Override
	public synchronized void load( TestCaseRunner runner, TestCaseRunContext context, List<String> names ) {
		try {
			// The expanded path is kept so that next can notice when the same expression later
			// expands to a different file.
			currentFileName = filePathProperty.expand( context );

			workbook = ExcelFacade.readWorkbookFrom( new File( currentFileName ) );
			sheet = workbook.getSheetAt( 0 );
			// An empty worksheet setting keeps the first sheet; a named sheet that is not found
			// fails the load.
			if( !StringUtils.isNullOrEmpty( worksheet ) ) {
				String worksheet = PropertyExpander.expandProperties( context, this.worksheet );
				sheet = workbook.getSheet( worksheet );
				if( sheet == null ) {
					throw new Exception( "Missing sheet [" + worksheet + "] in workbook [" + currentFileName + "]" );
				}
			}

			String startCell = PropertyExpander.expandProperties( context, this.startCell );

			// For the default start cell "A1" this gives row 0 and column 0; for "C4" it gives row
			// 3 and column 2.
			currentRow = getRow( startCell );
			startColumn = getColumn( startCell );

			rowCount = sheet.getLastRowNum() + 1;
		} catch( Throwable t ) {
			// Checked exceptions from reading the file leave this method unwrapped, even though
			// the signature declares none.
			throw rethrowUnchecked( t );
		}
	}

	@Override
	public JComponent getPreparedProperties() {
		return null;
	}

	@Override
	public boolean isLoaded() {
		return ( workbook != null && sheet != null );
	}

	@Override
	public boolean isExhausted() {
		// This only reports exhausted once the source is loaded; before load it stays false, even
		// though next would return null.
		return ( workbook != null && sheet != null && currentRow >= rowCount );
	}

	@Override
	public synchronized StringToStringMap next( TestCaseRunner runner, TestCaseRunContext context, List<String> names ) {
		if( workbook == null || sheet == null ) {
			return null;
		}

		// If the file path now expands to a different file, the source is finished, reopened on
		// the new file and the step is repositioned at its start row; a failure during that reload
		// is only logged.
		if( !currentFileName.equals( filePathProperty.expand( context ) ) ) {
			finish( runner, context );
			prepare( runner, context, names );
			try {
				load( runner, context, names );
				getDataSourceStep().repositionAtStartRow( runner, context );
			} catch( Exception e ) {
				SoapUI.logError( e );
			}
		}
		try {
			StringToStringMap result = new StringToStringMap();

			// With no property names nothing is read, but the row is still consumed and an empty
			// map is returned.
			if( names == null ) {
				currentRow++;
				return result;
			}

			// The loop exists only to skip rows: with ignoreEmpty set, a row whose mapped cells
			// are all empty text is consumed and the next one is read, and running past the last
			// row returns null instead of a map.
			while( true ) {
				if( currentRow >= rowCount ) {
					return null;
				}

				Row r = sheet.getRow( currentRow );
				boolean allEmpty = true;

				for( int c = 0; c < names.size(); c++ ) {
					int dc = startColumn + c;
					// Names map to consecutive columns from startColumn, so with start column B
					// the third name reads column D; a missing row, or a column beyond the row's
					// cells, yields an empty string, and a missing row counts as empty.
					if( r == null || dc > r.getLastCellNum() ) {
						result.put( names.get( c ), "" );
					} else {
						Cell cell = r.getCell( dc );
						String value = cell == null ? "" : cellToText( cell );
						if( allEmpty && value.length() > 0 ) {
							allEmpty = false;
						}
						result.put( names.get( c ), value );
					}
				}

				// The row advances before the empty check, so a skipped row is never read again.
				currentRow++;
				if( !allEmpty || !ignoreEmpty ) {
					break;
				}
			}

			return result;
		} catch( Exception e ) {
			SoapUI.logError( e );
			return null;
		}
	}

	private String cellToText( Cell cell ) {
		// Formula cells are rendered by the type of their cached result, so no formula is
		// evaluated here.
		int cellType = cell.getCellType();
		if( cellType == Cell.CELL_TYPE_FORMULA ) {
			cellType = cell.getCachedFormulaResultType();
		}
		if( cellType == Cell.CELL_TYPE_NUMERIC ) {
			if( DateUtil.isCellDateFormatted( cell ) ) {
				Date cellDate = cell.getDateCellValue();
				Calendar cal = Calendar.getInstance();

				// display time only if set
				cal.setTime( cellDate );
				int hh = cal.get( Calendar.HOUR_OF_DAY );
				int mm = cal.get( Calendar.MINUTE );
				int ss = cal.get( Calendar.SECOND );
				int mss = cal.get( Calendar.MILLISECOND );

				// A date at exactly midnight prints as a medium date only; any time part adds a
				// short time, both in the default locale.
				DateFormat df = ( hh == 0 && mm == 0 && ss == 0 && mss == 0 ) ? DateFormat.getDateInstance( DateFormat.MEDIUM )
						: DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT );
				return df.format( cell.getDateCellValue() );
			} else {
				// When numeric we check if the value is an integer and include the .xx if not
				double v = cell.getNumericCellValue();
				// Whole numbers lose their decimal part, so 42.0 becomes "42" while 2.5 stays
				// "2.5".
				return Math.floor( v ) == v ? String.valueOf( (long)v ) : String.valueOf( v );
			}
		} else if( cellType == Cell.CELL_TYPE_BOOLEAN ) {
			return String.valueOf( cell.getBooleanCellValue() );
		} else if( cellType == Cell.CELL_TYPE_BLANK ) {
			return "";
		} else
			return cell.getStringCellValue();
	}

	@Override
	public void finish( TestCaseRunner runner, TestCaseRunContext context ) {
		super.finish( runner, context );
		workbook = null;
		sheet = null;
	}

	@Override
	public JComponent getComponent() {
		// The panel is built once; later calls return the same instance.
		if( panel == null ) {
			panel = new JPanel( new BorderLayout() );
			form = new SimpleForm();
			form.addSpace( 5 );

			FileFormComponent fileComponent = new FileFormComponent( "File to read" );
			fileComponent.getTextField().getDocument().addDocumentListener( new DocumentListenerAdapter() {
				@Override
				public void update( Document document ) {
					// Each edit is copied straight into the configured value and saved, so while
					// the panel exists its fields are the source of these values.
					filePathProperty.set( form.getComponentValue( "File" ) );
					saveConfig();
				}
			} );
			PropertyExpansionPopupListener.enable( fileComponent.getTextField(), getDataSourceStep() );
			form.append( "File", fileComponent );

			JTextField field = form.appendTextField( "Worksheet", "Worksheet in file" );
			PropertyExpansionPopupListener.enable( field, getDataSourceStep() );
			field.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				@Override
				public void update( Document document ) {
					worksheet = form.getComponentValue( "Worksheet" );
					saveConfig();
				}
			} );

			field = form.appendTextField( "Start at Cell", "Start Cell (for example \"B5\")" );
			field.setColumns( 5 );
			PropertyExpansionPopupListener.enable( field, getDataSourceStep() );
			field.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				@Override
				public void update( Document document ) {
					startCell = form.getComponentValue( "Start at Cell" );
					saveConfig();
				}
			} );

			form.appendCheckBox( "Ignore Empty", "Select if rows containing empty data should be skipped", ignoreEmpty )
					.addChangeListener( new ChangeListener() {
						@Override
						public void stateChanged( ChangeEvent event ) {
							ignoreEmpty = ( ( JCheckBox )event.getSource() ).isSelected();
							saveConfig();
						}
					} );

			// The fields are filled from the loaded configuration after the listeners are
			// attached.
			form.setComponentValue( "File", filePathProperty.getPropertyValue() );
			form.setComponentValue( "Worksheet", worksheet );
			form.setComponentValue( "Start at Cell", startCell );

			panel.add( new JScrollPane( form.getPanel() ) );
		}

		return panel;
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader ) {
		// The path property is created only on the first configuration load; when its value
		// changes, it refreshes the File field if the panel exists and otherwise saves the
		// configuration.
		if( filePathProperty == null ) {
			filePathProperty = new SimplePathPropertySupport( getDataSourceStep() ) {
				@Override
				protected void notifyUpdate( String oldValue, String newValue ) {
					if( form != null ) {
						form.setComponentValue( "File", filePathProperty.getPropertyValue() );
					} else {
						saveConfig();
					}
				}
			};
		}

		filePathProperty.setPropertyValue( reader.readString( "file", "" ) );
		worksheet = reader.readString( "worksheet", "" );
		// Defaults are an empty file and worksheet, start cell "A1", and empty rows kept.
		startCell = reader.readString( "cell", "A1" );
		ignoreEmpty = reader.readBoolean( "ignoreEmpty", false );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder ) {
		builder.add( "file", filePathProperty.getPropertyValue() );
		builder.add( "worksheet", this.worksheet );
		builder.add( "cell", this.startCell );
		builder.add( "ignoreEmpty", this.ignoreEmpty );
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		// Each name matches a getter of this class (getFileName, getWorksheet, getStartCell),
		// whose values are scanned for expansions.
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "fileName" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "worksheet" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "startCell" ) );

		return result.toArray( new PropertyExpansion[result.size()] );
	}

	public String getFileName() {
		return filePathProperty.expand();
	}

	public void setFileName( String fileName ) {
		// With the panel built, only the File field is set, and its document listener stores and
		// saves the value; without the panel, the value is stored and saved here. The other
		// setters follow the same split.
		if( form != null ) {
			form.setComponentValue( "File", fileName );
		} else {
			filePathProperty.set( fileName );
			saveConfig();
		}
	}

	@Override
	public void resolve( ResolveContext<?> context ) {
		super.resolve( context );
		filePathProperty.resolveFile( context, "Missing Excel DataSource File", null, null, true );
	}

	@Override
	public void addExternalDependency( List<ExternalDependency> holder ) {
		holder.add( new PathPropertyExternalDependency( filePathProperty ) );
	}

	public boolean getIgnoreEmpty() {
		return ignoreEmpty;
	}

	public void setIgnoreEmpty( boolean ignoreEmpty ) {
		if( form != null ) {
			form.setComponentValue( "Ignore Empty", Boolean.toString( ignoreEmpty ) );
		} else {
			this.ignoreEmpty = ignoreEmpty;
			saveConfig();
		}
	}

	public String getStartCell() {
		return startCell;
	}

	public void setStartCell( String startCell ) {
		if( form != null ) {
			form.setComponentValue( "Start at Cell", startCell );
		} else {
			this.startCell = startCell;
			saveConfig();
		}
	}

	public String getWorksheet() {
		return worksheet;
	}

	public void setWorksheet( String worksheet ) {
		if( form != null ) {
			form.setComponentValue( "Worksheet", worksheet );
		} else {
			this.worksheet = worksheet;
			saveConfig();

		}
	}

	@Override
	public void release() {
		WsdlDataSourceTestStep dataSourceTestStep = getDataSourceStep();
		// The property names are copied into an array first, so removing properties does not
		// disturb the iteration; the file and worksheet are then cleared through the setters.
		String[] namesCopy = dataSourceTestStep.getPropertyNames();
		for( String propertyName : namesCopy ) {
			dataSourceTestStep.removeProperty( propertyName );
		}
		setFileName( "" );
		setWorksheet( "" );
	}

	/**
	 * Converts the letters of a cell reference to a zero-based column, ignoring any sheet prefix
	 * up to the last "!" and any "$" anchors. Tracing "AB7": A gives 0, then (0 + 1) * 26 + 1 =
	 * 27. For "$C$7", both anchors are skipped, giving 2.
	 */
	public static int getColumn( String cellref ) {
		int p = findRowDigitsStart( cellref );
		cellref = cellref.toUpperCase();
		int start = cellref.lastIndexOf( '!' ) + 1;
		if( cellref.charAt( start ) == '$' )
			start += 1;
		// A "$" just before the row digits marks an absolute row and is excluded from the letters.
		if( cellref.charAt( p - 1 ) == '$' )
			p -= 1;
		int col = 0;
		for( int i = start; i < p; i++ ) {
			if( i != start )
				col = ( col + 1 ) * 26;
			col += cellref.charAt( i ) - 'A';
		}
		return col;
	}

	/**
	 * Returns the one-based row digits minus one, so "B5" gives 4.
	 */
	public static int getRow( String cellref ) {
		try {
			int p = findRowDigitsStart( cellref );
			return Integer.parseInt( cellref.substring( p ) ) - 1;
		} catch( NumberFormatException e ) {
			LOG.warn( e, e );
			// A reference without row digits parses an empty string, which throws; the warning is
			// logged and 0xFFFF is returned as the row.
			return 0xFFFF;
		}
	}

	/**
	 * Returns the index of the first digit after any sheet prefix, or the string length if there
	 * is none; because the search starts after the last "!", digits in a sheet name are skipped.
	 */
	private static int findRowDigitsStart( String cellref ) {
		int p = cellref.lastIndexOf( '!' ) + 1;
		boolean havePast = false;
		while( !havePast && p < cellref.length() ) {
			char c = cellref.charAt( p );
			if( Character.isDigit( c ) ) {
				havePast = true;
			} else {
				p++;
			}
		}
		return p;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable t ) throws T {
		// T is inferred as an unchecked type at each call site, so the compiler asks for no throws
		// clause while the throwable, checked or not, is thrown unchanged; the RuntimeException
		// return type only lets callers write throw and is never reached.
		throw ( T )t;
	}

	class ManagePropertiesDialog extends SimpleDialog {

		ManagePropertiesDialog( String title, String description, String iconPath, boolean html ) {
			super( title, description, null, true );
		}

		@Override
		protected Component buildContent() {
			ExcelDataSource source = ExcelDataSource.this;
			// The form and row field are stored on the enclosing data source so that handleOk can
			// read the entered number.
			source.dialogForm = new SimpleForm();
			source.dialogForm.addSpace(5);
			source.rowNumberField = source.dialogForm.appendTextField( "Insert row number", "Insert row number whose column values will name the properties" );
			source.rowNumberField.setColumns( 5 );
			PropertyExpansionPopupListener.enable( source.rowNumberField, source.getDataSourceStep() );

			return source.dialogForm.getPanel();
		}

		@Override
		protected boolean handleCancel() {
			return true;
		}

		@Override
		protected boolean handleOk() {
			// Opens the workbook afresh, apart from any run in progress, and expands the worksheet
			// and start cell against the step's model item rather than a run context.
			ExcelDataSource source = ExcelDataSource.this;
			try {
				DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext( source.getDataSourceStep().getModelItem() );

				String fileName = source.filePathProperty.expand();
				if( StringUtils.isNullOrEmpty( fileName ) ) {
					throw new Exception( "File is missing" );
				}

				Workbook workbook = ExcelFacade.readWorkbookFrom( new File( fileName ) );
				Sheet sheet = workbook.getSheetAt( 0 );
				if( !StringUtils.isNullOrEmpty( source.worksheet ) ) {
					String worksheet = PropertyExpander.expandProperties( context, source.worksheet );
					sheet = workbook.getSheet( worksheet );
					if( sheet == null ) {
						throw new Exception( "Missing sheet [" + worksheet + "] in workbook [" + fileName + "]" );
					}
				}

				String startCell = PropertyExpander.expandProperties( context, source.startCell );

				int startColumn = ExcelDataSource.getColumn( startCell );

				// A number that does not parse throws NumberFormatException, which the catch below
				// reports before returning false.
				if( StringUtils.isNullOrEmpty( source.dialogForm.getComponentValue( "Insert row number" ) ) ) {
					UISupport.showErrorMessage( "Please insert row number" );
					return false;
				}
				source.insertedRow = Integer.parseInt( source.dialogForm.getComponentValue( "Insert row number" ) ) - 1;

				if( source.insertedRow < 0 ) {
					UISupport.showErrorMessage( "Inserted row number must be greater than 0" );
					return false;
				}

				// getLastRowNum is zero-based, so a sheet whose last row index is 9 accepts the
				// numbers 1 to 10.
				if( sheet.getLastRowNum() < source.insertedRow ) {
					UISupport.showErrorMessage( "Inserted row number is greater than the number of rows in the sheet" );
					return false;
				}

				// delete currently added properties
				String[] namesCopy = source.getDataSourceStep().getPropertyNames();
				for( String propertyName : namesCopy ) {
					source.getDataSourceStep().removeProperty( propertyName );
				}

				// get column names from inserted row
				Row r = sheet.getRow( source.insertedRow );
				for( int c = 0; c < r.getLastCellNum(); c++ ) {
					// Only cells from the start column onward become properties, one per cell in
					// order, with an absent cell giving an empty name; with start cell C1 and a
					// header in A to E, the properties are named from C, D and E.
					if( c > startColumn - 1 ) {
						Cell cell = r.getCell( c );
						String columnName = cell == null ? "" : source.cellToText( cell );
						source.getDataSourceStep().addProperty( columnName );
					}
				}
			} catch( Exception e ) {
				UISupport.showErrorMessage( e );
				return false;
			}

			return true;
		}
	}

	public class ManagePropertiesAction extends AbstractAction {
		private ExcelDataSource owner;

		public ManagePropertiesAction() {
			owner = ExcelDataSource.this;
			putValue( SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( SHORT_DESCRIPTION, "Use a wizard to add/remove properties" );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// Without a file path the dialog is never opened.
			String fileName = owner.filePathProperty.expand();
			if( StringUtils.isNullOrEmpty( fileName ) ) {
				UISupport.showErrorMessage( "File name is missing" );
				return;
			}

			owner.dialog = owner.new ManagePropertiesDialog( "Manage properties",
					"Properties will be named after cell values in the row you insert", null, true );
			owner.dialog.setSize( 400, 200 );
			// With DO_NOTHING_ON_CLOSE and an empty windowClosing handler, the window's close
			// control has no effect.
			owner.dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
			owner.dialog.addWindowListener( new WindowAdapter() {
				@Override
				public void windowClosing( WindowEvent e ) {
				}
			} );
			owner.dialog.setVisible( true );
		}
	}
}
