// Stand-in for the host framework's HTTP request interface: written from this project's callers.
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.HttpAttachmentPart;
import com.eviware.soapui.impl.wsdl.support.jms.header.JMSHeaderConfig;
import com.eviware.soapui.impl.wsdl.support.jms.property.JMSPropertiesConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.File;
import java.io.IOException;

public interface AbstractHttpRequestInterface<T extends AbstractRequestConfig> extends Request
{
    T getConfig();

    RestRequestInterface.HttpMethod getMethod();

    HttpAttachmentPart getAttachmentPart( String partName );

    MessagePart.AttachmentPart[] getDefinedAttachmentParts();

    String getMediaType();

    ModelItem getModelItem();

    JMSHeaderConfig getJMSHeaderConfig();

    JMSPropertiesConfig getJMSPropertiesConfig( boolean createIfNotSet );

    AbstractHttpOperation getOperation();

    void setRequestContent( String content );

    Response getResponse();

    Attachment attachFile( File file, boolean cache ) throws IOException;

    void removeAttachment( Attachment attachment );

    StringToStringsMap getRequestHeaders();

    void setRequestHeaders( StringToStringsMap headers );
}
