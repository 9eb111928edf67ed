// Stand-in for the host framework's dispatcher choosing the response named by an XPath: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import com.eviware.soapui.support.components.JXToolBar;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

public class XPathMockOperationDispatcher extends AbstractMockOperationDispatcher
{
    private GroovyEditor xpathEditor;
    private JPanel editorComponent;

    public XPathMockOperationDispatcher( MockOperation mockOperation )
    {
        super( mockOperation );
    }

    public GenericMockResponse selectMockResponse( GenericMockRequest request, MockResult result ) throws DispatchException
    {
        String xpath = getMockOperation().getScript();
        if( xpath == null || xpath.trim().length() == 0 )
            throw new DispatchException( "Missing dispatch XPath expression" );
        try
        {
            XmlObject[] nodes = XmlObject.Factory.parse( request.getRequestContent() ).selectPath( xpath );
            for( XmlObject node : nodes )
            {
                XmlCursor c = node.newCursor();
                String value = c.getTextValue();
                c.dispose();
                MockResponse r = getMockOperation().getMockResponseByName( value == null ? null : value.trim() );
                if( r != null )
                    return ( GenericMockResponse )r;
            }
            return null;
        }
        catch( Exception e )
        {
            throw new DispatchException( e );
        }
    }

    public GroovyEditor getXPathEditor()
    {
        if( xpathEditor == null )
            xpathEditor = new GroovyEditor( new DispatchXPathGroovyEditorModel( getMockOperation() ) );
        return xpathEditor;
    }

    public JComponent getEditorComponent()
    {
        if( editorComponent == null )
        {
            editorComponent = new JPanel( new BorderLayout() );
            JXToolBar toolbar = com.eviware.soapui.support.UISupport.createToolbar();
            addToolbarActions( ( DispatchXPathGroovyEditorModel )getXPathEditor().getModel(), toolbar );
            editorComponent.add( toolbar, BorderLayout.NORTH );
            editorComponent.add( getXPathEditor(), BorderLayout.CENTER );
        }
        return editorComponent;
    }

    protected void addToolbarActions( DispatchXPathGroovyEditorModel model, JXToolBar toolbar )
    {
    }

    public void release()
    {
        if( xpathEditor != null )
            xpathEditor.release();
    }

    public static class Factory implements MockOperationDispatchFactory
    {
        public MockOperationDispatcher build( MockOperation mockOperation )
        {
            return new XPathMockOperationDispatcher( mockOperation );
        }

        public String getDisplayName()
        {
            return "XPath";
        }
    }
}
