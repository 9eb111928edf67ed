/*
 * Supplies data-source rows from XML held in a property of another test step in the same test
 * case. load expands the row XPath, parses the source property and caches the matching nodes, then
 * next returns one map per node, with a value for each column XPath read relative to that node.
 * The source step, property, row path and column paths are read and written through load(reader)
 * and save, and the Swing form built by getComponent edits these same fields and saves after each
 * change. A property listener keeps columnPaths aligned index-for-index with the data-source
 * step's ordered property names.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceImpl;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.ListDataListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.eviware.soapui.support.components.TestStepComboBoxModel;
import com.eviware.soapui.support.components.TestStepPropertyComboBoxModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.text.Document;

import org.apache.xmlbeans.XmlObject;

public class XmlDataSource extends AbstractDataSource {
	public static final String TYPE = "XML";

	private String sourceStepName;

	/**
	 * Raw row XPath as configured; it may contain property expansions, which are resolved into
	 * expandedRowPath on each load.
	 */
	private String rowPath;
	/**
	 * One XPath per data-source property, relative to a row node; entry c is stored under
	 * columnNames.get(c) in next and is kept at the same index as orderedPropertyNames.
	 */
	private List<String> columnPaths = new ArrayList<String>();
	/**
	 * Nodes selected by the row path; null means not loaded, which is the state prepare resets to.
	 */
	private XmlObject[] rowObjects;
	/**
	 * Index of the next row for next to return; load resets it to zero.
	 */
	private int rowIndex;
	private JPanel component;
	private StringListFormComponent columnPathsComponent;
	private JComboBox sourceStepComboBox;
	private JTextArea rowPathTextArea;
	private final InternalTestPropertyListener propertyListener = new InternalTestPropertyListener();
	private String sourceProperty;
	/**
	 * List taken from the step in init and changed in place by the property listener, so both
	 * lists must be updated together.
	 */
	private List<String> orderedPropertyNames;
	private JComboBox sourcePropertyComboBox;
	private SimpleForm form;
	private String expandedRowPath;
	/**
	 * Namespace declarations taken from the expanded row path and prefixed to every column XPath
	 * in next, so column paths can use the row path's prefixes.
	 */
	private String namespaces;
	private TestStepComboBoxModel stepModel;
	private TestStepPropertyComboBoxModel propertyModel;

	public XmlDataSource() {
		super(TYPE, "Extracts properties from an XML Property");
	}

	public void prepare(TestCaseRunner testRunner, TestCaseRunContext context, List<String> columnNames) {
		// Clearing the rows makes isLoaded false, so a fresh load is needed for each run.
		this.rowObjects = null;
	}

	public void load(TestCaseRunner testRunner, TestCaseRunContext context, List<String> columnNames) {
		this.rowIndex = 0;

		// Expanded against the run context on every load, so the row path can depend on values set
		// during the run.
		expandedRowPath = PropertyExpander.expandProperties(context, rowPath);
		namespaces = XmlUtils.extractNamespaces(expandedRowPath);

		try {
			TestStep testStep = testRunner.getTestCase().getTestStepByName(sourceStepName);
			if (testStep != null) {
				String value = testStep.getPropertyValue(sourceProperty);
				// A null, empty or whitespace-only property value counts as missing.
				if (value != null && value.trim().length() > 0) {
					XmlObject targetXml = XmlUtils.createXmlObject(value);
					// selectPath gives every matching node; with no matches the source is loaded
					// but at once exhausted.
					rowObjects = targetXml.selectPath(expandedRowPath);
				} else {
					throw new Exception("Missing property [" + sourceProperty + "] in XmlDataSource");
				}
			} else {
				throw new Exception("Missing testStep [" + sourceStepName + "] in XmlDataSource");
			}
		} catch (Throwable e) {
			// Any failure, including an XML parse error or the checked exceptions above, is
			// rethrown unchanged without a throws clause.
			throw sneakyThrow(e);
		}
	}

	public boolean isLoaded() {
		return rowObjects != null;
	}

	public JComponent getPreparedProperties() {
		return null;
	}

	public boolean isExhausted() {
		// Before load this is false even though next would return null.
		return rowObjects != null && rowIndex >= rowObjects.length;
	}

	public synchronized StringToStringMap next(TestCaseRunner testRunner, TestCaseRunContext context,
			List<String> columnNames) {
		// Returns null both before load and after the last row.
		if (rowObjects == null || rowIndex >= rowObjects.length) {
			return null;
		}

		StringToStringMap result = new StringToStringMap();

		// With null column names no values are read, but the row is still consumed and an empty
		// map returned.
		if (columnNames != null) {
			XmlObject row = rowObjects[rowIndex];
			for (int c = 0; c < columnPaths.size(); c++) {
				// Each column path is expanded again for every row.
				String cp = PropertyExpander.expandProperties(context, columnPaths.get(c));
				try {
					String value = XmlUtils.selectFirstNodeValue(row, namespaces + cp);
					// columnNames.get(c) sits inside the try, so a column path with no matching
					// column name fails here and is logged like a failed selection.
					result.put(columnNames.get(c), value);
				} catch (RuntimeException e) {
					// A failing column is logged and left out of the map; the remaining columns
					// are still read.
					SoapUI.logError(e);
				}
			}
		}

		// Advances even if some columns failed, so a bad row is never returned twice.
		rowIndex++;
		return result;
	}

	@Override
	public void init(DataSourceConfig config, WsdlDataSourceTestStep dataSourceStep) {
		// Captured before super.init because load(reader) pads columnPaths from this list and
		// would fail on null.
		orderedPropertyNames = dataSourceStep.getOrderedPropertyNames();
		dataSourceStep.addTestPropertyListener(propertyListener);

		super.init(config, dataSourceStep);
	}

	@Override
	public void release() {
		// Stops the listener from editing columnPaths after release; the combo models exist only
		// if getComponent was called, hence the null checks.
		getDataSourceStep().removeTestPropertyListener(propertyListener);
		if (propertyModel != null) {
			propertyModel.release();
		}
		if (stepModel != null) {
			stepModel.release();
		}
		super.release();
	}

	@Override
	public JComponent getComponent() {
		// The panel is built once and cached; later calls return the same instance.
		if (component == null) {
			component = new JPanel(new BorderLayout());

			form = new SimpleForm();
			form.addSpace(5);

			stepModel = new TestStepComboBoxModel(getTestCase());
			sourceStepComboBox = form.appendComboBox("Source Step", stepModel, "Source step to select from");
			// The stored name is selected before the listener is added, so the initial selection
			// does not rewrite the configuration.
			sourceStepComboBox.setSelectedItem(sourceStepName);
			sourceStepComboBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent arg0) {
					sourceStepName = (String) sourceStepComboBox.getSelectedItem();
					// An unknown step name leaves the property model on its previous step, but the
					// new name is still saved.
					WsdlTestStep testStep = getTestCase().getTestStepByName(sourceStepName);
					if (testStep != null) {
						propertyModel.setTestStep(testStep);
					}

					saveConfig();
				}
			});

			// The lookup may return null when no step has this name; the property model is then
			// created with null.
			WsdlTestStep wsdlTestStep = getDataSourceStep().getTestCase().getTestStepByName(
					sourceStepName);
			propertyModel = new TestStepPropertyComboBoxModel(wsdlTestStep);
			sourcePropertyComboBox = form.appendComboBox("Source Property", propertyModel,
					"Source Property to select from");
			sourcePropertyComboBox.setSelectedItem(sourceProperty);
			sourcePropertyComboBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent arg0) {
					sourceProperty = (String) sourcePropertyComboBox.getSelectedItem();
					saveConfig();
				}
			});

			rowPathTextArea = new JUndoableTextArea(80, 5);
			rowPathTextArea.setText(rowPath);
			PropertyExpansionPopupListener.enable(rowPathTextArea, getDataSourceStep());

			// Every edit of the text copies it into rowPath and saves the configuration.
			rowPathTextArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				public void update(Document document) {
					rowPath = rowPathTextArea.getText();
					saveConfig();
				}
			});

			JScrollPane scrollPane = new JScrollPane(rowPathTextArea);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(scrollPane, BorderLayout.CENTER);

			Box vbox = new Box(BoxLayout.Y_AXIS);
			vbox.add(new JButton(new SelectRowXPathAction()));
			vbox.add(Box.createVerticalGlue());
			vbox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

			panel.add(vbox, BorderLayout.EAST);
			panel.setPreferredSize(new Dimension(900, 100));

			form.setRowAlignment("fill", "pref", "grow");
			form.append("Row XPath", panel);

			columnPathsComponent = new StringListFormComponent("XPath selections for each property", true);
			columnPathsComponent.addButton(new SelectColumnXPathAction(), true);
			columnPathsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
			columnPathsComponent.setPreferredSize(new Dimension(900, 100));
			// Any change to the list replaces columnPaths wholesale with the component's data,
			// then saves.
			columnPathsComponent.getList().getModel().addListDataListener(new ListDataListenerAdapter() {
				@Override
				protected void update(ListDataEvent arg0) {
					columnPaths.clear();
					columnPaths.addAll(Arrays.asList(columnPathsComponent.getData()));
					saveConfig();
				}
			});
			form.append("Column XPaths", columnPathsComponent);

			component.add(form.getPanel());
		}

		return component;
	}

	@Override
	protected void load(XmlObjectConfigurationReader reader) {
		// Only the step name is trimmed; property name and row path are kept as written.
		sourceStepName = reader.readString("sourceStep", "").trim();
		sourceProperty = reader.readString("sourceProperty", "");
		rowPath = reader.readString("rowPath", "");
		// Appends to the list rather than replacing it.
		columnPaths.addAll(Arrays.asList(reader.readStrings("columnPath")));

		// Pads with defaults so every property has a column path, e.g. one saved path and
		// properties a, b, c adds "b/text()" and "c/text()".
		while (columnPaths.size() < orderedPropertyNames.size()) {
			columnPaths.add(orderedPropertyNames.get(columnPaths.size()) + "/text()");
		}
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder builder) {
		builder.add("sourceStep", sourceStepName);
		builder.add("sourceProperty", sourceProperty);
		builder.add("rowPath", rowPath);
		builder.add("columnPath", columnPaths.toArray(new String[columnPaths.size()]));
	}

	private final class InternalTestPropertyListener extends TestPropertyListenerAdapter {
		/**
		 * A new property gets a default path of its name plus "/text()" at the end, matching its
		 * position at the end of the ordered names.
		 */
		public final void propertyAdded(String name) {
			columnPaths.add(name + "/text()");
			orderedPropertyNames.add(name);

			if (columnPathsComponent != null) {
				columnPathsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
			}
		}

		@Override
		public final void propertyRemoved(String name) {
			// The name must be in orderedPropertyNames; its index removes the matching entry from
			// both lists.
			int ix = orderedPropertyNames.indexOf(name);
			columnPaths.remove(ix);
			orderedPropertyNames.remove(ix);

			if (columnPathsComponent != null) {
				columnPathsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
			}
		}

		public final void propertyMoved(String name, int oldIndex, int newIndex) {
			// Remove then insert in both lists keeps them aligned, e.g. paths [a, b, c] moved from
			// 0 to 2 become [b, c, a].
			String cp = columnPaths.remove(oldIndex);
			orderedPropertyNames.remove(oldIndex);
			columnPaths.add(newIndex, cp);
			orderedPropertyNames.add(newIndex, name);

			if (columnPathsComponent != null) {
				columnPathsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
			}
		}
	}

	private class SelectRowXPathAction extends AbstractAction {
		public SelectRowXPathAction() {
			super("Select..");
			putValue(Action.SHORT_DESCRIPTION, "Prompts to select the row XPath expression "
					+ "if the specified property holds an XML Value");
		}

		public void actionPerformed(ActionEvent e) {
			WsdlTestStep wsdlTestStep = getTestCase().getTestStepByName(sourceStepName);
			// Both the step and its property must exist before the XML can be offered for
			// selection.
			if (wsdlTestStep == null || wsdlTestStep.getProperty(sourceProperty) == null) {
				UISupport.showErrorMessage("Missing row property");
			} else {
				TestProperty property = wsdlTestStep.getProperty(sourceProperty);

				String value = property.getValue();
				// An empty current value falls back to the property's default value.
				if (StringUtils.isNullOrEmpty(value)) {
					value = property.getDefaultValue();
				}

				if (StringUtils.isNullOrEmpty(value)) {
					UISupport.showErrorMessage("Row property is empty..");
				} else {
					try {
						// Parsed first only so that non-XML content fails into the catch below
						// before the dialog opens.
						XmlUtils.createXmlObject(value);
						String selectedPath = NodePathSelectDialog.selectNodePath("Select Row XPath",
								"Select XPath expression for row selection", value, rowPath, PathLanguage.XPATH);

						if (selectedPath != null) {
							// Setting the text fires the document listener, which updates rowPath
							// and saves.
							rowPathTextArea.setText(selectedPath);
						}
					} catch (Exception e1) {
						UISupport.showErrorMessage("Failed to select XPath for row property value [" + value + "]");
					}
				}
			}
		}
	}

	private class SelectColumnXPathAction extends AbstractAction {
		public SelectColumnXPathAction() {
			super("Select..");
			putValue(Action.SHORT_DESCRIPTION, "Prompts to select the column XPath expression for the selected column");
		}

		public void actionPerformed(ActionEvent e) {
			JList list = columnPathsComponent.getList();
			int ix = list.getSelectedIndex();
			// A column must be selected in the list, since the chosen path replaces that entry.
			if (ix == -1) {
				UISupport.showErrorMessage("No column-path selected");
				return;
			}

			DefaultListModel model = (DefaultListModel) list.getModel();

			WsdlTestStep wsdlTestStep = getTestCase().getTestStepByName(sourceStepName);
			if (wsdlTestStep == null || wsdlTestStep.getProperty(sourceProperty) == null) {
				UISupport.showErrorMessage("Missing row property");
			} else {
				TestProperty property = wsdlTestStep.getProperty(sourceProperty);

				String value = property.getValue();
				if (StringUtils.isNullOrEmpty(value)) {
					value = property.getDefaultValue();
				}

				if (StringUtils.isNullOrEmpty(value)) {
					UISupport.showErrorMessage("Row property is empty..");
				} else {
					try {
						XmlUtils.createXmlObject(value);
						String selectedPath = NodePathSelectDialog.selectNodePath("Select Column XPath",
								"Select XPath expression for column selection", value, rowPath, PathLanguage.XPATH);

						if (selectedPath != null) {
							// The column path is made relative by cutting off the row path, so the
							// chosen node must lie under the current row path text.
							if (!selectedPath.startsWith(rowPath)) {
								UISupport.showErrorMessage("Column xpath must start with RowPath expression");
							} else {
								// E.g. row path "//item" and selection "//item[2]/name" leave
								// "[2]/name"; the leading predicate up to the first ']' is dropped
								// giving "/name", then the slash giving "name".
								String columnXPath = selectedPath.substring(rowPath.length()).trim();

								int cx = columnXPath.indexOf(']');
								if (columnXPath.startsWith("[") && cx != -1) {
									columnXPath = columnXPath.substring(cx + 1);
								}

								if (columnXPath.startsWith("/")) {
									columnXPath = columnXPath.substring(1);
								}

								// Replacing the model element fires the list listener, which
								// rewrites columnPaths and saves.
								model.setElementAt(columnXPath, ix);
							}
						}
					} catch (Exception e1) {
						UISupport.showErrorMessage("Failed to select XPath for row property value [" + value + "]");
					}
				}
			}
		}
	}

	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		// Only the row path is scanned for property expansions; column paths are not reported.
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceStep(), this, "rowPath"));

		return result.toArray(new PropertyExpansion[result.size()]);
	}

	public XPathReference[] getXPathReferences() {
		List<XPathReference> result = new ArrayList<XPathReference>();

		// References are returned only when a row path is set and the source step and property
		// both exist; otherwise the array is empty.
		if (StringUtils.hasContent(rowPath)) {
			TestStep testStep = getDataSourceStep().getTestCase().getTestStepByName(sourceStepName);
			if (testStep != null) {
				TestProperty property = testStep.getProperty(sourceProperty);
				if (property != null) {
					result.add(new XPathReferenceImpl("Row XPath for XmlDataSource in " + getDataSourceStep().getName(),
							property, this, "rowPath"));

					for (int c = 0; c < columnPaths.size(); c++) {
						// Each column path is exposed through a ColumnXPathValue wrapper whose
						// "value" property reads and writes that slot.
						result.add(new XPathReferenceImpl("Column XPath for XmlDataSource in "
								+ getDataSourceStep().getName(), property, new ColumnXPathValue(c), "value"));
					}
				}
			}
		}

		return result.toArray(new XPathReference[result.size()]);
	}

	/**
	 * Adapts one columnPaths slot to a value getter and setter; the index is fixed at creation and
	 * refers to whatever entry sits at that position.
	 */
	public class ColumnXPathValue {
		private final int index;

		public ColumnXPathValue(int index) {
			this.index = index;
		}

		public String getValue() {
			return columnPaths.get(index);
		}

		public void setValue(String value) {
			// Writing a value refreshes the list component, if built, and persists the change.
			columnPaths.set(index, value);
			if (columnPathsComponent != null) {
				columnPathsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
			}
			saveConfig();
		}
	}

	public String getRowPath() {
		return rowPath;
	}

	public void setRowPath(String rowPath) {
		// Setting the text also fires the document listener, which assigns rowPath and saves
		// before the lines below do the same.
		if (rowPathTextArea != null) {
			rowPathTextArea.setText(rowPath);
		}
		this.rowPath = rowPath;
		saveConfig();
	}

	/**
	 * Adds no dependencies; the XML comes from another step's property, not from a file.
	 */
	public void addExternalDependency(List<ExternalDependency> dependencies) {

	}

	// Rethrows any throwable unchanged without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown as is; the
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
