/*
 * Covers the input message of a WSDL operation. The constructor reads the binding to register each
 * attachment input part and to count the SOAP headers of the binding input. accumulate splits an
 * exchange into its request text and its request attachments, and accumulateMessage adds any
 * request-side asserted XPaths after the plain XML statistics.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.soap.SoapMessageBuilder;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.RequestAssertedMessageExchange;

import java.util.List;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Part;

public class RequestCoverage extends MessageCoverage
{
    public RequestCoverage( WsdlOperation operation )
    {
        super( operation, Coverage.Type.REQUEST );

        BindingOperation bindingOperation = operation.getBindingOperation();

        Part[] parts = WsdlUtils.getInputParts( bindingOperation );

        for( Part part : parts )
        {
            if( WsdlUtils.isAttachmentInputPart( part, bindingOperation ) )
            {
                addAttachment( part.getName() );
            }
        }

        // Stays zero when the binding has no input element or no header list is found, which makes
        // the headers coverage return null.
        int numHeaders = 0;

        BindingInput bindingInput = bindingOperation.getBindingInput();

        if( bindingInput != null )
        {
            List<?> headerList = WsdlUtils.getSoapHeaders( bindingInput.getExtensibilityElements() );
            numHeaders = headerList != null ? headerList.size() : 0;
        }

        setNumHeaders( numHeaders );
    }

    @Override
    public String getText()
    {
        return "Request";
    }

    @Override
    protected String buildDefaultMessage( SoapMessageBuilder messageBuilder )
    {
        // Generates the default request from the binding operation's input; captureDefaultMessage
        // calls this while comments are switched off.
        return messageBuilder.buildSoapMessageFromInput( operation.getBindingOperation(), true, true );
    }

    @Override
    public void accumulateMessage( String message, MessageExchange messageExchange, CoverageConfig coverageConfig )
    {
        accumulateXmlStats( message, messageExchange, coverageConfig );

        // Only exchanges that carry request assertions add assertion coverage; other exchanges
        // update the XML statistics alone.
        if( messageExchange instanceof RequestAssertedMessageExchange )
        {
            RequestAssertedMessageExchange rame = ( RequestAssertedMessageExchange )messageExchange;

            for( AssertedXPath assertedXPath : rame.getAssertedXPathsForRequest() )
            {
                accumulateAssertion( messageExchange, message, assertedXPath, coverageConfig );
            }
        }
    }

    public void accumulate( MessageExchange messageExchange, CoverageConfig coverageConfig )
    {
        String requestContent = messageExchange.getRequestContent();

        // A missing request body skips the XML step, but attachments are still processed and
        // update still runs.
        if( requestContent != null )
        {
            accumulateMessage( requestContent, messageExchange, coverageConfig );
        }

        accumulateAttachments( messageExchange.getRequestAttachments(), messageExchange );
    }
}
