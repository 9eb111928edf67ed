// Stand-in for the host framework's action launching the command-line SecurityTestRunner: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui.TestRunnerAction;

public class SecurityTestRunnerAction extends TestRunnerAction
{
    public static final String SOAPUI_ACTION_ID = "SecurityTestRunnerAction";

    public SecurityTestRunnerAction()
    {
        super( SOAPUI_ACTION_ID, "SecurityTestRunner", "securitytestrunner" );
    }
}
