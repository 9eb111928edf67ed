// Stand-in for the host framework's XPath reference: written from this project's callers.
package com.eviware.soapui.model.support;

import org.apache.commons.beanutils.PropertyUtils;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;

// An XPath kept in a bean property of a target object; setXPath changes it there, update() saves it.
public class XPathReferenceImpl implements XPathReference
{
    private final String label;
    private final TestProperty property;
    private final Object target;
    private final String xpathPropertyName;
    private String xpath;

    public XPathReferenceImpl( String label, TestProperty property, Object target, String xpathPropertyName )
    {
        this.label = label;
        this.property = property;
        this.target = target;
        this.xpathPropertyName = xpathPropertyName;
        try
        {
            xpath = ( String )PropertyUtils.getProperty( target, xpathPropertyName );
        }
        catch( Exception e )
        {
            throw new IllegalArgumentException( "Cannot read [" + xpathPropertyName + "] of " + target, e );
        }
    }

    public String getLabel()
    {
        return label;
    }

    public TestProperty getProperty()
    {
        return property;
    }

    public String getXPath()
    {
        return xpath;
    }

    public void setXPath( String xpath )
    {
        this.xpath = xpath;
    }

    public Operation getOperation()
    {
        ModelItem owner = property == null ? null : property.getModelItem();
        return owner instanceof OperationTestStep ? ( ( OperationTestStep )owner ).getOperation() : null;
    }

    // True for an XPath on the request of its step.
    public boolean isRequest()
    {
        return property != null && "Request".equals( property.getName() );
    }

    public void update()
    {
        try
        {
            PropertyUtils.setProperty( target, xpathPropertyName, xpath );
        }
        catch( Exception e )
        {
            throw new IllegalStateException( "Cannot write [" + xpathPropertyName + "] of " + target, e );
        }
    }
}
