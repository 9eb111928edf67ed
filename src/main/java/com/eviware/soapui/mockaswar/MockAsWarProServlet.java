/*
 * Servlet that serves mock services from a WAR using a Pro core. The inner core extends the Pro
 * core but hands request dispatch, stopping and mock-runner handling to a MockServletSoapUICore
 * bound to this servlet. It returns itself as the mock engine, so mock handling in the Pro core
 * goes through that delegate. During parameter init, the core is installed as the global SoapUI
 * core only when a "scripts" init parameter is set. Projects are loaded as WsdlProjectPro.
 */
package com.eviware.soapui.mockaswar;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.support.StringUtils;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MockAsWarProServlet extends MockAsWarServlet
{
	class MockServletSoapUIProCore extends SoapUIPro.SoapUIProCore implements MockAsWarCoreInterface, MockEngine
	{
		private MockServletSoapUICore soapUICore;

		public MockServletSoapUIProCore( ServletContext context, String propertiesFile )
		{
			// The Pro core gets the properties file resolved to a filesystem path through the
			// servlet context, while the delegate receives the name as given.
			super( false, context.getRealPath( propertiesFile ) );
			soapUICore = new MockServletSoapUICore( MockAsWarProServlet.this, context, propertiesFile );
		}

		public MockServletSoapUIProCore( ServletContext context )
		{
			// No properties path is given to the Pro core in this form.
			super( false, null );
			soapUICore = new MockServletSoapUICore( MockAsWarProServlet.this, context );
		}

		public void dispatchRequest( HttpServletRequest request, HttpServletResponse response )
		{
			soapUICore.dispatchRequest( request, response );
		}

		public void stop()
		{
			soapUICore.stop();
		}

		@Override
		protected MockEngine buildMockEngine()
		{
			// Returning this routes the Pro core's mock-engine calls to the delegating methods
			// below.
			return this;
		}

		public MockRunner[] getMockRunners()
		{
			return soapUICore.getMockRunners();
		}

		public boolean hasRunningMock( MockService mockService )
		{
			return soapUICore.hasRunningMock( mockService );
		}

		public void startMockService( MockRunner mockRunner )
		{
			soapUICore.startMockService( mockRunner );
		}

		public void stopMockService( MockRunner mockRunner )
		{
			soapUICore.stopMockService( mockRunner );
		}
	}
	@Override
	protected String initMockServiceParameters() {
      // The core is always built here, but it only replaces the global SoapUI core in the scripts
      // branch.
      MockServletSoapUIProCore core = new MockServletSoapUIProCore( getServletContext() );
      if( StringUtils.hasContent( getInitParameter( "scripts" )))
      {
      	logger.info( "Init scripts" );
      	logger.info("To " + getServletContext().getRealPath( getInitParameter( "scripts" )));
      	// soapui.home is set to the web app root before the core is installed.
      	System.setProperty( "soapui.home", getServletContext().getRealPath( "/" ));
   		// The script library setting points at the real filesystem path of the "scripts"
   		// parameter.
   		core.getSettings().setString("Script Library", getServletContext().getRealPath( getInitParameter( "scripts" ) ));
      	logger.info("=====> Init MockServletSoapUIProCore " + core.toString());
      	SoapUI.setSoapUICore( core, true );
      }
      else
      {
      	logger.info( "Scripts dir not set!" );
      }
	   
      // Base initialization runs in both branches, after the core has been installed when scripts
      // are configured.
      return super.initMockServiceParameters();
   }

	protected void initProject( String projectFile )
	{
		// The project built here is stored in the inherited project field used by the base
		// servlet.
		project = new WsdlProjectPro( projectFile );
		logger.info( "=====> Init project " + project.toString() );
   }

}
