package com.eviware.soapui.impl.multiconfiguration.panels.top;

/**
 * The top panel of an API test step, told which operation and channel the step targets.
 */
public interface TopPanelHandler {

    void setOperation(String operationName);

    void setChannel(String channelName);
}
