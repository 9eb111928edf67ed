// Stand-in for the host framework's request interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

public interface Request extends ModelItem
{
    String REQUEST_PROPERTY = "request";
    String RESPONSE_PROPERTY = "response";
    String RESPONSE_CONTENT_PROPERTY = "responseContent";
    String ATTACHMENTS_PROPERTY = "attachments";
    String SUBMITTING_PROPERTY = "submitting";
    String ENDPOINT_PROPERTY = "endpoint";
    String ENCODING_PROPERTY = "encoding";

    String getRequestContent();

    void setEndpoint( String string );

    String getEndpoint();

    String getEncoding();

    String getTimeout();

    void setEncoding( String string );

    Operation getOperation();

    void addSubmitListener( SubmitListener listener );

    void removeSubmitListener( SubmitListener listener );

    Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException;

    Attachment[] getAttachments();

    MessagePart[] getRequestParts();

    MessagePart[] getResponseParts();

    String getUsername();

    String getPassword();

    String getAuthType();

    class SubmitException extends Exception
    {
        public SubmitException( String msg )
        {
            super( msg );
        }
    }
}
