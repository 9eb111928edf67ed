/*
 * Reloads one test case from the project's saved split files and swaps the loaded configuration
 * into its suite in place of the current instance.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.support.loadsave.SplitProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class CompositeLoadTestCase extends AbstractSoapUIAction<WsdlTestCase> {

	public CompositeLoadTestCase() {
		super("Reload TestCase", "Reloads this test case");
	}

	@Override
	public void perform(WsdlTestCase target, Object param) {
		WsdlTestSuite testSuite = target.getTestSuite();
		// The cast requires the owning project to be a WsdlProjectPro; any other project type
		// throws ClassCastException here.
		WsdlProjectPro projectPro = (WsdlProjectPro) testSuite.getProject();
		TestCaseConfig loadTestCaseConfig = SplitProject.loadTestCase(projectPro.getPath(), testSuite.getName(),
				target.getName(), testSuite);
		// Runs only after loading returns, so a failed load leaves the existing test case
		// untouched.
		testSuite.replace(target, loadTestCaseConfig);
	}

}
