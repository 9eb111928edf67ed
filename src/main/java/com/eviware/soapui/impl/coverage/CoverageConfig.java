/*
 * Holds the coverage options for a project, or the global settings when no project is found, and
 * answers per-value and per-node questions while coverage is calculated. The two boolean options
 * are read from Settings on every call. Excluded elements and multi values are also parsed into an
 * in-memory set and map, which the lookup methods use. Each setter writes through to Settings
 * while the updating flag is raised, and set() returns true without acting while that flag is up.
 * Generic form code can drive it through set() using the field-name constants.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.settings.SettingsImpl;
import com.eviware.soapui.impl.wsdl.support.xsd.SettingUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Node;

@AForm(name = "Coverage Options", description = "Configure coverage options for the project", helpUrl = "http://www.docs.example/Coverage/coverage-options.html")
public class CoverageConfig {

	/**
	 * Each constant is both the settings key and the form field name, and set() dispatches on
	 * these same strings.
	 */
	@AField(name = "Count Empty Values", description = "Count empty values as covered", type = AField.AFieldType.BOOLEAN)
	public final static String COUNT_EMPTY_VALUES = "Count Empty Values";

	@AField(name = "Count ? Values", description = "Count '?' values as covered", type = AField.AFieldType.BOOLEAN)
	public final static String COUNT_GENERATED_VALUES = "Count ? Values";

	@AField(name = "Excluded elements", description = "Elements to exclude in coverage calculation", type = AField.AFieldType.STRINGLIST)
	public final static String EXCLUDED_ELEMENTS = "Excluded elements";

	@AField(name = "Multi values", description = "Elements with multiple values to check", defaultValue = "day@http://example.com=MON,TUE,WED", type = AField.AFieldType.STRINGLIST)
	public final static String MULTI_VALUES = "Multi values";

	/**
	 * Project settings, global settings, or a fresh SettingsImpl from the no-argument constructor;
	 * it holds the stored form of every option except ignoreFailures.
	 */
	private Settings settings;

	private boolean ignoreFailures = false;
	private HashSet<QName> excludedTypes = new HashSet<QName>();
	private Map<QName, String[]> multiValuesMap = Collections.emptyMap();
	/**
	 * Raised while a setter writes to settings; it is volatile, so a set() call on another thread
	 * sees it too.
	 */
	private volatile boolean updating = false;

	/**
	 * Parses the stored multi values and excluded elements here, so the lookups match the settings
	 * from the start. A null model, or one with no project, falls back to the global settings.
	 */
	public CoverageConfig(ModelItem model) {
		super();
		final Project project = model == null ? null : ModelSupport
				.getModelItemProject(model);
		settings = project == null ? SoapUI.getSettings() : project
				.getSettings();
		parseMultiValues(settings.getString(MULTI_VALUES, null));
		parseExcludedTypes(settings.getString(EXCLUDED_ELEMENTS, null));
	}

	/**
	 * Uses new standalone settings and parses nothing, so the excluded set and the multi-value map
	 * start empty.
	 */
	public CoverageConfig() {
		super();
		settings = new SettingsImpl();
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * Returns true for any of the four known names, including while updating, when the call is
	 * dropped; any other name returns false. Boolean values go through Boolean.parseBoolean, so
	 * anything but "true" in any case becomes false.
	 */
	public boolean set(String name, String value) {
		if (updating)
			return true;
		if (COUNT_EMPTY_VALUES.equals(name)) {
			setEmptyValuesCovered(Boolean.parseBoolean(value));
			return true;
		} else if (COUNT_GENERATED_VALUES.equals(name)) {
			setGeneratedValuesCovered(Boolean.parseBoolean(value));
			return true;
		} else if (EXCLUDED_ELEMENTS.equals(name)) {
			setExcludedTypes(value);
			return true;
		} else if (MULTI_VALUES.equals(name)) {
			setMultiValues(value);
			return true;
		}
		return false;
	}

	public boolean isIgnoreFailures() {
		return ignoreFailures;
	}

	/**
	 * Kept only in this object and never written to settings.
	 */
	public void setIgnoreFailures(boolean ignoreFailures) {
		if (ignoreFailures == isIgnoreFailures())
			return;
		this.ignoreFailures = ignoreFailures;
	}

	public boolean isGeneratedValuesCovered() {
		return settings.getBoolean(COUNT_GENERATED_VALUES);
	}

	/**
	 * Skips the write when the value is unchanged, so an equal value never touches settings.
	 */
	public void setGeneratedValuesCovered(boolean b) {
		if (b == isGeneratedValuesCovered())
			return;
		updating = true;
		try {
			settings.setBoolean(COUNT_GENERATED_VALUES, b);
		} finally {
			updating = false;
		}
	}

	public boolean isEmptyValuesCovered() {
		return settings.getBoolean(COUNT_EMPTY_VALUES);
	}

	public void setEmptyValuesCovered(boolean b) {
		if (b == isEmptyValuesCovered())
			return;
		updating = true;
		try {
			settings.setBoolean(COUNT_EMPTY_VALUES, b);
		} finally {
			updating = false;
		}
	}

	/**
	 * Whitespace-only counts as empty, so "  " follows the empty-values option. Only an exact "?"
	 * follows the generated-values option, so " ? " counts as covered.
	 */
	public boolean valueIsCovered(String value) {
		if (value == null || value.trim().equals("")) {
			return isEmptyValuesCovered();
		} else if (value.equals("?")) {
			return isGeneratedValuesCovered();
		}
		return true;
	}

	/**
	 * Updates the parsed set before storing the raw string, so isExcludedType stays in step with
	 * the stored value.
	 */
	public void setExcludedTypes(String typeName) {
		updating = true;
		try {
			parseExcludedTypes(typeName);
			settings.setString(EXCLUDED_ELEMENTS, typeName);
		} finally {
			updating = false;
		}
	}

	/**
	 * Replaces the set's contents but keeps the same HashSet instance.
	 */
	private void parseExcludedTypes(String typeName) {
		final Collection<QName> collection = SettingUtils
				.string2QNames(typeName);
		excludedTypes.clear();
		excludedTypes.addAll(collection);
	}

	public String getExcludedTypes() {
		return settings.getString(EXCLUDED_ELEMENTS, null);
	}

	public boolean isExcludedType(QName typeQName) {
		return excludedTypes.contains(typeQName);
	}

	/**
	 * Nodes without a local name are never excluded; otherwise both namespace and local name must
	 * match an entry.
	 */
	public boolean isExcludedType(Node node) {
		if (node.getLocalName() == null)
			return false;
		final QName typeQName = new QName(node.getNamespaceURI(),
				node.getLocalName());
		return isExcludedType(typeQName);
	}

	public void setMultiValues(String values) {
		updating = true;
		try {
			parseMultiValues(values);
			settings.setString(MULTI_VALUES, values);
		} finally {
			updating = false;
		}
	}

	private void parseMultiValues(String values) {
		multiValuesMap = SettingUtils.string2QNameValues(values);
	}

	public String getMultiValues() {
		return settings.getString(MULTI_VALUES, null);
	}

	public Map<QName, String[]> getMultiValuesMap() {
		return multiValuesMap;
	}

	private String[] findMultiValues(QName qName) {
		return multiValuesMap.get(qName);
	}

	/**
	 * Only element and attribute nodes that have a local name can match; any other node type, or
	 * an empty map, gives null.
	 */
	final String[] findMultiValuesForNode(Node node) {
		if (multiValuesMap.isEmpty())
			return null;
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
		case Node.ATTRIBUTE_NODE:
			if (node.getLocalName() == null)
				return null;
			final QName qName = new QName(node.getNamespaceURI(),
					node.getLocalName());
			return findMultiValues(qName);
		}
		return null;

	}

	/**
	 * new QName(name) has an empty namespace, so only entries stored without a namespace can
	 * match.
	 */
	final String[] findMultiValuesByName(String name) {
		if (multiValuesMap.isEmpty())
			return null;
		final QName qName = new QName(name);
		return findMultiValues(qName);
	}

}
