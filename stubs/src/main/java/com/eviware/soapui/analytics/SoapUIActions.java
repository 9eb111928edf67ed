// Stand-in for the host framework's analytics action names: written from this project's callers.
package com.eviware.soapui.analytics;

public enum SoapUIActions
{
    CREATE_REPORT, CREATE_TEST_CASE, DEACTIVATE_LICENSE, DEPLOY_REST_MOCK_AS_WAR, DEPLOY_SOAP_MOCK_AS_WAR, ENABLE_COVERAGE, GENERATE_REST_REQ_FROM_REST_DISCOVERY, GENERATE_TEST_SUITE_FROM_REST_DISCOVERY, INSTALL_LICENSE, RUN_TEST_STEP, START_REST_DISCOVERY;

    public String getActionName()
    {
        return name();
    }
}
