// Stand-in for the host framework's base of actions adding an item to a test case: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.support;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public abstract class AbstractAddToTestCaseAction<T extends ModelItem> extends AbstractSoapUIAction<T>
{
    public AbstractAddToTestCaseAction( String name, String description )
    {
        super( name, description );
    }

    // asks for an existing test case ("suite: case") or names a new one in a new or existing suite
    public static WsdlTestCase getTargetTestCase( WsdlProject project )
    {
        List<String> names = new ArrayList<String>();
        names.add( "<Create>" );
        for( TestSuite suite : project.getTestSuiteList() )
            for( TestCase tc : suite.getTestCaseList() )
                names.add( suite.getName() + ": " + tc.getName() );
        Object choice = UISupport.prompt( "Select TestCase", "Add to TestCase", names.toArray() );
        if( choice == null )
            return null;
        if( !"<Create>".equals( choice ) )
        {
            String s = choice.toString();
            int ix = s.indexOf( ": " );
            WsdlTestSuite suite = project.getTestSuiteByName( s.substring( 0, ix ) );
            return suite.getTestCaseByName( s.substring( ix + 2 ) );
        }
        String suiteName = UISupport.prompt( "Enter name of TestSuite to create or use", "Add to TestCase", "TestSuite 1" );
        if( suiteName == null )
            return null;
        WsdlTestSuite suite = project.getTestSuiteByName( suiteName );
        if( suite == null )
            suite = project.addNewTestSuite( suiteName );
        String caseName = UISupport.prompt( "Enter name of TestCase to create", "Add to TestCase", "TestCase "
                + ( suite.getTestCaseCount() + 1 ) );
        return caseName == null ? null : suite.addNewTestCase( caseName );
    }
}
