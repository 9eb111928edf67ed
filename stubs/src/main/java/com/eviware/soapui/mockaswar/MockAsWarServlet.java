// Stand-in for the host framework's mock-as-WAR servlet: written from this project's callers.
package com.eviware.soapui.mockaswar;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockService;
import com.welvitro.servicev.engine.impl.soapui.RestVirtRunner;

// Loads the project named by the "projectFile" init parameter, starts its SOAP and REST mock services
// and serves their requests.
public class MockAsWarServlet extends HttpServlet
{
    protected static final Logger logger = Logger.getLogger( MockAsWarServlet.class );

    protected WsdlProject project;
    private MockServletSoapUICore mockCore;

    public void init() throws ServletException
    {
        super.init();
        mockCore = getInitParameter( "settingsFile" ) == null ? new MockServletSoapUICore( this, getServletContext() )
                : new MockServletSoapUICore( this, getServletContext(), getInitParameter( "settingsFile" ) );
        String projectFile = initMockServiceParameters();
        initProject( projectFile );
        try
        {
            // served through this servlet: the runners open no port of their own
            for( MockService mockService : project.getMockServiceList() )
                mockCore.startMockService( new WsdlMockRunner( ( WsdlMockService )mockService ) );
            for( MockService mockService : project.getRestMockServiceList() )
                mockCore.startMockService( new RestVirtRunner( ( RestMockService )mockService ) );
        }
        catch( Exception e )
        {
            throw new ServletException( "Failed to start mock services", e );
        }
    }

    // Installs the core (if none is set) and returns the path of the project file.
    protected String initMockServiceParameters()
    {
        if( SoapUI.getSoapUICore() == null )
            SoapUI.setSoapUICore( createSoapUICore( getServletContext().getRealPath( "/" ), getInitParameter( "settingsFile" ) ),
                    true );
        return getServletContext().getRealPath( getInitParameter( "projectFile" ) );
    }

    protected SoapUICore createSoapUICore( String dataDir, String settingsFile )
    {
        return mockCore;
    }

    protected void initProject( String projectFile )
    {
        project = new WsdlProject( projectFile );
        logger.info( "Loaded project [" + projectFile + "]" );
    }

    protected void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException,
            IOException
    {
        mockCore.dispatchRequest( request, response );
    }

    public void destroy()
    {
        if( mockCore != null )
            mockCore.stop();
        super.destroy();
    }
}
