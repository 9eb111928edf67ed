// Stand-in for the host framework's plain-HTTP request interface: written from this project's callers.
package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;

public interface HttpRequestInterface<T extends AbstractRequestConfig> extends AbstractHttpRequestInterface<T>
{
    void setMethod( RestRequestInterface.HttpMethod method );

    boolean hasRequestBody();

    RestParamsPropertyHolder getParams();

    boolean isPostQueryString();

    void setPostQueryString( boolean postQueryString );

    String getResponseContentAsXml();

    HttpResponse getResponse();

    void updateConfig( T request );

    String getPath();

    String getMultiValueDelimiter();

    void setMediaType( String mediaType );
}
