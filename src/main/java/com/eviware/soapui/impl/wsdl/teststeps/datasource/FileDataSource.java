/*
 * Reads test data rows from a delimited text file, one line per row, and splits each line into
 * values mapped onto the requested property names. The settings are the file path (which may use
 * property expansion), separator, charset, trim and quoted values. They are read from and written
 * to the step configuration by the XML load and save methods, and edited through a Swing form
 * built on first use, whose listeners write each change back to the fields and save at once. At
 * run time prepare clears the reader, load expands the path and opens a BufferedReader, next reads
 * one line per call until end of file, and finish closes the reader.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * DataSource that takes its values from a textfile
 */

public class FileDataSource extends AbstractDataSource {
	public final static String TYPE = "File";

	private JPanel panel;
	/**
	 * Column separator as configured; next turns the two-character texts \t and \n into a real tab
	 * and newline, maps an empty value to a comma, and uses only the first character.
	 */
	private String separator;
	/**
	 * May hold property expansions; it is expanded on each open, and a blank result falls back to
	 * the JVM file.encoding property.
	 */
	private String charset;
	private String filePath;
	/**
	 * Set once readLine returns null and reset by prepare; it only counts while reader is
	 * non-null.
	 */
	private boolean exhausted;
	private boolean trim;
	private boolean quotedValues;
	/**
	 * Non-null from load until finish, which is what isLoaded reports.
	 */
	private BufferedReader reader;
	/**
	 * Created by the configuration load, so it must exist before the run-time load, next,
	 * getComponent or the file name accessors are used.
	 */
	SimplePathPropertySupport fileProperty;
	SimpleForm form;

	public FileDataSource() {
		super(TYPE, "Reads properties from a seperated textfile");
	}

	@Override
	public void prepare(TestCaseRunner runner, TestCaseRunContext runContext, List<String> propertyNames) {
		// Forgets any reader and end-of-file flag, so the following load opens the file again from
		// its first line.
		reader = null;
		exhausted = false;
	}

	@Override
	public JComponent getPreparedProperties() {
		return null;
	}

	@Override
	public void load(TestCaseRunner runner, TestCaseRunContext runCOntext, List<String> names) {
		// Expanded against the run context so the path may use property expansions; the result is
		// kept so that next can detect a change.
		filePath = fileProperty.expand(runCOntext);
		openReader(runCOntext);

	}

	@SuppressWarnings("resource")
	private void openReader(TestCaseRunContext runContext) {
		try {
			String charset2 = PropertyExpander.expandProperties(runContext, charset);
			if (!StringUtils.hasContent(charset2)) {
				charset2 = System.getProperty("file.encoding");
			}

			FileInputStream in = new FileInputStream(filePath);
			// If creating the reader fails, for example on an unknown charset name (which
			// InputStreamReader reports as an IOException), the stream is closed before the error
			// propagates.
			try {
				reader = new BufferedReader(new InputStreamReader(in, charset2));
			} catch (IOException e) {
				in.close();
				throw e;
			}
		} catch (Throwable e) {
			// Any failure, checked or not, leaves through sneakyThrow unwrapped, so callers of
			// load see the original exception type.
			throw sneakyThrow(e);
		}

	}

	@Override
	public boolean isLoaded() {
		if (reader != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isExhausted() {
		// Reports exhaustion only once a reader exists and has reached end of file.
		if (reader != null && exhausted) {
			return true;
		}
		return false;
	}

	@Override
	public synchronized StringToStringMap next(TestCaseRunner runner, TestCaseRunContext runContext, List<String> names) {
		// The path is expanded again for every row; if it now differs, the old file is closed, the
		// new one is opened and the step is repositioned at its start row. Failures here are only
		// logged.
		if (!filePath.equals(fileProperty.expand(runContext))) {
			filePath = fileProperty.expand(runContext);
			try {
				reader.close();
				openReader(runContext);
				getDataSourceStep().repositionAtStartRow(runner, runContext);
			} catch (Exception e) {
				SoapUI.logError(e);
			}
		}

		if (reader == null || exhausted) {
			return null;
		}

		try {
			// Equality is by identity, so two rows holding the same values still compare unequal.
			StringToStringMap result = new StringToStringMap() {
				@Override
				public boolean equals(Object obj) {
					return obj == this;
				}
			};

			String line = reader.readLine();
			if (line == null) {
				exhausted = true;
				return null;
			}
			String separator = this.separator;
			if (separator.equals("\\t")) {
				separator = "\t";
			} else if (separator.equals("\\n")) {
				separator = "\n";
			} else if (separator.isEmpty()) {
				separator = ",";
			}

			// Each name takes the value at the same column index: missing columns yield "" and
			// extra columns are ignored, and with names null the map comes back empty. Example:
			// the line "a, b" with names x, y, z and trim on gives x=a, y=b, z="".
			if (line != null && names != null) {
				// The double quote is passed as the quote character only when quotedValues is set;
				// otherwise char 0 is passed.
				StringList list = StringUtils.readSeparatedRow(line, separator.charAt(0),
						quotedValues ? '\"' : (char) 0);
				for (int i = 0; i < names.size(); i++) {
					if (i < list.size()) {
						result.put(names.get(i), trim ? list.get(i).trim() : list.get(i));
					} else {
						result.put(names.get(i), "");
					}
				}
			}

			return result;
		} catch (IOException e) {
			// A read error is logged and the row comes back as null, the same as at end of data,
			// but exhausted is not set.
			SoapUI.logError(e);
		}

		return null;
	}

	@Override
	public void finish(TestCaseRunner runner, TestCaseRunContext runContext) {
		super.finish(runner, runContext);

		// Closing and dropping the reader makes isLoaded false; a close failure is only logged.
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				SoapUI.logError(e);
			}

			reader = null;
		}
	}

	public JComponent getComponent() {
		// Built once on the first call and cached in panel; each field's listener copies the
		// edited value into the matching field and saves the configuration immediately.
		if (panel == null) {
			panel = new JPanel(new BorderLayout());

			form = new SimpleForm();
			form.addSpace(5);
			FileFormComponent component = new FileFormComponent("File to read");
			component.setModelItem(getDataSourceStep());
			component.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update(Document document) {
					fileProperty.set(form.getComponentValue("File"));
					saveConfig();
				}
			});
			PropertyExpansionPopupListener.enable(component.getTextField(), getDataSourceStep());
			form.append("File", component);

			JTextField separatorTextField = form.appendTextField("Separator", "Separator between columns");
			separatorTextField.setColumns(2);
			separatorTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update(Document document) {
					separator = form.getComponentValue("Separator");
					saveConfig();
				}
			});

			JTextField charsetTextField = form.appendTextField("Charset", "File charset to use");
			charsetTextField.setColumns(10);
			charsetTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update(Document document) {
					charset = form.getComponentValue("Charset");
					saveConfig();
				}
			});

			JCheckBox trimCheckBox = form.appendCheckBox("Trim", "Trim values", trim);
			trimCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					trim = ((JCheckBox) form.getComponent("Trim")).isSelected();
					saveConfig();
				}
			});

			JCheckBox quotedValuesCheckBox = form.appendCheckBox("Quoted Values", "Values are quoted", quotedValues);
			quotedValuesCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					quotedValues = ((JCheckBox) form.getComponent("Quoted Values")).isSelected();
					saveConfig();
				}
			});

			// The two checkboxes get their initial state from appendCheckBox above, so only the
			// text fields are filled here.
			form.setComponentValue("File", fileProperty.getPropertyValue());
			form.setComponentValue("Separator", separator);
			form.setComponentValue("Charset", charset);

			panel.add(new JScrollPane(form.getPanel()));
		}

		return panel;
	}

	@Override
	protected void load(XmlObjectConfigurationReader reader) {
		// The path support is created only once; its update callback refreshes the form field when
		// the form exists, and otherwise saves the configuration directly.
		if (fileProperty == null) {
			fileProperty = new SimplePathPropertySupport(getDataSourceStep()) {
				@Override
				protected void notifyUpdate(String oldPath, String newPath) {
					if (form != null) {
						form.setComponentValue("File", fileProperty.getPropertyValue());
					} else {
						saveConfig();
					}
				}
			};
		}

		// Defaults when a key is absent: empty path, comma separator, trim on, the JVM
		// file.encoding charset and quoting off.
		fileProperty.setPropertyValue(reader.readString("fileName", ""));
		separator = reader.readString("separator", ",");
		trim = reader.readBoolean("trim", true);
		charset = reader.readString("charset", System.getProperty("file.encoding"));
		quotedValues = reader.readBoolean("quotedValues", false);
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder builder) {
		builder.add("fileName", fileProperty.getPropertyValue());
		builder.add("separator", separator);
		builder.add("trim", trim);
		builder.add("charset", charset);
		builder.add("quotedValues", quotedValues);
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		// Only fileName and charset are reported as holding property expansions; the separator is
		// not expanded.
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceStep(), this, "fileName"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceStep(), this, "charset"));
		return result.toArray(new PropertyExpansion[result.size()]);
	}

	@Override
	public void resolve(ResolveContext<?> context) {
		super.resolve(context);
		fileProperty.resolveFile(context, "Missing DataSource File", null, null, true);
	}

	public void addExternalDependency(List<ExternalDependency> dependencies) {
		dependencies.add(new PathPropertyExternalDependency(fileProperty));
	}

	public String getFileName() {
		// Returns the path with expansions applied but without a run context.
		return fileProperty.expand();
	}

	public void setFileName(String fileName) {
		// While the form exists, writing to its text field lets the field's document listener
		// update the path and save; otherwise both steps happen here.
		if (form != null) {
			form.setComponentValue("File", fileName);
		} else {
			fileProperty.set(fileName);
			saveConfig();
		}
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		// Only the field changes; unlike the form listener, this does not save the configuration.
		this.charset = charset;
	}

	// rethrows any throwable unchecked, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
