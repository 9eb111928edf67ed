// Stand-in for the host framework's model item that shows one message exchange: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.support;

import javax.swing.ImageIcon;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;

// Editors of the exchange listen to "messageExchange" to follow a change of the shown exchange.
public class MessageExchangeModelItem extends AbstractModelItem
{
    public static final String MESSAGE_EXCHANGE = "messageExchange";

    private final String title;
    private MessageExchange messageExchange;

    public MessageExchangeModelItem( String title, MessageExchange messageExchange )
    {
        this.title = title;
        this.messageExchange = messageExchange;
    }

    public MessageExchange getMessageExchange()
    {
        return messageExchange;
    }

    public void setMessageExchange( MessageExchange messageExchange )
    {
        MessageExchange old = this.messageExchange;
        this.messageExchange = messageExchange;
        notifyPropertyChanged( MESSAGE_EXCHANGE, old, messageExchange );
    }

    public String getName()
    {
        return title;
    }

    public String getId()
    {
        return String.valueOf( System.identityHashCode( this ) );
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String getDescription()
    {
        return title;
    }

    public Settings getSettings()
    {
        return SoapUI.getSettings();
    }

    public ModelItem getParent()
    {
        return messageExchange == null ? null : messageExchange.getModelItem();
    }
}
