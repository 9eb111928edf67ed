// Stand-in for the host framework's action launching the command-line LoadTestRunner: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

public class LoadTestRunnerAction extends TestRunnerAction
{
    public static final String SOAPUI_ACTION_ID = "LoadTestRunnerAction";

    public LoadTestRunnerAction()
    {
        super( SOAPUI_ACTION_ID, "LoadTestRunner", "loadtestrunner" );
    }
}
