/*
 * Unlocks a test case by deleting a hidden marker file inside the path of the test suite's model
 * item file, but only after CompositeLockTestCase confirms the lock exists.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

public class CompositeUnLockTestCase extends AbstractSoapUIAction<WsdlTestCase> {

	public CompositeUnLockTestCase() {
		super("Unlock TestCase", "Unlock this test case");
	}

	@Override
	public void perform(WsdlTestCase target, Object param) {
		// Deletes the file with exactly the name the lock action creates. Nothing happens when the
		// test case is not locked.
		if (CompositeLockTestCase.isTestCaseLocked(target)) {
			WsdlTestSuite testSuite = target.getTestSuite();
			WsdlProjectPro projectPro = (WsdlProjectPro) testSuite.getProject();
			String path = CompositeProjectSaver.getModelItemFile(testSuite).getPath();
			// The name comes from the test case name, so a test case named Login maps to
			// .Login.soapui.locked under the suite's path; renaming the test case changes the file
			// looked for.
			File oldLockFile = new File(path + File.separator + "." + target.getName() + ".soapui.locked");
			oldLockFile.delete();
		}
	}

}
