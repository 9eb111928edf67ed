/*
 * Presents the project's report parameters as a mutable test property holder, so generic property
 * tables can edit them. Each property and listener method forwards to an
 * XmlBeansPropertiesTestPropertyHolder built over the config of project.getReportParameters();
 * besides that delegate the class keeps only references to the project and to the parameters.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.reporting.support.ReportParameters;

import java.util.List;
import java.util.Map;

public class ReportGlobalProperties implements MutableTestPropertyHolder
{

	private XmlBeansPropertiesTestPropertyHolder holder;
	private WsdlProjectPro project;
	private ReportParameters parameters;
	
	
	/**
	 * Property names, values and listeners are all held by the delegate, which is bound to the
	 * config of the parameters object read here at construction.
	 */
	public ReportGlobalProperties(WsdlProjectPro project){
		this.project = project;
		parameters = project.getReportParameters();
		
		if(holder==null)
			holder = new XmlBeansPropertiesTestPropertyHolder(this.project, parameters.getConfig());
		else 
			holder.resetPropertiesConfig(parameters.getConfig());
	}

	
	
	
	public TestProperty addProperty(String name)
	{
		return holder.addProperty(name);
	}

	public void moveProperty(String propertyName, int targetIndex)
	{
		holder.moveProperty(propertyName, targetIndex);
	}

	public TestProperty removeProperty(String propertyName)
	{
		return holder.removeProperty(propertyName);
	}

	public boolean renameProperty(String name, String newName)
	{
		return holder.renameProperty(name, newName);
	}

	public void addTestPropertyListener(TestPropertyListener listener)
	{
		holder.addTestPropertyListener(listener);
	}

	/**
	 * The model item comes from the delegate, which was constructed with the project.
	 */
	public ModelItem getModelItem()
	{
		return holder.getModelItem();
	}

	public Map<String, TestProperty> getProperties()
	{
		return holder.getProperties();
	}

	public String getPropertiesLabel()
	{
		return holder.getPropertiesLabel();
	}

	public TestProperty getProperty(String name)
	{
		return holder.getProperty(name);
	}

	public TestProperty getPropertyAt(int index)
	{
		return holder.getPropertyAt(index);
	}

	public int getPropertyCount()
	{
		return holder.getPropertyCount();
	}

	public String[] getPropertyNames()
	{
		return holder.getPropertyNames();
	}

	public String getPropertyValue(String name)
	{
		return holder.getPropertyValue(name);
	}

	public boolean hasProperty(String name)
	{
		return holder.hasProperty(name);
	}

	public void removeTestPropertyListener(TestPropertyListener listener)
	{
		holder.removeTestPropertyListener(listener);
	}

	public void setPropertyValue(String name, String value)
	{
		holder.setPropertyValue(name, value);
	}
	public void setDefault(){
	}

	public List<TestProperty> getPropertyList()
	{
		return holder.getPropertyList();
	}
}
