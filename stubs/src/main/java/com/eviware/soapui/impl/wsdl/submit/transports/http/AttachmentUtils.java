// Stand-in for the host framework's attachment helper (older package): written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

public class AttachmentUtils extends com.eviware.soapui.impl.wsdl.submit.transports.http.support.attachments.AttachmentUtils
{
}
