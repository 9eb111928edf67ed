// Stand-in for the host framework's dispatcher matching XPath queries to responses: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import com.eviware.soapui.support.components.JXToolBar;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

public class QueryMatchMockOperationDispatcher extends AbstractMockOperationDispatcher
{
    private final List<Query> queries = new ArrayList<Query>();
    private JList<Query> queryList;
    private JPanel editorComponent;

    public QueryMatchMockOperationDispatcher( MockOperation mockOperation )
    {
        super( mockOperation );
        if( mockOperation instanceof WsdlMockOperation )
            readQueries( ( ( WsdlMockOperation )mockOperation ).getConfig().getDispatchConfig() );
    }

    // the queries saved in the operation's dispatch config: <query><name/><query/><match/><response/></query>
    private void readQueries( XmlObject config )
    {
        if( config == null )
            return;
        XmlCursor c = config.newCursor();
        for( boolean ok = c.toFirstChild(); ok; ok = c.toNextSibling() )
        {
            if( !"query".equals( c.getName().getLocalPart() ) )
                continue;
            Query q = addQuery( null );
            XmlCursor f = c.newCursor();
            for( boolean more = f.toFirstChild(); more; more = f.toNextSibling() )
            {
                String v = f.getTextValue().trim(), n = f.getName().getLocalPart();
                if( n.equals( "name" ) )
                    q.name = v;
                else if( n.equals( "query" ) )
                    q.setQuery( v );
                else if( n.equals( "match" ) )
                    q.setMatch( v );
                else if( n.equals( "response" ) )
                    q.setResponse( v );
            }
            f.dispose();
        }
        c.dispose();
    }

    // an XPath query, the value it must give and the response used then
    public static class Query
    {
        private String name, query, match, response;

        public Query( String name )
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public String getQuery()
        {
            return query;
        }

        public void setQuery( String query )
        {
            this.query = query;
        }

        public String getMatch()
        {
            return match;
        }

        public void setMatch( String match )
        {
            this.match = match;
        }

        public String getResponse()
        {
            return response;
        }

        public void setResponse( String response )
        {
            this.response = response;
        }

        public String toString()
        {
            return name;
        }
    }

    public List<Query> getQueries()
    {
        return queries;
    }

    public Query addQuery( String name )
    {
        Query q = new Query( name );
        queries.add( q );
        return q;
    }

    public GenericMockResponse selectMockResponse( GenericMockRequest request, MockResult result ) throws DispatchException
    {
        try
        {
            XmlObject xml = XmlObject.Factory.parse( request.getRequestContent() );
            for( Query q : queries )
            {
                if( q.getQuery() == null )
                    continue;
                for( XmlObject node : xml.selectPath( q.getQuery() ) )
                {
                    XmlCursor c = node.newCursor();
                    String value = c.getTextValue();
                    c.dispose();
                    if( value != null && value.trim().equals( q.getMatch() ) )
                    {
                        MockResponse r = getMockOperation().getMockResponseByName( q.getResponse() );
                        if( r != null )
                            return ( GenericMockResponse )r;
                    }
                }
            }
            return null;
        }
        catch( Exception e )
        {
            throw new DispatchException( e );
        }
    }

    public Query getSelectedQuery()
    {
        return queryList == null ? null : queryList.getSelectedValue();
    }

    /**
     * This hook adds no buttons in this stub, unlike the host framework's dispatcher, which puts
     * its actions for adding, copying, renaming and deleting queries on this toolbar.
     */
    protected void addQueryToolbarActions( JXToolBar toolbar )
    {
    }

    /**
     * This does nothing in this stub, whereas the host framework enables or disables its query
     * actions according to the selected query.
     */
    protected void setEnabled()
    {
    }

    public JComponent getEditorComponent()
    {
        if( editorComponent == null )
        {
            editorComponent = new JPanel( new BorderLayout() );
            queryList = new JList<Query>( queries.toArray( new Query[queries.size()] ) );
            queryList.addListSelectionListener( e -> setEnabled() );
            JXToolBar toolbar = com.eviware.soapui.support.UISupport.createToolbar();
            addQueryToolbarActions( toolbar );
            editorComponent.add( toolbar, BorderLayout.NORTH );
            editorComponent.add( new JScrollPane( queryList ), BorderLayout.CENTER );
            setEnabled();
        }
        return editorComponent;
    }

    public static class Factory implements MockOperationDispatchFactory
    {
        public MockOperationDispatcher build( MockOperation mockOperation )
        {
            return new QueryMatchMockOperationDispatcher( mockOperation );
        }

        public String getDisplayName()
        {
            return "Query Match";
        }
    }
}
