/*
 * Records one handled JMS message for listeners: the request and the route are fixed at creation,
 * and JmsVirtEngine sets the response and the time taken later.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.model.mock.MockResult;

import javax.jms.Message;

/**
 * One message a JMS route handled and the response it sent back.
 */
public class JmsMockResult implements MockResult<JmsMockRequest, JmsMockResponse> {

    private final JmsMockRequest mockRequest;
    private final JmsMockOperation mockOperation;
    /**
     * Taken when the result is made, which JmsVirtEngine does as soon as a message arrives.
     */
    private final long timestamp = System.currentTimeMillis();
    private JmsMockResponse mockResponse;
    /**
     * Zero until set; JmsVirtEngine sets it after the reply is sent, counting from the message's
     * arrival.
     */
    private long timeTaken;

    public JmsMockResult(JmsMockRequest mockRequest, JmsMockOperation mockOperation) {
        this.mockRequest = mockRequest;
        this.mockOperation = mockOperation;
    }

    public Message getIncomingMessage() {
        return mockRequest.getMessage();
    }

    public JmsMockResponse getMockResponse() {
        return mockResponse;
    }

    public void setMockResponse(JmsMockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }

    public JmsMockOperation getMockOperation() {
        return mockOperation;
    }

    public JmsMockRequest getMockRequest() {
        return mockRequest;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }
}
