/*
 * Collects XmlTemplateProperty objects created by addProperty into a name-sorted map, each bound
 * to the model item given at construction. Apart from addProperty, the holder-interface methods
 * return null, false or zero, or do nothing, so added properties are reached only through the
 * package-visible properties field.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TemplatePropertyHolder implements MutableTestPropertyHolder {

	/**
	 * A TreeMap keyed by name, so iteration is in name order; adding a name that is already
	 * present replaces the earlier property.
	 */
	TreeMap<String, XmlTemplateProperty> properties = new TreeMap<String, XmlTemplateProperty>();
	private ModelItem modelItem;
	/**
	 * Modelitem for this template.
	 * @param modelItem
	 */
	public TemplatePropertyHolder( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}
	
	@Override
	public TestProperty addProperty(String name) {
		
		// Each property wraps its own new ReportTemplate. The name is set before the put so that
		// the map key equals the property's getName.
		XmlTemplateProperty xtp = new XmlTemplateProperty(modelItem);
		xtp.setName( name );
		properties.put( name, xtp);
		return xtp;
	}

	@Override
	public void addTestPropertyListener(TestPropertyListener listener) {
	}

	@Override
	public ModelItem getModelItem() {
		return null;
	}

	@Override
	public Map<String, TestProperty> getProperties() {
		return null;
	}

	@Override
	public String getPropertiesLabel() {
		return null;
	}

	@Override
	public TestProperty getProperty(String name) {
		return null;
	}

	@Override
	public TestProperty getPropertyAt(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	public String[] getPropertyNames() {
		return null;
	}

	@Override
	public String getPropertyValue(String name) {
		return null;
	}

	@Override
	public java.util.List<TestProperty> getPropertyList() {
		return null;
	}

	@Override
	public boolean hasProperty(String name) {
		return false;
	}

	@Override
	public void moveProperty(String name, int newIndex) {

	}

	@Override
	public TestProperty removeProperty(String name) {
		return null;
	}

	@Override
	public boolean renameProperty(String oldName, String newName) {
		return false;
	}

	@Override
	public void removeTestPropertyListener(TestPropertyListener listener) {

	}

	@Override
	public void setPropertyValue(String name, String value) {

	}

}
