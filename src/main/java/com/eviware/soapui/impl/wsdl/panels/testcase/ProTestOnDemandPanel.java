package com.eviware.soapui.impl.wsdl.panels.testcase;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * Content of the TestOnDemand tab of a test case editor. Runs at remote test locations need a
 * location service; none is configured here, so the tab only names the test case it belongs to.
 */
public class ProTestOnDemandPanel extends JPanel
{
    public ProTestOnDemandPanel( WsdlTestCase testCase )
    {
        super( new BorderLayout() );
        add( new JLabel( "No TestOnDemand location service is configured for TestCase [" + testCase.getName() + "]" ),
                BorderLayout.NORTH );
    }
}
