// Stand-in for the host framework's Mock Response step editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class WsdlMockResponseStepDesktopPanel extends ModelItemDesktopPanel<WsdlMockResponseTestStep>
{
    private final JTextArea responseArea = new JTextArea( 20, 60 );

    public WsdlMockResponseStepDesktopPanel( WsdlMockResponseTestStep step )
    {
        super( step );
        setLayout( new BorderLayout() );
        add( buildQueryMatchToolbar(), BorderLayout.NORTH );
        WsdlMockResponse response = step.getMockResponse();
        responseArea.setText( response == null ? "" : response.getResponseContent() );
        responseArea.addFocusListener( new java.awt.event.FocusAdapter()
        {
            public void focusLost( java.awt.event.FocusEvent e )
            {
                if( getModelItem().getMockResponse() != null )
                    getModelItem().getMockResponse().setResponseContent( responseArea.getText() );
            }
        } );
        add( new JScrollPane( responseArea ), BorderLayout.CENTER );
    }

    protected JXToolBar buildQueryMatchToolbar()
    {
        JXToolBar toolbar = UISupport.createToolbar();
        JTextField query = new JTextField( getModelItem().getQuery() == null ? "" : getModelItem().getQuery(), 30 );
        query.addActionListener( e -> getModelItem().setQuery( query.getText() ) );
        JTextField match = new JTextField( getModelItem().getMatch() == null ? "" : getModelItem().getMatch(), 15 );
        match.addActionListener( e -> getModelItem().setMatch( match.getText() ) );
        toolbar.add( new JLabel( "Query: " ) );
        toolbar.addFixed( query );
        toolbar.add( new JLabel( " Match: " ) );
        toolbar.addFixed( match );
        return toolbar;
    }
}
