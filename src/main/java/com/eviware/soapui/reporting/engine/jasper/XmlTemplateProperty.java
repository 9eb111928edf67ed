/*
 * Exposes a ReportTemplate that it creates itself as a renameable test property. Name, description
 * and value map to the template's name, description and data. Each setter fires a
 * PropertyChangeEvent with the old value and the value read back from the template. No listener
 * registration methods are defined here, so listeners must be added through the package-visible
 * changeSupport field.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.reporting.support.ReportTemplate;

import java.beans.PropertyChangeSupport;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * TestProperty wrapper around a ReportTemplate.
 */
public class XmlTemplateProperty implements TestProperty, RenameableTestProperty {


	PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
	ReportTemplate template = null;
	private ModelItem modelItem;

	public XmlTemplateProperty(ModelItem modelItem)
	{
		this.modelItem = modelItem;
		// Every property starts with its own new ReportTemplate; only code in this package can
		// swap it through the package-visible template field.
		template = new ReportTemplate();
		
	}
	
	
	@Override
	public String getDefaultValue() {
		return null;
	}

	@Override
	public String getDescription() {
		return template.getDescription();
	}

	@Override
	public ModelItem getModelItem() {

		return modelItem;
	}

	@Override
	public String getName() {

		return template.getName();
	}

	@Override
	public QName getType() {

		return null;
	}

	@Override
	public String getValue() {

		return template.getData();
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public void setValue(String value) {
		String oldValue = template.getData();
		template.setData(value);
		// The new value is read back from the template before firing, so listeners receive what
		// the template actually holds.
		changeSupport.firePropertyChange("value",  oldValue, template.getData());
	}


	@Override
	public void setName(String newName) {
		String oldName = template.getName();
		template.setName(newName);
		changeSupport.firePropertyChange("name", oldName, template.getName());
		
	}


	public void setDescription(String description) {
		String oldDes = template.getDescription();
		template.setDescription(description);
		changeSupport.firePropertyChange("description", oldDes, template.getDescription());
		
	}


	@Override
	public boolean isRequestPart() {

		return false;
	}


	@Override
	public SchemaType getSchemaType() {

		// The lookup uses getType, which here returns null.
		return XmlBeans.getBuiltinTypeSystem().findType(getType());
	}

}
