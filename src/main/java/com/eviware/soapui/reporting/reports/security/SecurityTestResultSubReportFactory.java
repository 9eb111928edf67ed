/*
 * Collects run metrics for a security test by listening to its run events and shows them as a
 * metrics sub-report. The factory builds the sub-report only when the report's model item is a
 * SecurityTest. The nested sub-report registers itself as a run listener on construction, and its
 * callbacks update shared counters and timestamps. Each metric provider reads those fields only
 * when its value is requested, so the figures are those of the most recent run. Calling release
 * removes the listener.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.common.AbstractMetricProvider;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.support.SecurityTestRunListener;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Creates a report with metrics for a SecurityTest.
 *
 */

public class SecurityTestResultSubReportFactory extends AbstractSubReportFactory {

    /**
     * The constant id
     */
    public static final String ID = "SecurityTestMetrics";

    /**
     * Passes the display name, description and ID to the base factory, which uses ID to identify
     * this sub-report type.
     */
    public SecurityTestResultSubReportFactory() {
        super("SecurityTest Result Metrics", "Contains Metrics for the last run of the security test ", ID);
    }

    @Override
    public SubReport buildSubReport(ModelItemReport owner) {
        // Only security tests have these run events, so any other model item gets null instead of
        // a sub-report.
        if (owner.getModelItem() instanceof SecurityTest) {
            return new SecurityTestResultMetricsSubReport((SecurityTest) owner.getModelItem());
        }
        return null;
    }

    /**
     * Metrics Subreport for a securityTest
     */
    public static class SecurityTestResultMetricsSubReport extends
            MetricsSubReportFactory.MetricsSubReport<SecurityTest> implements SecurityTestRunListener {
        /**
         * These fields are written by the listener callbacks below and read by the metric
         * providers, so they hold the state of the last run seen by this listener.
         */
        long startTime;
        long endTime;
        long stepCount;
        long requestCount;
        private long failedCount;
        long alertCount;
        long scanCount;

        /**
         * Derived in afterRun as alerts per scan and alerts per request.
         */
        double totalAlertRate;
        double requestAlertRate;

        /**
         * DecimalFormat for calculated metrics
         */
        public static DecimalFormat alertRateFormat = new DecimalFormat( "#.##" );

        /**
         * Populates with Result Metrics
         *
         * @param test The securityTest
         */
        public SecurityTestResultMetricsSubReport(SecurityTest test) {
            super(test, ID);

            // From here on the test calls this object's callbacks during every run, until release
            // unregisters it.
            test.addSecurityTestRunListener(this);

            // Every provider is an anonymous class that reads the enclosing fields when asked for
            // its value, so the metrics reflect later runs and not the state at construction.
            addMetric("Result Metrics", new AbstractMetricProvider("Start Time", "wait.gif") {

                @Override
                public String getMetricValue() {
                    // Until beforeRun has been called, startTime is 0, so this shows the epoch in
                    // the local time zone.
                    return new Date(startTime).toString();
                }
            });

            addMetric("Result Metrics", new AbstractMetricProvider("End Time", "wait.gif") {

                @Override
                public String getMetricValue() {
                    return new Date(endTime).toString();
                }
            });

            addMetric("Result Metrics", new AbstractMetricProvider("Time Taken", "wait.gif") {

                @Override
                public String getMetricValue() {
                    // The difference between the two millisecond stamps, e.g. a start of 1000 and
                    // an end of 1500 give "500 ms".
                    return String.valueOf(endTime - startTime) + " ms";
                }
            });

            addMetric("Result Metrics", new AbstractMetricProvider("TestStep Count",
                    ModelItemIconFactory.getIconPath(TestStep.class)) {

                @Override
                public String getMetricValue() {

                    return String.valueOf(stepCount);
                }
            });

            addMetric("Result Metrics", new AbstractMetricProvider("Scan Count",
                    ModelItemIconFactory.getIconPath(AbstractSecurityScan.class)) {

                @Override
                public String getMetricValue() {

                    return String.valueOf(scanCount);
                }
            });

            addMetric("Result Metrics", new AbstractMetricProvider("ScanRequests Count",
                    ModelItemIconFactory.getIconPath(SecurityTest.class)) {

                @Override
                public String getMetricValue() {

                    return String.valueOf(requestCount);
                }
            });

            addMetric("Result Metrics",
                    new AbstractMetricProvider("Alerts Count", ModelItemIconFactory.getIconPath(TestAssertion.class)) {

                        @Override
                        public String getMetricValue() {

                            return String.valueOf(alertCount);
                        }

                    });

            addMetric("Result Metrics", new AbstractMetricProvider("Total Alert Rate", null) {

                @Override
                public String getMetricValue() {

                    return alertRateFormat.format(totalAlertRate);
                }

            });

            addMetric("Result Metrics", new AbstractMetricProvider("Request Alert Rate", null) {

                @Override
                public String getMetricValue() {

                    return alertRateFormat.format(requestAlertRate);
                }

            });
        }

        @Override
        public void release() {
            // Unregistering first stops run events from updating a sub-report that is being
            // released.
            getModelItem().removeSecurityTestRunListener(this);
            super.release();
        }

        @Override
        public void afterOriginalStep(TestCaseRunner originalStep, SecurityTestRunContext originalStepContext,
                                      SecurityTestStepResult result) {

        }

        @Override
        public void afterRun(TestCaseRunner runner, SecurityTestRunContext context) {
            // Guards against division by zero; with alertCount 3 and scanCount 2 the rate is 1.5,
            // and with 12 requests the request rate is 0.25. When a count is 0, the rate keeps its
            // earlier value.
            if (scanCount != 0)
                totalAlertRate = (double) alertCount / scanCount;

            if (requestCount != 0)
                requestAlertRate = (double) alertCount / requestCount;

            // Paired with startTime from beforeRun to give the Time Taken metric.
            endTime = System.currentTimeMillis();
        }

        @Override
        public void afterSecurityScan(TestCaseRunner runner, SecurityTestRunContext context, SecurityScanResult result) {

            scanCount++;
        }

        @Override
        public void afterSecurityScanRequest(TestCaseRunner runner, SecurityTestRunContext scanContext,
                                             SecurityScanRequestResult securityScanRequestResult) {

            requestCount++;
            // Only requests with FAILED status count as alerts, and failedCount rises in step with
            // alertCount.
            if (securityScanRequestResult.getStatus() == SecurityResult.ResultStatus.FAILED) {
                failedCount++;
                alertCount++;
            }
        }

        @Override
        public void afterStep(TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result) {

            stepCount++;
        }

        @Override
        public void beforeRun(TestCaseRunner runner, SecurityTestRunContext context) {

            // Resets the counters so that each run starts from zero; the two rates are not touched
            // here and are set again in afterRun.
            startTime = System.currentTimeMillis();
            stepCount = 0;
            requestCount = 0;
            failedCount = 0;
            alertCount = 0;
            scanCount = 0;

        }

        @Override
        public void beforeSecurityScan(TestCaseRunner runner, SecurityTestRunContext context, SecurityScan securityScan) {

        }

        @Override
        public void beforeStep(TestCaseRunner runner, SecurityTestRunContext context, TestStepResult result) {

        }

    }
}
