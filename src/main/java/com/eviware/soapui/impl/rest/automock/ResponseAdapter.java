/*
 * Write-only sink for a mock HTTP reply: callers set status, content type, body and headers
 * separately, appending CHARSET_UTF8 to each content type.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;

public interface ResponseAdapter {
    String CHARSET_UTF8 = "charset=utf-8";

    void setResponseHttpStatus(int statusCode);

    void setContentType(String s);

    void setResponseContent(String example);

    void setResponseHeaders(StringToStringsMap headers);
}
