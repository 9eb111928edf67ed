/*
 * Builds the Jasper data source for a test-case sub-report that lists each test step with its icon
 * path, its name and a set of labelled parameter rows. buildDataSource refills the shared
 * stepParameters list through collectParameters. That method adds a description row for every
 * step, then asks each type-specific helper to add the row that fits the step's class: an
 * endpoint, a delay or a connection string. The same list object backs every data source this
 * report builds, and release empties it.
 */
package com.welvitro.ready.reporting.reports.testcase;

import com.eviware.soapui.impl.rpc.XmlRpcTestStepRequest;
import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.util.ModelItemIconFactoryPro;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.support.MessageSupport;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class TestStepParametersSubReport extends AbstractExportableJasperSubReport<TestCase> {
    /**
     * Resolves the localized row labels from the message keys below.
     */
    private final static MessageSupport messages = MessageSupport.getMessages(TestStepParametersSubReport.class);

    /**
     * These are message keys, not displayed text; each one is resolved through messages when a row
     * is added.
     */
    protected final static String PROPERTY_NAME_DESCRIPTION_ID = "TestStepParametersSubReport.property_name.description";
    protected final static String PROPERTY_NAME_ENDPOINT_ID = "TestStepParametersSubReport.property_name.endpoint";
    protected final static String PROPERTY_NAME_DELAY_ID = "TestStepParametersSubReport.property_name.delay";
    protected final static String PROPERTY_NAME_CONNECTION_STRING_ID = "TestStepParametersSubReport.property_name.connection_string";

    /**
     * Reused across buildDataSource calls rather than replaced; collectParameters clears it before
     * each fill.
     */
    private List<TestStepParametersWrapper> stepParameters;

    public TestStepParametersSubReport(TestCase tc) {
        super(tc, "TestCaseTestStepParameters", false);
        stepParameters = new ArrayList<TestStepParametersWrapper>();
    }

    /**
     * Every add* helper follows one pattern: if the step is not of its type, it returns false and
     * leaves parameters alone; otherwise it adds one row and returns true. Endpoints go through
     * PropertyExpander with the step as context, so property expansions appear as resolved values.
     */
    private boolean addAmfParameters(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof AMFRequestTestStep)) {
            return false;
        }
        parameters.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID), PropertyExpander.expandProperties(step,
                ((AMFRequestTestStep) step).getTestRequest().getEndpoint()));
        return true;
    }

    private boolean addDelayParameter(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof WsdlDelayTestStep)) {
            return false;
        }
        // The delay is shown as its plain number, without property expansion.
        parameters.addParameter(messages.get(PROPERTY_NAME_DELAY_ID), String.valueOf(((WsdlDelayTestStep) step)
                .getDelay()));
        return true;
    }

    private boolean addHttpParameters(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof HttpTestRequestStep)) {
            return false;
        }
        parameters.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID), PropertyExpander.expandProperties(step,
                ((HttpTestRequestStep) step).getTestRequest().getEndpoint()));
        return true;
    }

    private boolean addJdbcParameters(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof ProJdbcRequestTestStep)) {
            return false;
        }
        // JDBC steps report their connection string instead of an endpoint, again with properties
        // expanded.
        parameters.addParameter(messages.get(PROPERTY_NAME_CONNECTION_STRING_ID), PropertyExpander.expandProperties(
                step, ((ProJdbcRequestTestStep) step).getConnectionString()));
        return true;
    }

    private boolean addRestParameters(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof RestTestRequestStep)) {
            return false;
        }
        parameters.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID), PropertyExpander.expandProperties(step,
                ((RestTestRequestStep) step).getTestRequest().getEndpoint()));
        return true;
    }

    private boolean addWsdlParameters(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof WsdlTestRequestStep)) {
            return false;
        }
        parameters.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID), PropertyExpander.expandProperties(step,
                ((WsdlTestRequestStep) step).getTestRequest().getEndpoint()));
        return true;
    }

    private boolean addXmlRpcParameters(TestStep step, TestStepParametersWrapper parameters) {
        if (!(step instanceof XmlRpcTestStepRequest)) {
            return false;
        }
        parameters.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID), PropertyExpander.expandProperties(step,
                ((XmlRpcTestStepRequest) step).getTestRequest().getEndpoint()));
        return true;
    }

    /**
     * For a null test case this returns false and leaves the list empty. The caller ignores the
     * result, so a null case yields a data source over an empty list.
     */
    private boolean collectParameters(TestCase tc) {
        stepParameters.clear();

        if (tc == null) {
            return false;
        }

        // One icon factory serves all steps, and the icon path is chosen from each step's class.
        ModelItemIconFactoryPro modelItemIconFactoryPro = new ModelItemIconFactoryPro();
        for (TestStep step : tc.getTestStepList()) {
            TestStepParametersWrapper parameters = new TestStepParametersWrapper(
                    modelItemIconFactoryPro.getIconPath(step.getClass()), step.getName());
            // Every step gets a description row first, so a delay step ends up with two rows: its
            // description, then its delay.
            parameters.addParameter(messages.get(PROPERTY_NAME_DESCRIPTION_ID), step.getDescription());
            // The helpers are called one after another, not as an else-if chain, and their return
            // values are not used. A step that is an instance of more than one checked type gets
            // one row from each match.
            addAmfParameters(step, parameters);
            addDelayParameter(step, parameters);
            addHttpParameters(step, parameters);
            addJdbcParameters(step, parameters);
            addRestParameters(step, parameters);
            addWsdlParameters(step, parameters);
            addXmlRpcParameters(step, parameters);
            stepParameters.add(parameters);
        }
        return true;
    }

    @Override
    public JRDataSource buildDataSource(TestCase tc) {
        // The list must be filled before the data source is created over it.
        collectParameters(tc);
        return new ExportableJRBeanCollectionDataSource(stepParameters, TestStepParametersWrapper.class,
                getNameInReport(), "parameters");
    }

    @Override
    public void release() {
        // Clears the superclass state and this list before the superclass release.
        super.clear();
        stepParameters.clear();
        super.release();
    }
}
