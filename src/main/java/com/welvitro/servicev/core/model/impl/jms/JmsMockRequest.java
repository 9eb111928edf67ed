/*
 * Turns a received JMS message into the request a mock dispatcher reads, reading the body and the
 * properties once, in the constructor. Text bodies are kept as they are, byte bodies are decoded
 * as UTF-8, and other kinds of message have no content. The HTTP-only parts return null.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A message a JMS route received: its text is the request content, its properties the headers.
 */
public class JmsMockRequest implements GenericMockRequest {

    private final Message message;
    private final MockRunContext context;
    private final String content;
    /**
     * Holds every message property as a header, with each value converted to a string, so an int
     * property 5 becomes "5".
     */
    private final StringToStringsMap headers = new StringToStringsMap();

    public JmsMockRequest(Message message, MockRunContext context) throws JMSException {
        this.message = message;
        this.context = context;
        if (message instanceof TextMessage) {
            content = ((TextMessage) message).getText();
        } else if (message instanceof BytesMessage) {
            // The body length sets the array size, so a 3-byte body gives 3 bytes, all read in one
            // call before decoding.
            byte[] bytes = new byte[(int) ((BytesMessage) message).getBodyLength()];
            ((BytesMessage) message).readBytes(bytes);
            content = new String(bytes, StandardCharsets.UTF_8);
        } else {
            content = null;
        }
        for (Enumeration<?> names = message.getPropertyNames(); names.hasMoreElements(); ) {
            String name = String.valueOf(names.nextElement());
            headers.add(name, String.valueOf(message.getObjectProperty(name)));
        }
    }

    public Message getMessage() {
        return message;
    }

    public HttpServletRequest getHttpRequest() {
        return null;
    }

    public HttpServletResponse getHttpResponse() {
        return null;
    }

    public StringToStringsMap getRequestHeaders() {
        return headers;
    }

    public String getHeader(String name) {
        return headers.get(name, null);
    }

    public String getRequestContent() {
        return content;
    }

    public String getMethod() {
        // Method and protocol are both the fixed name JMS, since there is no HTTP verb.
        return "JMS";
    }

    public String getPath() {
        return null;
    }

    /**
     * Both context getters return the same MockRunContext given at construction.
     */
    public MockRunContext getContext() {
        return context;
    }

    public MockRunContext getRequestContext() {
        return context;
    }

    public String getProtocol() {
        return "JMS";
    }
}
