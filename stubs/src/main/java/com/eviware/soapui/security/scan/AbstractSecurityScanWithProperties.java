// Stand-in for the host framework's security scan base: written from this project's callers.
package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;

public abstract class AbstractSecurityScanWithProperties extends AbstractSecurityScan
{
    private XmlBeansPropertiesTestPropertyHolder parameterHolder;

    protected AbstractSecurityScanWithProperties( String name, TestStep testStep, ModelItem parent )
    {
        super( name, testStep, parent );
    }

    public XmlBeansPropertiesTestPropertyHolder getParameterHolder()
    {
        return parameterHolder;
    }

    public void setParameterHolder( XmlBeansPropertiesTestPropertyHolder parameterHolder )
    {
        this.parameterHolder = parameterHolder;
    }

    public AbstractSecurityScan copyTo( TestStep testStep, ModelItem parent )
    {
        AbstractSecurityScan copy = super.copyTo( testStep, parent );
        if( parameterHolder != null )
            ( ( AbstractSecurityScanWithProperties )copy ).setParameterHolder( new XmlBeansPropertiesTestPropertyHolder(
                    copy, ( PropertiesTypeConfig )parameterHolder.getConfig().copy() ) );
        return copy;
    }
}
