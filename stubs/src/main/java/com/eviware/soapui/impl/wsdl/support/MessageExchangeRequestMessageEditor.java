// Stand-in for the host framework's read-only view of the request of a message exchange: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.support;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.xml.JXEditTextArea;

// Shows the request content; the flag tells whether it may be edited.
public class MessageExchangeRequestMessageEditor extends JPanel
{
    private final JXEditTextArea textArea = JXEditTextArea.createXmlEditor();

    public MessageExchangeRequestMessageEditor( MessageExchange messageExchange, boolean editable )
    {
        super( new BorderLayout() );
        String content = messageExchange == null ? null : messageExchange.getRequestContent();
        textArea.setText( content == null ? "" : content );
        textArea.setCaretPosition( 0 );
        textArea.setEditable( editable );
        add( new RTextScrollPane( textArea ), BorderLayout.CENTER );
    }
}
