/*
 * Writes the data-sink property values as CSV rows to a file, one row per save call, using the
 * separator, quoting, trimming, append mode and encoding held in this object's fields. load and
 * save move these settings to and from the step configuration, and getComponent builds a Swing
 * form whose listeners copy each edit back into the fields and call saveConfig. At run time
 * prepare clears the writer, and the first save call opens it lazily through openWriter. Later
 * save calls reopen it when the expanded file name changes, and finish closes it. The run-time
 * save and finish methods are synchronized because both use the shared writer.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import au.com.bytecode.opencsv.CSVWriter;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class FileDataSink extends AbstractDataSink {
	public static final String TYPE = "File";

	private CSVWriter csvWriter;
	SimpleForm form;
	private boolean appendMode;
	private JPanel panel;
	private boolean trimValues;
	private boolean quoteValues;
	private String separator;
	SimplePathPropertySupport fileNameProperty;
	private String lastFileName;
	private String encoding;

	public FileDataSink() {
		super(TYPE, "Saves property values to a file");
	}

	/**
	 * The path property is created only on the first load, so later loads reuse the same object.
	 * Its update hook pushes the new value into the form when one exists, and otherwise saves the
	 * configuration directly.
	 */
	@Override
	protected void load(XmlObjectConfigurationReader configurationReader)
	{
		if (fileNameProperty == null)
		{
			fileNameProperty = new SimplePathPropertySupport(getDataSinkStep()) {

				@Override
				protected void notifyUpdate(String oldValue, String newValue)
				{
					if (form != null)
					{
						form.setComponentValue("File", fileNameProperty.getPropertyValue());
					}
					else
					{
						saveConfig();
					}
				}
			};
		}
		fileNameProperty.setPropertyValue(configurationReader.readString("fileName", ""));
		// Defaults are a comma separator, trimming and quoting on, and append off. The encoding
		// defaults to the file.encoding system property, or UTF-8 if that property is unset.
		separator = configurationReader.readString("separator", ",");
		trimValues = configurationReader.readBoolean("trim", true);
		quoteValues = configurationReader.readBoolean("quote", true);
		appendMode = configurationReader.readBoolean("append", false);
		encoding = configurationReader.readString("encoding", System.getProperty("file.encoding", "UTF-8"));
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder configuration)
	{
		configuration.add("fileName", fileNameProperty.getPropertyValue());
		configuration.add("separator", separator);
		configuration.add("quote", quoteValues);
		configuration.add("trim", trimValues);
		configuration.add("append", appendMode);
		configuration.add("encoding", encoding);
	}

	/**
	 * The panel is built once and cached. Each field listener copies the edited value into the
	 * matching field and persists it with saveConfig, so the settings follow the form without a
	 * separate apply step.
	 */
	public JComponent getComponent()
	{
		if (panel == null)
		{
			panel = new JPanel(new BorderLayout());
			form = new SimpleForm();
			form.addSpace(5);

			final FileFormComponent fileComponent = new FileFormComponent("File to read");
			fileComponent.setModelItem(getDataSinkStep());
			fileComponent.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter()
			{
				public void update(Document document)
				{
					fileNameProperty.set(form.getComponentValue("File"));
					saveConfig();
				}
			});

			PropertyExpansionPopupListener.enable(fileComponent.getTextField(), getDataSinkStep());

			form.append("File", fileComponent);

			final JTextField separatorComponent = form.appendTextField("Separator", "Separator between columns");
			separatorComponent.setColumns(2);
			separatorComponent.getDocument().addDocumentListener(new DocumentListenerAdapter()
			{
				public void update(Document arg0)
				{
					separator = form.getComponentValue("Separator");
					saveConfig();
				}

			});

			final JCheckBox quoteComponent = form.appendCheckBox("Quote", "quote values", quoteValues);
			quoteComponent.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					quoteValues = ((JCheckBox) form.getComponent("Quote")).isSelected();
					saveConfig();
				}
			});

			final JCheckBox trimComponent = form.appendCheckBox("Trim", "trim values", trimValues);
			trimComponent.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					trimValues = ((JCheckBox) form.getComponent("Trim")).isSelected();
					saveConfig();
				}
			});

			final JCheckBox appendComponent = form.appendCheckBox("Append", "append to existing file", appendMode);
			appendComponent.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					appendMode = ((JCheckBox) form.getComponent("Append")).isSelected();
					saveConfig();
				}
			});

			final JTextField encondingComponent = form.appendTextField("Encoding", "Which encoding to use");
			encondingComponent.setColumns(10);
			encondingComponent.getDocument().addDocumentListener(new DocumentListenerAdapter()
			{
				public void update(Document arg0)
				{
					encoding = form.getComponentValue("Encoding");
					saveConfig();
				}

			});

			// The check boxes already got their initial state when they were created, so only the
			// text fields are filled here.
			form.setComponentValue("File", fileNameProperty.getPropertyValue());
			form.setComponentValue("Encoding", encoding);
			form.setComponentValue("Separator", separator);

			panel.add(new JScrollPane(form.getPanel()));
		}

		return panel;
	}

	/**
	 * Only drops the writer reference, so the next save opens the file afresh for this run; any
	 * earlier writer is not closed here.
	 */
	@Override
	public void prepare(TestCaseRunner testRunner, TestCaseRunContext context)
	{
		csvWriter = null;
	}

	/**
	 * Expands the file name against the run context and remembers it in lastFileName, which save
	 * compares against. It then creates any missing parent directories and opens a stream that
	 * appends or truncates according to appendMode.
	 */
	private void openWriter(TestCaseRunContext context)
	{
		try
		{
			String fileName = fileNameProperty.expand(context);
			lastFileName = fileName;

			File file = new File(fileName);

			if (!file.exists() && file.getParentFile() != null && !file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}

			// With quoting off, NO_QUOTE_CHARACTER makes CSVWriter write values without
			// surrounding quotes.
			char quoteChar = quoteValues ? '"' : CSVWriter.NO_QUOTE_CHARACTER;

			// The separator is text typed in the form, so the two-character escapes \t and \n
			// become real tab and newline characters, and an empty value falls back to a comma.
			// Only the first character is passed on below, so a separator of ";;" writes ';'.
			String sep = separator;
			if (sep.equals("\\t"))
			{
				sep = "\t";
			}
			else if (sep.equals("\\n"))
			{
				sep = "\n";
			}
			else if (sep.isEmpty())
				sep = ",";
			// Charset.forName throws for an unknown or illegal encoding name, and the catch below
			// passes that exception on unchanged.
			Charset charset = Charset.forName(encoding);
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, appendMode), charset);
			// Rows end with the platform line separator, or with "\r\n" if that property is unset.
			csvWriter = new CSVWriter(writer, sep.charAt(0), quoteChar, System.getProperty("line.separator", "\r\n"));
		}
		catch (Throwable ex)
		{
			// Checked exceptions, such as a file that cannot be opened, are
			// passed on without wrapping.
			throw rethrow(ex);
		}
	}

	/**
	 * The step's property names set the column order, and a name missing from the map gives an
	 * empty cell. For example, names [a, b] with the map {b=" x "} and trimming on produce the row
	 * "", "x".
	 */
	@Override
	public synchronized boolean save(TestCaseRunner testRunner, TestCaseRunContext context, StringToStringMap properties)
	{
		if (csvWriter == null)
		{
			openWriter(context);
		}
		else
		{
			String fileName;
			// A new file is opened only when the expanded name is non-empty and differs from the
			// last one opened. The old writer is closed first through finish, so a file name that
			// expands differently per row spreads the output across several files.
			if (lastFileName != null && StringUtils.hasContent(fileName = fileNameProperty.expand(context))
					&& !lastFileName.equals(fileName))
			{
				finish(testRunner, context);
				openWriter(context);
			}
		}

		String[] propertyNames = getDataSinkStep().getPropertyNames();
		StringList values = new StringList();
		for (int c = 0; c < propertyNames.length; c++)
		{
			String str = properties.get(propertyNames[c], "");
			if (trimValues && str.length() > 0)
			{
				str = str.trim();
			}
			values.add(str);
		}

		csvWriter.writeNext(values.toStringArray());
		try
		{
			// Flushing after every row puts each row on disk even if the run stops before finish
			// closes the writer.
			csvWriter.flush();
		}
		catch (IOException ex)
		{
			throw rethrow(ex);
		}
		return true;
	}

	/**
	 * Only the fileName setting is reported as holding property expansions.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "fileName"));
		return result.toArray(new PropertyExpansion[result.size()]);
	}

	public String getFileName()
	{
		return fileNameProperty.expand();
	}

	/**
	 * When a form is open, the value goes into the text field, whose document listener stores and
	 * saves it; otherwise the property is set and saved directly.
	 */
	public void setFileName(String filename)
	{
		if (form != null)
		{
			form.setComponentValue("File", filename);
		}
		else
		{
			fileNameProperty.set(filename);
			saveConfig();
		}
	}

	/**
	 * Calls the base finish first, then closes and clears the writer. A failure while closing is
	 * logged rather than thrown.
	 */
	@Override
	public synchronized void finish(TestCaseRunner testRunner, TestCaseRunContext context)
	{
		super.finish(testRunner, context);
		try
		{
			if (csvWriter != null)
			{
				csvWriter.close();
				csvWriter = null;
			}
		}
		catch (IOException e)
		{
			SoapUI.logError(e);
		}
	}

	@Override
	public void resolve(ResolveContext<?> context)
	{
		super.resolve(context);
		fileNameProperty.resolveFile(context, "Missing DataSink File", null, null, true);
	}

	/**
	 * Reports the file path as an external dependency of the step.
	 */
	@Override
	public void addExternalDependency(List<ExternalDependency> result)
	{
		result.add(new PathPropertyExternalDependency(fileNameProperty));
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is unchecked and erased, so the original throwable is thrown as it is. Callers
		// write "throw rethrow(ex)" only so that the compiler treats that branch as ending.
		throw (T) thrown;
	}
}
