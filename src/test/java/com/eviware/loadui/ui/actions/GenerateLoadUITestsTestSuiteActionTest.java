/*
 * Checks that generating load tests from a suite makes one per test case, named after the case
 * with " LoadTest", that a repeated name gets a number suffix starting at 1, that each records a
 * test case as its source, and that an empty suite adds none.
 */
package com.eviware.loadui.ui.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ModelItem;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GenerateLoadUITestsTestSuiteActionTest
{
	@Test
	void createsOneLoadTestPerTestCaseWithUniqueNames()
	{
		WsdlProject project = new WsdlProject();
		WsdlTestSuite suite = project.addNewTestSuite("Suite");
		suite.addNewTestCase("Login");
		suite.addNewTestCase("Login");
		suite.addNewTestCase("Search");

		new GenerateLoadUITestsTestSuiteAction().perform(suite, null);

		// Two cases named Login give "Login LoadTest" and "Login LoadTest 1", in case order.
		assertEquals(List.of("Login LoadTest", "Login LoadTest 1", "Search LoadTest"),
				project.getLoadUITestList().stream().map(ModelItem::getName).toList());
		// Index 2 is the load test of the Search case.
		assertEquals("soapUIObjectSourceType_TestCase",
				project.getLoadUITestAt(2).getSettings().getString("soapUIObjectSourceType", null));

		// An empty suite creates nothing.
		new GenerateLoadUITestsTestSuiteAction().perform(project.addNewTestSuite("Empty"), null);
		assertEquals(3, project.getLoadUITestCount());
	}
}
