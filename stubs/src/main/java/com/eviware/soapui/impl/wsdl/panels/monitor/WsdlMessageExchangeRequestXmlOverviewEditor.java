// Stand-in for the host framework's overview of the request of a monitored message exchange: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.views.xml.overview.AbstractXmlOverviewEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class WsdlMessageExchangeRequestXmlOverviewEditor extends AbstractXmlOverviewEditorView<XmlDocument>
{
    private final MessageExchangeModelItem modelItem;

    public WsdlMessageExchangeRequestXmlOverviewEditor( MessageExchangeModelItem modelItem, XmlEditor<XmlDocument> editor )
    {
        super( editor );
        this.modelItem = modelItem;
    }

    // SOAP messages of an exchange with a WSDL operation get the Header/Body split
    protected SoapVersion getSoapVersion()
    {
        if( modelItem.getMessageExchange() != null && modelItem.getMessageExchange().getOperation() instanceof WsdlOperation )
            return ( ( WsdlOperation )modelItem.getMessageExchange().getOperation() ).getInterface().getSoapVersion();
        return null;
    }

    // a monitored message has no property to drag values from
    protected TestProperty getMessageProperty()
    {
        return null;
    }
}
