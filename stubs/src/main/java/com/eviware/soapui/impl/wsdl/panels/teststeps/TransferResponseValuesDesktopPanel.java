// Stand-in for the host framework's editor of a Transfer Response Values step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.TransferResponseValuesTestStep;

public class TransferResponseValuesDesktopPanel extends PropertyTransfersDesktopPanel
{
    public TransferResponseValuesDesktopPanel( TransferResponseValuesTestStep step )
    {
        super( step );
    }
}
