// Stand-in for the host framework's load strategy interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import javax.swing.JComponent;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.LoadTestRunner;

public interface LoadStrategy extends LoadTestRunListener
{
    String getType();

    XmlObject getConfig();

    JComponent getConfigurationPanel();

    boolean allowThreadCountChangeDuringRun();

    void recalculate( LoadTestRunner loadTestRunner, LoadTestRunContext context );

    void addConfigurationChangeListener( javax.swing.event.ChangeListener listener );

    void removeConfigurationChangeListener( javax.swing.event.ChangeListener listener );

    void release();
}
