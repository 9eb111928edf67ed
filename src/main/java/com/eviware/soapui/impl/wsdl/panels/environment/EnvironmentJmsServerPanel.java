/*
 * Panel that shows a container's JMS servers as name and URL rows, with toolbar buttons to add and
 * remove them. Each add or remove goes to the container first, and the table is then rebuilt from
 * the container's current map, so the rows follow the container after every change.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

/**
 * The JMS servers of one environment: a name and a connection URL each.
 */
public class EnvironmentJmsServerPanel extends JPanel
{
    private final DefaultJmsServerContainer container;
    /**
     * Starts with zero rows; refresh fills it.
     */
    private final DefaultTableModel model = new DefaultTableModel( new Object[] { "Name", "URL" }, 0 );
    private final JTable table = new JTable( model );

    public EnvironmentJmsServerPanel( WsdlProjectPro project, DefaultJmsServerContainer container )
    {
        super( new BorderLayout() );
        this.container = container;
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Add" )
        {
            public void actionPerformed( ActionEvent e )
            {
                // A cancelled prompt or a blank name stops here, before the URL is asked for.
                String name = UISupport.prompt( "Name of the JMS server", "Add JMS Server", "" );
                if( name == null || name.trim().length() == 0 )
                    return;
                String url = UISupport.prompt( "Connection URL", "Add JMS Server", "tcp://localhost:61616" );
                // A cancelled URL prompt adds nothing, but an empty URL is still added.
                if( url != null )
                {
                    container.addServer( name, url );
                    refresh();
                }
            }
        } ) );
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Remove" )
        {
            public void actionPerformed( ActionEvent e )
            {
                int row = table.getSelectedRow();
                if( row >= 0 )
                {
                    // Column 0 holds the server name, which is the key passed to the container.
                    container.removeServer( ( String )model.getValueAt( row, 0 ) );
                    refresh();
                }
            }
        } ) );
        add( toolbar, BorderLayout.NORTH );
        add( new JScrollPane( table ), BorderLayout.CENTER );
        // The first refresh fills the table with the servers already in the container.
        refresh();
    }

    private void refresh()
    {
        // Clearing before refilling keeps removed servers from lingering; rows follow the map's
        // iteration order.
        model.setRowCount( 0 );
        for( Map.Entry<String, String> e : container.getServers().entrySet() )
            model.addRow( new Object[] { e.getKey(), e.getValue() } );
    }

    public JTable getResourceTable()
    {
        return table;
    }
}
