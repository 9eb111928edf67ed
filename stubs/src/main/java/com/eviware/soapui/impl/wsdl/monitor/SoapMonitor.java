// Stand-in for the host framework's HTTP monitor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

// Runs the monitor engine (the name and type of the monitor are only shown by the caller) on the given local port and lists each monitored exchange: time, method,
// target, status and duration. With a target URL the monitor forwards to that endpoint, otherwise it
// acts as an HTTP proxy.
public class SoapMonitor extends JPanel
{
    private final WsdlProject project;
    private final int port;
    private final SoapMonitorEngineImpl engine;
    private final SoapMonitorListenerCallBack callBack = new SoapMonitorListenerCallBack();
    private final DefaultTableModel tableModel = new DefaultTableModel( new Object[] { "Time", "Method", "Target",
            "Status", "Time Taken" }, 0 )
    {
        public boolean isCellEditable( int row, int column )
        {
            return false;
        }
    };
    private final Action startAction;
    private final Action stopAction;
    private final MonitorListener tableListener = new MonitorListenerAdapter()
    {
        public void onMessageExchange( final WsdlMonitorMessageExchange messageExchange )
        {
            SwingUtilities.invokeLater( () -> tableModel.addRow( new Object[] {
                    new SimpleDateFormat( "HH:mm:ss.SSS" ).format( new Date( messageExchange.getTimestamp() ) ),
                    messageExchange.getRequestMethod(), messageExchange.getEndpoint(),
                    messageExchange.getResponseStatusCode(), messageExchange.getTimeTaken() + " ms" } ) );
        }
    };

    public SoapMonitor( WsdlProject project, int port, String name, String type, JXToolBar toolbar, boolean autoStart,
                        String targetUrl )
    {
        super( new BorderLayout() );
        this.project = project;
        this.port = port;
        this.engine = new SoapMonitorEngineImpl( targetUrl );
        callBack.addSoapMonitorListener( tableListener );
        // Only a read-only table of exchanges is shown here, while soapUI's monitor panel also
        // shows the request and response of the selected exchange.
        add( new JScrollPane( new JTable( tableModel ) ), BorderLayout.CENTER );

        startAction = new AbstractAction( "Start" )
        {
            public void actionPerformed( ActionEvent e )
            {
                start();
            }
        };
        startAction.putValue( Action.SHORT_DESCRIPTION, "Starts the HTTP Monitor on port " + port );
        stopAction = new AbstractAction( "Stop" )
        {
            public void actionPerformed( ActionEvent e )
            {
                stop();
            }
        };
        stopAction.putValue( Action.SHORT_DESCRIPTION, "Stops the HTTP Monitor" );
        stopAction.setEnabled( false );
        if( toolbar != null )
        {
            toolbar.add( UISupport.createToolbarButton( startAction ) );
            toolbar.add( UISupport.createToolbarButton( stopAction ) );
        }
        if( autoStart )
            start();
    }

    public void start()
    {
        engine.start( project, port, callBack );
        startAction.setEnabled( !engine.isRunning() );
        stopAction.setEnabled( engine.isRunning() );
        if( !engine.isRunning() )
            UISupport.showErrorMessage( "Failed to start HTTP Monitor on port " + port );
    }

    public void stop()
    {
        engine.stop();
        startAction.setEnabled( true );
        stopAction.setEnabled( false );
    }

    public boolean isRunning()
    {
        return engine.isRunning();
    }

    public void addSoapMonitorListener( MonitorListener listener )
    {
        callBack.addSoapMonitorListener( listener );
    }

    public void removeSoapMonitorListener( MonitorListener listener )
    {
        callBack.removeSoapMonitorListener( listener );
    }

    public void release()
    {
        stop();
        callBack.removeSoapMonitorListener( tableListener );
    }
}
