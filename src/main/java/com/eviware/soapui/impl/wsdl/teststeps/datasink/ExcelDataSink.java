/*
 * Writes rows of test-step property values into an Excel workbook through ExcelFacade and Apache
 * POI. prepare reads the optional input workbook or makes an empty one, then picks the worksheet
 * and start cell. Each save writes one row of values from the current row and column and then
 * moves down a row. finish writes the workbook to the output file, going through a temporary file
 * when prepare created one. The file, output file, worksheet and start cell are loaded from and
 * saved to XML, and the Swing form edits the same fields. A wizard action renames the step's
 * properties after the cells of a chosen row.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelFacade;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelDataSink extends AbstractDataSink {
   public final static String TYPE = "Excel";

   private JPanel panel;
   /**
    * Path of the workbook to read. save also compares its expanded value with lastFileName to tell
    * when it must reopen the workbook.
    */
   SimplePathPropertySupport fileProperty;
   private SimplePathPropertySupport outFileProperty;
   String worksheet;
   String startCell;
   /**
    * POI index of the next row to write; save increments it after each row. Together with column
    * it starts at 0 until a start cell is loaded.
    */
   private int row;
   private int column;
   SimpleForm form;
   private Workbook workbook;
   private Sheet sheet;
   private File tempFile;
   private File sourceFile;
   private SimpleDialog dialog;
   SimpleForm dialogForm;
   /**
    * Zero-based index of the row picked in the wizard; the user types a 1-based number.
    */
   int insertRow;
   JTextField rowNumberField;
   /**
    * Expanded input path used by the last prepare, or null when there was none.
    */
   private String lastFileName;
   private File outputFile;

   public ExcelDataSink() {
      super( TYPE, "Reads properties from an Excel file" );
   }

   /**
    * Every failure, checked or not, leaves this method through rethrow as the original throwable,
    * so the caller sees it unwrapped.
    */
   public void prepare(TestCaseRunner testRunner, TestCaseRunContext context) {
      try {
         String filename = fileProperty.expand( context );

         String outFilename = outFileProperty.expand( context );

         Workbook sourceWorkbook = null;
         // Clears state from any earlier run, because finish decides between the temp-file path
         // and the direct write by whether tempFile is set.
         tempFile = null;
         sourceFile = null;
         if( StringUtils.hasContent( filename )) {
            sourceFile = new File( filename );
            lastFileName = filename;
            sourceWorkbook = ExcelFacade.readWorkbookFrom( sourceFile );
         }
         else {
            lastFileName = null;
         }

         // When the output path equals the input path, a temp file is created with the output's
         // extension, so "data.xlsx" gives a ".xlsx" suffix. finish writes to it first and then
         // copies it over the output.
         if( sourceFile != null && ( StringUtils.isNullOrEmpty( outFilename ) || filename.equals( outFilename ) ) ) {
            tempFile = File.createTempFile( "tempexceldatasink", outFilename.substring( outFilename.lastIndexOf( '.' ) ) );
         }

         if( StringUtils.hasContent( outFilename ) ) {
            outputFile = new File( outFilename );
            // A missing output file is accepted because finish creates it; an existing file that
            // cannot be written is rejected here.
            if( !outputFile.exists() || outputFile.canWrite() ) {
               // Reusing the source workbook keeps its existing content and writes the new rows
               // into it.
               workbook = sourceWorkbook != null ? sourceWorkbook : ExcelFacade.makeEmptyWorkbookFor( outFilename );
               sheet = null;
               if( !StringUtils.isNullOrEmpty( worksheet ) ) {
                  String sn = PropertyExpander.expandProperties( context, worksheet );
                  // Leaves sheet null when no sheet matches; save then finds or creates the sheet
                  // under the expanded name.
                  sheet = findSheet( sn );
               }
               loadCellPosition( context );
            }
            else {
               throw new IOException( "Data sink cannot write to output file " + outFilename);
            }
         }
         else {
            // An empty output path is an error even when an input file is given.
            throw new Exception( "Missing valid in/out-file parameters" );
         }
      }
      catch( Throwable t ) {
         throw rethrow( t );
      }
   }

   // passes checked exceptions on without declaring them
   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked, so the original throwable is thrown as it is. The
      // RuntimeException return type only lets callers write "throw rethrow(t)".
      throw (T) thrown;
   }

   /**
    * Linear, case-insensitive search, so "data" matches a sheet named "Data"; returns null when no
    * sheet matches.
    */
   private Sheet findSheet(String name) {
      for( int inx = 0; inx < workbook.getNumberOfSheets(); inx++ ) {
         Sheet sheet = workbook.getSheetAt( inx );
         if( sheet.getSheetName().equalsIgnoreCase( name ) )
            return sheet;
      }
      return null;
   }

   public boolean save(TestCaseRunner testRunner, TestCaseRunContext context, StringToStringMap data) {
      // No workbook means prepare did not succeed, so the row is reported as not written.
      if( workbook == null )
         return false;

      // file has changed?
      String filename;
      // If the input path now expands to a different file, for example through a changed property,
      // the current workbook is written out by finish and the new file is opened by prepare.
      // Nothing is checked when there was no input file or the path expands to blank.
      if( lastFileName != null && StringUtils.hasContent( filename = fileProperty.expand( context ) )) {
         if( !lastFileName.equals( filename ) ) {
            finish( testRunner, context );
            prepare( testRunner, context );
         }
      }

      // check for correct sheet
      String sn = PropertyExpander.expandProperties( context, worksheet );
      // A worksheet that is blank after expansion falls back to the step's own name as the sheet
      // name.
      if( !StringUtils.hasContent( sn ) )
         sn = getDataSinkStep().getName();

      // When the target sheet changes between calls, writing moves to that sheet, which is created
      // if missing. The start cell is reloaded so writing restarts at its row and column on the
      // new sheet.
      if( sheet == null || sheet != findSheet( sn )) {
         sheet = findSheet( sn );
         if( sheet == null ) {
            sheet = workbook.createSheet( sn );
         }

         loadCellPosition( context );
      }

      // getRow can return null for a row inside the used range that was never created, so the null
      // check below creates it in that case too.
      Row row = this.row <= sheet.getLastRowNum() ? sheet.getRow( this.row ) : sheet.createRow( this.row );
      if( row == null )
         row = sheet.createRow( this.row );

      // extract data to rows
      String[] propertyNames = getDataSinkStep().getPropertyNames();
      for( int c = 0; c < propertyNames.length; c++ ) {
         String value = data.get( propertyNames[c] );
         // Excel limits a cell's text to 32767 characters, so longer values are cut to that length
         // and a warning is logged with the 1-based row.
         if( value != null && value.length() > 32767 )
         {
	        	 SoapUI.log.warn("Excel DataSink [" + getDataSinkStep().getName() + "]: truncating value in row " + (this.row + 1) +  " from length [" + value.length() + "]"  );
	        	 value = value.substring(0, 32767);
         }
         
         // Each property goes to its own column offset from the start column. With start column
         // index 1 and three properties, the values land in columns 1, 2 and 3 of the same row.
         Cell cell = row.createCell( column + c );
         cell.setCellValue( value );
      }

      // One call writes exactly one row, so consecutive saves fill consecutive rows.
      this.row++;

      return true;
   }

   /**
    * When the expanded start cell is blank, row and column keep their current values and are not
    * reset.
    */
   private void loadCellPosition(TestCaseRunContext context) {
      String cp = PropertyExpander.expandProperties( context, startCell );
      if( StringUtils.hasContent( cp )) {
         row = ExcelDataSource.getRow( cp );
         column = ExcelDataSource.getColumn( cp );
      }
   }

   /**
    * Nothing is written unless a sheet is set. It is set either in prepare from a configured
    * worksheet that exists, or by at least one save.
    */
   public void finish(TestCaseRunner runner, TestCaseRunContext context) {
      super.finish( runner, context );

      try {
         if( workbook != null && sheet != null) {
            if( tempFile != null && sourceFile != null) {
               // The workbook is written to the temp file and then copied over the output, instead
               // of being written directly to the file it was read from.
               ExcelFacade.writeWorkbookToFile( workbook, tempFile);
               FileUtils.copyFile( tempFile, outputFile );
            } else
               ExcelFacade.writeWorkbookToFile( workbook, outputFile);
         }
      }
      catch( Exception e ) {
         SoapUI.logError( e );
         sourceFile = null;
      }
      finally {
         // The temp file is deleted whether or not writing succeeded. The field is then cleared so
         // a later finish takes the direct-write path unless prepare creates a new temp file.
         if( tempFile != null) {
            try {
               if( !tempFile.delete() )
                  SoapUI.log.warn( "Could not delete temporary file " + tempFile );
            }
            catch( SecurityException e ) {
               SoapUI.logError( e );
            }
            tempFile = null;
         }
      }
   }

   /**
    * The panel is built once and cached. Each field's document listener copies its value into the
    * matching field or path property and saves the config, so every edit is stored as it is typed.
    */
   public JComponent getComponent() {
      if( panel == null )
      {
         panel = new JPanel( new BorderLayout() );

			form = new SimpleForm();
			form.addSpace(5);
			FileFormComponent fileComponent = new FileFormComponent("File to read") ;
			fileComponent.setModelItem(getDataSinkStep());
			fileComponent.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter()
			{
				public void update(Document document)
				{
					fileProperty.set(form.getComponentValue("File"));
					saveConfig();
				}
			});
			PropertyExpansionPopupListener.enable(fileComponent.getTextField(), getDataSinkStep());
			form.append("File", fileComponent);

         FileFormComponent outFileComponent = new FileFormComponent( "File to write" );
         outFileComponent.setModelItem( getDataSinkStep() );
         outFileComponent.getTextField().getDocument().addDocumentListener( new DocumentListenerAdapter()
         {
            public void update(Document document)
            {
               outFileProperty.set( form.getComponentValue( "Out File" ));
               saveConfig();
            }
         } );
         PropertyExpansionPopupListener.enable( outFileComponent.getTextField(), getDataSinkStep() );
         form.append("Out File", outFileComponent );

			JTextField worksheetField = form.appendTextField("Worksheet", "Worksheet in file");
			PropertyExpansionPopupListener.enable(worksheetField, getDataSinkStep());
			worksheetField.getDocument().addDocumentListener(
					new DocumentListenerAdapter()
					{
						public void update(Document document)
						{
							worksheet = form.getComponentValue("Worksheet");
							saveConfig();
						}
					});

         JTextField cell = form.appendTextField( "Start at Cell", "Start Cell (for example \"B5\")" );
         cell.setColumns( 5 );
			PropertyExpansionPopupListener.enable(cell, getDataSinkStep());
			cell.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				public void update(Document document)
				{
					startCell = form.getComponentValue("Start at Cell");
					saveConfig();
				}
			} );

			form.appendButton( "(Re)Generate Properties", "Select if properties should be added" )
					.setAction( new ManagePropertiesAction() );

			// The form is filled only after all listeners are attached, so the fields show the
			// values from the loaded configuration.
			form.setComponentValue("File", fileProperty.getPropertyValue());
         form.setComponentValue("Out File", outFileProperty.getPropertyValue() );
         form.setComponentValue("Worksheet", worksheet);
         form.setComponentValue("Start at Cell", startCell);

         panel.add( new JScrollPane( form.getPanel() ) );
      }

      return panel;
   }

   /**
    * The path properties are created only on the first load; later loads reuse them. Their
    * notifyUpdate pushes a changed value into the form when it exists, and otherwise saves the
    * config directly.
    */
   protected void load(XmlObjectConfigurationReader reader) {
      if( fileProperty == null ) {
         fileProperty = new SimplePathPropertySupport( getDataSinkStep() ) {
            protected void notifyUpdate(String oldValue, String newValue) {
               if( form != null )
                  form.setComponentValue( "File", newValue );
               else
                  saveConfig();
            }
         };

         outFileProperty =  new SimplePathPropertySupport( getDataSinkStep() ) {
            protected void notifyUpdate(String oldValue, String newValue) {
               if( form != null )
                  form.setComponentValue( "Out File", newValue );
               else
                  saveConfig();
            }
         };
      }

      fileProperty.setPropertyValue( reader.readString( "file", "" ) );
      outFileProperty.setPropertyValue( reader.readString( "outfile", "" ) );
      worksheet = reader.readString( "worksheet", "" );
      // With no stored value the start cell defaults to "A1".
      startCell = reader.readString( "cell", "A1" );
   }

   /**
    * Uses the same keys that load reads, so a saved config loads back unchanged.
    */
   protected void save(XmlObjectConfigurationBuilder builder) {
      builder.add( "file", fileProperty.getPropertyValue() );
      builder.add( "outfile", outFileProperty.getPropertyValue() );
      builder.add( "worksheet", worksheet );
      builder.add( "cell", startCell );
   }

   /**
    * Each name passed here matches a bean accessor of this class: getFileName, getOutFileName,
    * getWorksheet and getStartCell.
    */
   public PropertyExpansion[] getPropertyExpansions()
   {
      List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
      result.addAll( PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(),
            this, "fileName"));
      result.addAll( PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(),
            this, "outFileName"));
      result.addAll( PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(),
            this, "worksheet"));
      result.addAll( PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(),
            this, "startCell"));
      return result.toArray( new PropertyExpansion[result.size()]);
   }

   @Override
   public void resolve(ResolveContext<?> context) {
      super.resolve( context );
      fileProperty.resolveFile( context, "Missing Excel DataSink File", null, null, true );
      outFileProperty.resolveFile( context, "Missing Excel DataSink Output File", null, null, true );
   }

   @Override
   public void addExternalDependency(List<ExternalDependency> externalDependencies) {
      externalDependencies.add( new PathPropertyExternalDependency( fileProperty ) );
      externalDependencies.add( new PathPropertyExternalDependency( outFileProperty ) );
   }

	public String getFileName()
	{
		return fileProperty.expand();
	}

	/**
	 * With the form shown, the value goes into the form field so that the field's listener stores
	 * and saves it. Without the form, it is stored and saved here. The other setters below follow
	 * the same pattern.
	 */
	public void setFileName(String fileName)
	{
		if (form != null)
		{
			form.setComponentValue("File", fileName);
		}
		else
		{
			fileProperty.set(fileName);
			saveConfig();
		}
	}

   public String getOutFileName()
   {
      return outFileProperty.expand();
   }

   public void setOutFileName(String fileName)
   {
      if (form != null)
      {
         form.setComponentValue("Out File", fileName);
      }
      else
      {
         outFileProperty.set(fileName);
         saveConfig();
      }
   }


   public String getStartCell()
	{
		return startCell;
	}

	public void setStartCell(String startCell)
	{
		if (form != null)
		{
			form.setComponentValue("Start at Cell", startCell);
		}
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

	public void setWorksheet(String worksheet)
	{
		if (form != null)
		{
			form.setComponentValue("Worksheet", worksheet);
		}
		else
		{
			this.worksheet = worksheet;
			saveConfig();
		}
	}

   /**
    * Removes every property of the step and empties the input file and worksheet. The output file
    * and start cell are kept.
    */
   @Override
   public void release() {
      // remove all properties, reset file / sheet
      WsdlDataSinkTestStep step = getDataSinkStep();
      for( String propertyName : step.getPropertyNames() ) {
         step.removeProperty( propertyName );
      }
      setFileName( "" );
      setWorksheet( "" );
   }


   /**
    * Wizard that replaces all of the step's properties with names read from one row of the input
    * workbook, starting at the start cell's column.
    */
   public class ManagePropertiesAction extends AbstractAction
	{
		private ExcelDataSink sink;

		public ManagePropertiesAction()
		{
			this.sink = ExcelDataSink.this;

			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Use a wizard to add/remove properties" );
		}

		public void actionPerformed(ActionEvent e)
		{
			// Checked before the dialog opens, so a missing input file gives an error without
			// showing the dialog.
			String file = sink.fileProperty.expand();
			if (StringUtils.isNullOrEmpty(file))
			{
				UISupport.showErrorMessage("File name is missing");
				return;
			}

			dialog = new SimpleDialog("Manage properties",
					"Properties will be named after cell values in the row you insert", null, true)
			{

				@Override
				protected Component buildContent()
				{
					dialogForm = new SimpleForm();
					dialogForm.addSpace(5);
					rowNumberField = dialogForm.appendTextField("Insert row number",
							"Insert row number whose column values will name the properties");
					rowNumberField.setColumns(5);
					PropertyExpansionPopupListener.enable(rowNumberField, sink.getDataSinkStep());

					return dialogForm.getPanel();
				}

				@Override
				protected boolean handleCancel()
				{
					return true;
				}

				@Override
				protected boolean handleOk()
				{
					try
					{
						DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(getDataSinkStep()
								.getModelItem());

						// The path is expanded again when OK is pressed, because the file field
						// may have changed since the dialog opened.
						String file = sink.fileProperty.expand();
						if (StringUtils.isNullOrEmpty(file))
						{
							throw new Exception("File is missing");
						}

						Workbook inWorkbook = ExcelFacade.readWorkbookFrom(new File(file));
						// Defaults to the first sheet. A configured worksheet replaces it, and a
						// name with no matching sheet raises an error that is shown to the user.
						Sheet sheet = inWorkbook.getSheetAt(0);

						if (!StringUtils.isNullOrEmpty(worksheet))
						{
							String sn = PropertyExpander.expandProperties(context, worksheet);
							sheet = inWorkbook.getSheet(sn);
							if (sheet == null)
								throw new Exception("Missing sheet [" + sn + "] in workbook [" + file + "]");

						}

						String cell = PropertyExpander.expandProperties(context, startCell);
						// Only the start cell's column is used here; its row plays no part in
						// naming properties.
						int cellColumn = ExcelDataSource.getColumn(cell);

						if( StringUtils.isNullOrEmpty( dialogForm.getComponentValue("Insert row number")))
						{
							UISupport.showErrorMessage("Please insert row number");
							return false;
						}
						// The typed number is 1-based, so entering 3 selects index 2. Text that is
						// not a number makes parseInt throw, and the catch below shows that as an
						// error.
						insertRow = Integer.parseInt( dialogForm.getComponentValue("Insert row number")) - 1;
						if( insertRow < 0) {
							UISupport.showErrorMessage("Inserted row number must be greater than 0");
							return false;
						}
						else if( sheet.getLastRowNum() < insertRow ) {
							UISupport.showErrorMessage("Inserted row number is greater than the number of rows in the sheet");
							return false;
						}
						// Properties are cleared after the row number is checked, so a rejected
						// entry keeps the existing properties.
						for (String name : getDataSinkStep().getPropertyNames())
						{
							getDataSinkStep().removeProperty(name);
						}
						Row row = sheet.getRow(insertRow);
						// The condition c > cellColumn - 1 means c >= cellColumn. With the start
						// column at index 2, cells 0 and 1 are skipped and each later cell adds
						// one property. An empty cell adds a property named "".
						for (int c = 0; c < row.getLastCellNum(); c++)
						{
							if (c > cellColumn - 1)
							{
								Cell headerCell = row.getCell(c);
								String value = headerCell == null ? "" : headerCell.getStringCellValue();

								getDataSinkStep().addProperty(value);
							}
						}

						return true;
					}
					catch (Exception e)
					{
						UISupport.showErrorMessage(e);
						return false;
					}
				}

			};

			dialog.setSize(400, 200);
			// Closing the window from its frame has no effect, because the default close is turned
			// off and the windowClosing handler is empty.
			dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{


				}
			});
			dialog.setVisible(true);
		}
	}

}
