// Stand-in for the host framework's base of test step factories: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import javax.swing.ImageIcon;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;

public abstract class WsdlTestStepFactory
{
    // where a request to add a step came from
    public interface Source
    {
    }

    private final String typeName;
    private final String name;
    private final String description;
    private final String pathToIcon;

    public WsdlTestStepFactory( String typeName, String name, String description, String pathToIcon )
    {
        this.typeName = typeName;
        this.name = name;
        this.description = description;
        this.pathToIcon = pathToIcon;
    }

    public abstract WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest );

    public abstract TestStepConfig createNewTestStep( WsdlTestCase testCase, String name );

    public abstract boolean canCreate();

    public boolean canAddTestStepToTestCase( WsdlTestCase testCase )
    {
        return true;
    }

    public String getType()
    {
        return typeName;
    }

    public String getTestStepName()
    {
        return name;
    }

    public String getTestStepDescription()
    {
        return description;
    }

    public String getTestStepIconPath()
    {
        return pathToIcon;
    }

    public ImageIcon getTestStepIcon()
    {
        return pathToIcon == null ? null : UISupport.createImageIcon( pathToIcon );
    }
}
