// Stand-in for the host framework's action that opens the HTTP monitor of a project: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.actions.monitor;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JPanel;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitor;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

// Asks for the local port and an optional endpoint to forward to (empty: work as HTTP proxy).
public class SoapMonitorAction extends AbstractSoapUIAction<WsdlProject>
{
    public SoapMonitorAction()
    {
        super( "Launch HTTP Monitor", "Launches an HTTP monitor for this project" );
    }

    public void perform( WsdlProject project, Object param )
    {
        String port = UISupport.prompt( "Local port of the monitor", "Launch HTTP Monitor", "8081" );
        if( port == null )
            return;
        int localPort;
        try
        {
            localPort = Integer.parseInt( port.trim() );
        }
        catch( NumberFormatException e )
        {
            UISupport.showErrorMessage( "Invalid port [" + port + "]" );
            return;
        }
        String endpoint = UISupport.prompt( "Endpoint to forward to (empty for HTTP proxy)", "Launch HTTP Monitor", "" );
        if( endpoint == null )
            return;
        // The stub only asks for the port and an optional endpoint in plain prompts and always
        // passes an empty interface and path and SSL off; soapUI's own action collects its monitor
        // settings in a single form dialog instead.
        openSoapMonitor( project, localPort, "", "", false, endpoint.trim().length() == 0 ? null : endpoint.trim() );
    }

    protected void openSoapMonitor( WsdlProject project, int port, String portInterface, String path, boolean useSSL,
                                    String sslEndpoint )
    {
        JPanel panel = new JPanel( new BorderLayout() );
        JXToolBar toolbar = UISupport.createToolbar();
        final SoapMonitor monitor = new SoapMonitor( project, port, portInterface, path, toolbar, true,
                sslEndpoint == null ? null : validate( sslEndpoint ) );
        panel.add( toolbar, BorderLayout.NORTH );
        panel.add( monitor, BorderLayout.CENTER );
        UISupport.showDesktopPanel( new DefaultDesktopPanel( "HTTP Monitor [" + project.getName() + "]", null, panel )
        {
            public boolean onClose( boolean canCancel )
            {
                monitor.release();
                return true;
            }
        } );
    }

    // the endpoint when it is an http or https URL, otherwise null
    protected String validate( String endpoint )
    {
        if( endpoint == null )
            return null;
        try
        {
            URL url = new URL( endpoint.trim() );
            return url.getProtocol().startsWith( "http" ) && url.getHost().length() > 0 ? endpoint.trim() : null;
        }
        catch( Exception e )
        {
            return null;
        }
    }
}
