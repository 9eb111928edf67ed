// Stand-in for the host framework's property expansion: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

public class PropertyExpansionImpl implements PropertyExpansion
{
    private TestProperty property;
    private String xpath;

    public PropertyExpansionImpl( TestProperty property, String xpath )
    {
        this.property = property;
        this.xpath = xpath;
    }

    public TestProperty getProperty()
    {
        return property;
    }

    protected void setProperty( TestProperty property )
    {
        this.property = property;
    }

    public String getXPath()
    {
        return xpath;
    }

    public void setXPath( String xpath )
    {
        this.xpath = xpath;
    }

    public String getContainerInfo()
    {
        return null;
    }

    public String toString()
    {
        ModelItem modelItem = property.getModelItem();
        String scope;
        if( modelItem instanceof TestStep )
            scope = modelItem.getName() + PROPERTY_SEPARATOR;
        else if( modelItem instanceof TestCase )
            scope = TESTCASE_REFERENCE;
        else if( modelItem instanceof TestSuite )
            scope = TESTSUITE_REFERENCE;
        else if( modelItem instanceof MockService )
            scope = MOCKSERVICE_REFERENCE;
        else if( modelItem instanceof Project )
            scope = PROJECT_REFERENCE;
        else
            scope = GLOBAL_REFERENCE;
        String result = "${" + scope + property.getName();
        if( xpath != null && xpath.length() > 0 )
            result += PROPERTY_SEPARATOR + xpath;
        return result + "}";
    }
}
