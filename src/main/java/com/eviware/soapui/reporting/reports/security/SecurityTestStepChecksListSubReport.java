/*
 * Builds a sub-report listing the test steps of a security test that can be secured, each wrapped
 * together with the security test. The constructor keeps the security test and registers the
 * instance as a run listener. beforeRun empties the list and afterOriginalStep appends one wrapper
 * per securable step, so the rows describe the latest run only. buildDataSource exposes the list
 * to JasperReports, and release empties it and unregisters the listener. The remaining callbacks
 * do nothing.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.SecurityTestStepCheckListWrapper;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.check.AbstractSecurityCheck;
import com.eviware.soapui.security.result.SecurityCheckRequestResult;
import com.eviware.soapui.security.result.SecurityCheckResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SecurityTestStepChecksListSubReport extends
		AbstractExportableJasperSubReport<SecurityTest> implements
		SecurityTestRunListener {
	public static final String ID = "SecurityTestStepCheckList";

	/**
	 * Same object as the model item given to the constructor; each wrapper is built with it.
	 */
	private SecurityTest securityTest;
	/**
	 * Filled during a run by afterOriginalStep and read by buildDataSource.
	 */
	private List<SecurityTestStepCheckListWrapper> wrappers = new ArrayList<SecurityTestStepCheckListWrapper>();

	public SecurityTestStepChecksListSubReport(SecurityTest target) {
		super(target, ID, false);
		this.securityTest = target;
		// Must be matched by the removal in release, or the security test keeps notifying this
		// sub-report.
		target.addSecurityTestRunListener(this);
	}

	@Override
	public JRDataSource buildDataSource(SecurityTest securityTest) {
		// Ignores its argument and reads the wrappers list, passing the same two nested property
		// names as the check results sub-report.
		return new ExportableJRBeanCollectionDataSource<SecurityTestStepCheckListWrapper>(
				wrappers, SecurityTestStepCheckListWrapper.class,
				"securityScanRequest", "securityScanResult");
	}

	@Override
	public void clear() {
		super.clear();
		// Empties the rows in addition to the superclass state.
		wrappers.clear();
	}

	@Override
	public void release() {
		// Clears the rows, releases the superclass, then detaches from the security test.
		clear();
		super.release();
		getModelItem().removeSecurityTestRunListener(this);
	}

	@Override
	public void beforeRun(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext) {
		// Drops wrappers from an earlier run so that steps from two runs are not mixed.
		wrappers.clear();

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

	/**
	 * Check results are not recorded here; rows come only from afterOriginalStep.
	 */
	@Override
	public void afterSecurityCheck(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext, SecurityCheckResult checks) {

	}

	@Override
	public void afterSecurityCheckRequest(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext,
			SecurityCheckRequestResult securityCheckRequestResult) {

	}

	@Override
	public void afterOriginalStep(TestCaseRunner testRunner,
			SecurityTestRunContext securityContext,
			SecurityTestStepResult result) {
		// Only steps that AbstractSecurityCheck accepts as securable get a row; the others are
		// skipped.
		if (AbstractSecurityCheck.isSecurable(result.getTestStep())) {
			// One wrapper is added per call, so a step reported twice in one run appears twice.
			wrappers.add(new SecurityTestStepCheckListWrapper(result.getTestStep(), this.securityTest));
		}

	}
}
