// Stand-in for the host framework's security check base: written from this project's callers.
package com.eviware.soapui.security.check;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;

public abstract class AbstractSecurityCheckWithProperties extends AbstractSecurityScanWithProperties implements SecurityCheck
{
    protected AbstractSecurityCheckWithProperties( String name, TestStep testStep, ModelItem parent )
    {
        super( name, testStep, parent );
    }
}
