// Stand-in for the host framework's model item icon paths: written from this project's callers.
package com.eviware.soapui.model.util;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTest;

// Icon path of a model item class: the path registered for the class or its nearest registered supertype.
public class ModelItemIconFactory
{
    private static final Map<Class<?>, String> iconPaths = new LinkedHashMap<>();

    static
    {
        iconPaths.put( Project.class, "/project.png" );
        iconPaths.put( TestSuite.class, "/test_suite.png" );
        iconPaths.put( TestCase.class, "/test_case.png" );
        iconPaths.put( TestStep.class, "/test_step.png" );
        iconPaths.put( TestAssertion.class, "/assertion.png" );
        iconPaths.put( LoadTest.class, "/load_test.png" );
        iconPaths.put( SecurityTest.class, "/security_test.png" );
        iconPaths.put( SecurityScan.class, "/security_scan.png" );
        iconPaths.put( MockService.class, "/mock_service.png" );
        iconPaths.put( MockOperation.class, "/mock_operation.png" );
        iconPaths.put( MockResponse.class, "/mock_response.png" );
        iconPaths.put( Interface.class, "/interface.png" );
        iconPaths.put( Operation.class, "/operation.png" );
        iconPaths.put( Request.class, "/request.png" );
    }

    public static synchronized void registerIconPath( Class<?> modelItemClass, String path )
    {
        iconPaths.put( modelItemClass, path );
    }

    public static synchronized String getIconPath( Class<?> modelItemClass )
    {
        for( Class<?> c = modelItemClass; c != null; c = c.getSuperclass() )
        {
            String path = iconPaths.get( c );
            if( path != null )
                return path;
        }
        for( Map.Entry<Class<?>, String> e : iconPaths.entrySet() )
            if( e.getKey().isAssignableFrom( modelItemClass ) )
                return e.getValue();
        return null;
    }

    public static String getIconPath( ModelItem modelItem )
    {
        return modelItem == null ? null : getIconPath( modelItem.getClass() );
    }
}
