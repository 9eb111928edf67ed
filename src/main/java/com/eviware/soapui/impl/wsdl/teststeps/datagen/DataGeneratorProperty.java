/*
 * Declares the contract for a property of a data-generator test step. The property is a registry
 * entry built from a DataGeneratorPropertyConfig and owned by a WsdlDataGeneratorTestStep, and it
 * can be renamed as a test property. Implementations expose a Swing editor component, a type name,
 * a generate mode and a shared flag.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.registry.RegistryEntry;

import javax.swing.JComponent;

public interface DataGeneratorProperty extends RegistryEntry<DataGeneratorPropertyConfig, WsdlDataGeneratorTestStep>,
		RenameableTestProperty
{
	/**
	 * There are exactly two modes, and getMode and setMode read and write them.
	 */
	public enum GenerateMode
	{
		READ, STEP
	}

	public abstract void resetConfigOnMove( DataGeneratorPropertyConfig propertyConfig );

	public abstract JComponent getComponent();

	public abstract void setName( String newName );

	public abstract String getTypeName();

	public abstract void release();

	public abstract GenerateMode getMode();

	public abstract boolean isShared();

	public abstract void setShared( boolean selected );

	public abstract void setMode( GenerateMode mode );

	public abstract void setTypeName( String selectedItem );

	public abstract DataGeneratorPropertyConfig getConfig();

	/**
	 * Receives the run context and runner of the test case, with finish as its counterpart.
	 */
	public void prepare( TestCaseRunContext context, TestCaseRunner runner );

	public abstract void finish();

	public String getCurrentValue();
}
