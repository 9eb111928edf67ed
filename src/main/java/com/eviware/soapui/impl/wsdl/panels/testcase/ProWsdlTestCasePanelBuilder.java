/*
 * Builds the desktop panel for Pro test cases, returning a ProWsdlTestCaseDesktopPanel with its
 * licensed tabs and reporting controls.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Pro Panel builder for WsdlTestCases
 */

public class ProWsdlTestCasePanelBuilder extends WsdlTestCasePanelBuilder<WsdlTestCasePro> {
    public DesktopPanel buildDesktopPanel( WsdlTestCasePro testCase )
    {
        return new ProWsdlTestCaseDesktopPanel( testCase );
    }
}
