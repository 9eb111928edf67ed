/*
 * Lets the user pick a CSV or Excel file and turns one row of it into a list of property names.
 * The constructor opens a file chooser and picks the importer by file extension. Each importer
 * shows a dialog whose OK handler reads the chosen row and appends each non-empty cell value to
 * properties, which getProperties returns as the same list object. The CSV dialog asks for a
 * separator, a 1-based row number and whether to trim values, while the Excel dialog asks for a
 * worksheet name and a start cell. When no file is picked, the workbook cannot be read or the
 * extension is unknown, properties stays empty.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import au.com.bytecode.opencsv.CSVReader;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.x.impl.swing.FileExtensionHelper;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Implements csv and excel files import to data source.
 */

public class ImportDataSourceProperties {
    public static final Logger log = Logger.getLogger(ImportDataSourceProperties.class);
    
    private final static String CSV_EXTENSION = "csv";
    private final static String XLS_EXTENSION = "xls";
    private final static String XLSX_EXTENSION = "xlsx";
	private final static MessageSupport messages = MessageSupport.getMessages(ImportDataSourceProperties.class);

    private JTextField separatorField;
    /**
     * Opened in the CSV OK handler and closed through closeCsvReader on every exit from that
     * handler after it is opened.
     */
    private CSVReader csvReader;
    private JTextField worksheetField;
	private JTextField rowField;
	private JTextField startCellField;
	private JCheckBox trimCheckBox;
    private Workbook excelWorkbook;
    private Sheet excelSheet;
    private Row excelRow;

	/**
	 * Only the CSV import stores its dialog here, so that its OK handler can hide it when the file
	 * is missing; the Excel import uses a local dialog.
	 */
	private SimpleDialog dialog;

	private List<String> properties = new ArrayList<>();

    public ImportDataSourceProperties(String path) {
        Map<String, String[]> filesExtensions;

        String filterName = FileExtensionHelper.getAllSupportedFilesFilterName();
        filesExtensions = FileExtensionHelper.buildAllSupportedFilesExtensions(filterName, false,
                FileExtensionHelper.getExcelFileFilterExtensions(), FileExtensionHelper.getСsvFileFilterExtensions());

        File file = UISupport.getFileDialogs().openFile(this,
                messages.get("ImportDataSourceProperties.Dialog.File.Hint.PropertiesFile"), filesExtensions,
                filterName, path);
        // A cancelled chooser returns null, leaving properties empty.
        if (file == null) {
            return;
        }

        String fileName = file.getPath();
        // Extensions are compared without regard to case, so data.CSV and book.XLSX are accepted;
        // a file with no extension gets an empty string and falls to the error branch.
        String fileExtension = FilenameUtils.getExtension(fileName);
        if (fileExtension.equalsIgnoreCase(CSV_EXTENSION)) {
            importCsvFile(fileName);
        } else if (fileExtension.equalsIgnoreCase(XLS_EXTENSION) || fileExtension.equalsIgnoreCase(XLSX_EXTENSION)) {
            importExcelFile(fileName);
        } else {
            showUnsupportedFormatError();
        }

    }

    public List<String> getProperties() {
        return properties;
    }

	private void importExcelFile(final String fileName) {
		// Any failure to read the workbook is reported as an unsupported format, and no dialog is
		// shown.
		try {
			excelWorkbook = ExcelFacade.readWorkbookFrom(new File(fileName));
		} catch (Exception ex) {
			showUnsupportedFormatError();
			return;
		}

		SimpleDialog dialog = new SimpleDialog(messages.get("ImportDataSourceProperties.Dialog.Name.ImportProperties"),
				null, null, true) {
			protected Component buildContent() {
				SimpleForm form = new SimpleForm();

				form.addSpace(10);

				worksheetField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.Worksheet"),
						messages.get("ImportDataSourceProperties.Dialog.Label.Worksheet"));
				startCellField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.StartCell"),
						messages.get("ImportDataSourceProperties.Dialog.Label.StartCell"),
						messages.get("ImportDataSourceProperties.Dialog.Label.StartCell"), 5);
                startCellField.setText("A1");

				form.addSpace(10);

				return form.getPanel();
			}

			@Override
			protected boolean handleOk() {
				String startCellStr = startCellField.getText();
				String worksheetStr = worksheetField.getText();

                // A blank worksheet name selects the first sheet; a name with no matching sheet
                // makes getSheet return null, which is handled just below.
                if (StringUtils.hasContent(worksheetStr)) {
                    excelSheet = excelWorkbook.getSheet(worksheetStr);
                } else {
                    excelSheet = excelWorkbook.getSheetAt(0);
                }
				if (excelSheet == null) {
					UISupport.showErrorMessage(String.format(messages
                            .get("ImportDataSourceProperties.Error.WorksheetExist"), worksheetStr));
					return false;
				}

				int rowIndex = ExcelDataSource.getRow(startCellStr);
				int cellIndex = ExcelDataSource.getColumn(startCellStr);

				// A row or column index of 65535 from the ExcelDataSource helpers is treated as a
				// start cell that could not be read, and any collected values are cleared.
				if (!(rowIndex == 65535 || cellIndex == 65535)) {
					excelRow = excelSheet.getRow(rowIndex);
					if (excelRow != null) {
                        // The loop runs to getLastCellNum inclusive, and because POI reports one
                        // past the last cell, the final index yields null and is skipped. For
                        // example, cells A1 to C1 with start cell B1 give indices 1, 2 and 3,
                        // adding the values of B1 and C1.
                        for (; cellIndex <= excelRow.getLastCellNum(); cellIndex++) {
                            Cell cell = excelRow.getCell(cellIndex);
							if (cell != null) {
								properties.add(ExcelReader.getCellValueAsString(cell));
							}
						}
					} else {
                        // A start row that has no cells in the sheet is accepted with nothing
                        // added.
                        return true;
                    }
				} else {
					UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.WrongStartCell"));
					properties.clear();
					return false;
				}
				return true;
			}
		};

		dialog.setResizable(false);
		dialog.setVisible(true);
	}

	private void importCsvFile(final String fileName) {
        dialog = new SimpleDialog(messages.get("ImportDataSourceProperties.Dialog.Name.ImportProperties"),
                null, null, true) {
			protected Component buildContent() {
				SimpleForm form = new SimpleForm();
				form.addSpace(10);

                separatorField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.Separator"),
						messages.get("ImportDataSourceProperties.Dialog.Label.Separator"));
                separatorField.setColumns(5);
                separatorField.setText(",");
                separatorField.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
                        if (StringUtils.isNullOrEmpty(separatorField.getText())) {
                            UISupport.showErrorMessage(messages
                                    .get("ImportDataSourceProperties.Error.InsertSeparatorValue"));
                            separatorField.setText(",");

                        }
					}
				});

                rowField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.Row"),
						messages.get("ImportDataSourceProperties.Dialog.Label.Row"),
						messages.get("ImportDataSourceProperties.Dialog.Label.Row"), 5);
                rowField.setText("1");
                rowField.addFocusListener(new RowFocusListener());

                trimCheckBox = form.appendCheckBox(messages.get("ImportDataSourceProperties.Dialog.CheckBox.Trim"),
						messages.get("ImportDataSourceProperties.Dialog.CheckBox.TrimValues"), true);

				form.addSpace(10);

				return form.getPanel();
			}

			@Override
			protected boolean handleCancel() {
				return true;
			}

			protected boolean handleOk() {
                String separatorText = separatorField.getText().trim();
                if (separatorText.isEmpty()) {
                    // A separator of whitespace alone, such as a tab, is used as it is.
                    separatorText = separatorField.getText();
                }
                if (separatorText.isEmpty()) {
                    UISupport.showErrorMessage(messages
                            .get("ImportDataSourceProperties.Error.InsertSeparatorValue"));
                    separatorField.setText(",");
                    return false;
                }
                try {
                    // Only the first character of the separator is used, so ";;" splits on ";".
                    csvReader = new CSVReader(new FileReader(fileName), separatorText.charAt(0));
                } catch (FileNotFoundException ex) {
                    log.warn(messages.get("ImportDataSourceProperties.Error.FileNotFound") + " [" + fileName + "]");
                    UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.FileNotFound"));
                    dialog.setVisible(false);
                    return false;
                }
				try {
					// The field is 1-based while the list from readAll is 0-based, so row 3 reads
					// index 2. Text that is not an integer, or a row of 0 giving index -1, throws
					// here and is reported by the catch below as an unsupported format.
					int rowNumToImport = Integer.parseInt(rowField.getText()) - 1;
                    List<String[]> allRowsInCsv = csvReader.readAll();
					// For example, a file of 3 rows with row 4 entered gives index 3, which equals
					// the size and is rejected.
					if (rowNumToImport >= allRowsInCsv.size()) {
						UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.NonexistentRow"));
						closeCsvReader();
						return false;
					}
					String[] row = allRowsInCsv.get(rowNumToImport);
					for (String cell : row) {
						// Empty cells are skipped, so the line ,a,,b with the comma separator
						// yields two properties, a and b.
						if (StringUtils.hasContent(cell)) {
                            String value = trimCheckBox.isSelected() ? cell.trim() : cell;
                            properties.add(value);
						}
					}
				} catch (Exception e) {
                    showUnsupportedFormatError();
                    closeCsvReader();
                    return false;
				}
                // Closing here follows a successful read. A failure to close is logged
                // and does not block the result.
                closeCsvReader();

				return true;
			}
		};
		dialog.setResizable(false);
		dialog.setVisible(true);

	}


	/**
	 * Checks the row field when focus leaves it, and resets it to 1 when it is empty, not an
	 * integer, or zero or below.
	 */
	private class RowFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {
		}

		@Override
		public void focusLost(FocusEvent e) {
			String rowValue = rowField.getText();
            if (StringUtils.isNullOrEmpty(rowValue)) {
                UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.InsertRowNumber"));
                rowField.setText("1");
                return;
            }
			try {
                int rowNumber = Integer.parseInt(rowValue);
                if (rowNumber <= 0) {
					UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.RowGreaterZero"));
					rowField.setText("1");
				}
            } catch (NumberFormatException ex) {
				UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.RowInteger"));
				rowField.setText("1");
			}
		}
	}

    /**
     * The null check covers exits before the reader was created; a failure to close is only
     * logged.
     */
    private void closeCsvReader() {
        try {
            if (csvReader != null) {
                csvReader.close();
            }
        } catch (Exception ex) {
            log.warn(messages.get("ImportDataSourceProperties.Error.ReaderNotClosed"));
        }
    }

    /**
     * Shared by unknown extensions, unreadable workbooks and any exception while reading the CSV
     * row, so all three show the same message.
     */
    private void showUnsupportedFormatError() {
        log.warn(messages.get("ImportDataSourceProperties.Error.UnsupportedFileFormat"));
        UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.UnsupportedFileFormat"));
    }
}
