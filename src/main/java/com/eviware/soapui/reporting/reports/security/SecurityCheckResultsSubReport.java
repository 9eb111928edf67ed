/*
 * Collects the result of every security check from a security test run and exposes them as a
 * JasperReports data source for a sub-report. The constructor registers the instance as a run
 * listener on the security test. beforeRun empties the list and afterSecurityCheck appends one
 * result per finished check, so the data source reflects only the most recent run. release must be
 * called to empty the list and unregister the listener; the other run callbacks do nothing.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityCheckRequestResult;
import com.eviware.soapui.security.result.SecurityCheckResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SecurityCheckResultsSubReport extends
		AbstractExportableJasperSubReport<SecurityTest> implements
		SecurityTestRunListener {
	/**
	 * Report identifier passed to the superclass; it is the same string as
	 * SecurityCheckSubReportFactory.ID.
	 */
	public static final String ID = "SecurityCheckResults";
	/**
	 * Shared between the listener callbacks that fill it and buildDataSource, which reads it.
	 */
	private List<SecurityCheckResult> results = new ArrayList<SecurityCheckResult>();

	public SecurityCheckResultsSubReport(SecurityTest target) {
		super(target, ID, false);
		// Registration keeps this object attached to the security test until release removes it.
		target.addSecurityTestRunListener(this);
	}

	@Override
	public JRDataSource buildDataSource(SecurityTest securityTest) {
		// Wraps the collected results and passes the two nested property names along for export;
		// the securityTest argument is not used.
		return new ExportableJRBeanCollectionDataSource<SecurityCheckResult>(
				results, SecurityCheckResult.class, "securityScanRequest",
				"securityScanResult");
	}

	@Override
	public void clear() {
		super.clear();
		// Clearing the list here as well as in super.clear keeps the report from showing rows
		// after it has been cleared.
		results.clear();
	}

	@Override
	public void release() {
		// Clears the data first, then releases the superclass, then detaches from the security
		// test so no more results are added to a released report.
		clear();
		super.release();
		getModelItem().removeSecurityTestRunListener(this);
	}

	@Override
	public void afterSecurityCheck(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext, SecurityCheckResult checks) {
		// Called once per completed check, so a run of three checks leaves three entries in order.
		results.add(checks);

	}

	@Override
	public void beforeRun(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext) {
		// Empties results left from an earlier run so each run starts from an empty list.
		results.clear();

	}

	@Override
	public void afterRun(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext) {

	}

	@Override
	public void beforeStep(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext, TestStepResult result) {

	}

	@Override
	public void afterStep(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext, SecurityTestStepResult result) {

	}

	@Override
	public void beforeSecurityCheck(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext, SecurityCheck securityCheck) {

	}

	@Override
	public void afterSecurityCheckRequest(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext,
			SecurityCheckRequestResult securityCheckRequestResult) {

	}

	@Override
	public void afterOriginalStep(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext, SecurityTestStepResult result) {

	}

}
