/*
 * Locks a test case by creating an empty marker file ".<name>.soapui.locked" in the directory that
 * CompositeProjectSaver returns for its test suite. The same file name is what later checks look
 * for. perform creates the marker only when hasLockFile finds none, and isTestCaseLocked exposes
 * that same check to callers.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class CompositeLockTestCase extends AbstractSoapUIAction<WsdlTestCase>
{
	public CompositeLockTestCase()
	{
		super("Lock Test Case", "Prevent others to change this test case");
	}

	public void perform(WsdlTestCase wtc, Object param)
	{
		WsdlTestSuite ts = wtc.getTestSuite();
		WsdlProjectPro pro = (WsdlProjectPro) ts.getProject();
		String dirPath = CompositeProjectSaver.getModelItemFile(ts).getPath();

		if (!hasLockFile(dirPath, wtc.getName()))
		{
			// For a test case named "Login" this creates "<suite dir>/.Login.soapui.locked".
			File lockFile = new File(dirPath + File.separator + "." + wtc.getName() + ".soapui.locked");
			try
			{
				// Errors are shown to the user.
				lockFile.createNewFile();
			}
			catch (IOException e)
			{
				UISupport.showErrorMessage(e);
			}
		}
	}

	/**
	 * Returns false when the path is missing or is not a directory; otherwise it lists only files
	 * carrying the lock prefix and suffix before checking for this test case's exact name.
	 */
	private static boolean hasLockFile(String dirPath, String testcaseName)
	{
		File dir = new File(dirPath);
		if (dir.exists() && dir.isDirectory())
		{
			File[] lockedFiles = dir.listFiles(new FileFilter()
			{
				public final boolean accept(File file)
				{
					String name = file.getName();
					if (name.startsWith(".") && name.endsWith(".soapui.locked"))
					{
						return true;
					}
					return false;
				}
			});

			// Matches only the lock file named "." + name + ".soapui.locked", so "A" matches ".A.soapui.locked"
			// and not ".X.A.soapui.locked".
			String compName = "." + testcaseName + ".";
			for (File file : lockedFiles)
			{
				if (file.getName().equals(compName + "soapui.locked"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gives the same directory-plus-name check as perform, so a case counts as locked exactly when
	 * its marker file exists.
	 */
	public static boolean isTestCaseLocked(WsdlTestCase wtc)
	{
		WsdlTestSuite ts = wtc.getTestSuite();
		WsdlProjectPro pro = (WsdlProjectPro) ts.getProject();
		String dirPath = CompositeProjectSaver.getModelItemFile(ts).getPath();

		return hasLockFile(dirPath, wtc.getName());
	}

}
