// Stand-in for the host framework's per-endpoint defaults of a project: written from this project's callers.
package com.eviware.soapui.impl.wsdl.endpoint;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;

public class DefaultEndpointStrategy implements com.eviware.soapui.model.project.EndpointStrategy
{
    private WsdlProject project;
    private final Map<String, EndpointDefaults> defaults = new HashMap<String, EndpointDefaults>();

    public void init( WsdlProject project )
    {
        this.project = project;
    }

    public WsdlProject getProject()
    {
        return project;
    }

    public synchronized EndpointDefaults getEndpointDefaults( String endpoint )
    {
        return defaults.computeIfAbsent( endpoint, e -> new EndpointDefaults( e ) );
    }

    public synchronized void removeEndpointDefaults( String endpoint )
    {
        defaults.remove( endpoint );
    }

    // puts the endpoint's credentials into the context for requests that have none of their own
    public void filterRequest( SubmitContext context, Request request )
    {
        EndpointDefaults d;
        synchronized( this )
        {
            d = defaults.get( request.getEndpoint() );
        }
        if( d == null )
            return;
        if( d.getUsername() != null && ( request.getUsername() == null || request.getUsername().length() == 0 ) )
        {
            context.setProperty( "endpointUsername", d.getUsername() );
            context.setProperty( "endpointPassword", d.getPassword() );
        }
    }

    // a table of the endpoints of the interface with their default credentials; edits are kept in the defaults
    public JComponent getConfigurationPanel( final Interface iface )
    {
        final String[] endpoints = iface.getEndpoints();
        AbstractTableModel model = new AbstractTableModel()
        {
            private final String[] columns = { "Endpoint", "Username", "Password", "Domain" };

            public int getRowCount()
            {
                return endpoints.length;
            }

            public int getColumnCount()
            {
                return columns.length;
            }

            public String getColumnName( int column )
            {
                return columns[column];
            }

            public boolean isCellEditable( int row, int column )
            {
                return column > 0;
            }

            public Object getValueAt( int row, int column )
            {
                EndpointDefaults d = getEndpointDefaults( endpoints[row] );
                switch( column )
                {
                case 0 :
                    return endpoints[row];
                case 1 :
                    return d.getUsername();
                case 2 :
                    return d.getPassword() == null ? null : d.getPassword().replaceAll( ".", "*" );
                default :
                    return d.getDomain();
                }
            }

            public void setValueAt( Object value, int row, int column )
            {
                EndpointDefaults d = getEndpointDefaults( endpoints[row] );
                String v = value == null ? null : value.toString();
                if( column == 1 )
                    d.setUsername( v );
                else if( column == 2 )
                    d.setPassword( v );
                else if( column == 3 )
                    d.setDomain( v );
            }
        };
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( new JScrollPane( new JTable( model ) ), BorderLayout.CENTER );
        return panel;
    }

    /**
     * Nothing is written here, so in this stub the endpoint defaults are kept only in memory and
     * are lost with the strategy. SoapUI, by contrast, stores them in the project's configuration
     * when the project is saved.
     */
    public void onSave()
    {
    }

    public void release()
    {
        defaults.clear();
    }

    public static class EndpointDefaults
    {
        private final String endpoint;
        private String username, password, domain, incomingWss, outgoingWss, wssType, wssTimeToLive;

        public EndpointDefaults( String endpoint )
        {
            this.endpoint = endpoint;
        }

        public String getEndpoint()
        {
            return endpoint;
        }

        public String getUsername()
        {
            return username;
        }

        public void setUsername( String username )
        {
            this.username = username;
        }

        public String getPassword()
        {
            return password;
        }

        public void setPassword( String password )
        {
            this.password = password;
        }

        public String getDomain()
        {
            return domain;
        }

        public void setDomain( String domain )
        {
            this.domain = domain;
        }

        public String getIncomingWss()
        {
            return incomingWss;
        }

        public void setIncomingWss( String incomingWss )
        {
            this.incomingWss = incomingWss;
        }

        public String getOutgoingWss()
        {
            return outgoingWss;
        }

        public void setOutgoingWss( String outgoingWss )
        {
            this.outgoingWss = outgoingWss;
        }

        public String getWssType()
        {
            return wssType;
        }

        public void setWssType( String wssType )
        {
            this.wssType = wssType;
        }

        public String getWssTimeToLive()
        {
            return wssTimeToLive;
        }

        public void setWssTimeToLive( String wssTimeToLive )
        {
            this.wssTimeToLive = wssTimeToLive;
        }
    }
}
