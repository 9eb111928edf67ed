// Stand-in for the host framework's factory of the SSL inspector: shows cipher suite, protocol and
// peer certificates of a request's last HTTPS response. Written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.ssl;

import java.awt.BorderLayout;
import java.security.cert.Certificate;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.SSLInfo;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;

public class SSLInspectorFactory implements ResponseInspectorFactory
{
    public static final String INSPECTOR_ID = "SSL Info";

    public String getInspectorId()
    {
        return INSPECTOR_ID;
    }

    public EditorInspector<?> createResponseInspector( Editor<?> editor, ModelItem modelItem )
    {
        return modelItem instanceof AbstractHttpRequest ? new SSLInspector( ( AbstractHttpRequest<?> )modelItem ) : null;
    }

    private static class SSLInspector extends AbstractXmlInspector
    {
        private final AbstractHttpRequest<?> request;
        private final JTextArea area = new JTextArea( 10, 60 );
        private JPanel panel;

        SSLInspector( AbstractHttpRequest<?> request )
        {
            super( "SSL Info", "SSL information of the last response", true, INSPECTOR_ID );
            this.request = request;
            area.setEditable( false );
        }

        public JComponent getComponent()
        {
            if( panel == null )
            {
                panel = new JPanel( new BorderLayout() );
                panel.add( new JScrollPane( area ), BorderLayout.CENTER );
            }
            update();
            return panel;
        }

        @Override
        public void activate()
        {
            super.activate();
            update();
        }

        private void update()
        {
            SSLInfo info = request.getResponse() == null ? null : request.getResponse().getSSLInfo();
            if( info == null )
            {
                area.setText( "No SSL information" );
                return;
            }
            StringBuilder text = new StringBuilder();
            text.append( "Cipher Suite: " ).append( info.getCipherSuite() ).append( '\n' );
            text.append( "Protocol: " ).append( info.getProtocol() ).append( '\n' );
            Certificate[] certificates = info.getPeerCertificates();
            if( certificates != null )
            {
                for( Certificate c : certificates )
                    text.append( "\nPeer certificate:\n" ).append( c ).append( '\n' );
            }
            area.setText( text.toString() );
            area.setCaretPosition( 0 );
        }
    }
}
