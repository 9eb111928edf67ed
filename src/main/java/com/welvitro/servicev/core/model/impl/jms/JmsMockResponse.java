/*
 * Keeps a JMS response's reply options in its settings under two keys: a flag for answering to the
 * message's JMSReplyTo, and a serialized send destination. Bindable exposes the flag as a bean
 * property whose setter also fires a change event.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;

/**
 * The answer of a JMS route. It goes to the incoming message's JMSReplyTo, to its own send
 * destination, or to the route's send destination.
 */
public class JmsMockResponse extends CustomMockResponse {

    private static final String USE_INCOMING_REPLY_TO = "JmsMockResponse@useIncomingReplyTo";
    private static final String SEND_DESTINATION = "JmsMockResponse@sendDestination";

    private final Bindable bindable = new Bindable();

    public JmsMockResponse(CustomResponseConfig config, JmsMockOperation mockOperation) {
        super(config, mockOperation, "/jms_response.png");
    }

    public JmsMockOperation getMockOperation() {
        return (JmsMockOperation) super.getMockOperation();
    }

    public Bindable asBindable() {
        return bindable;
    }

    public boolean isUseIncomingReplyTo() {
        // The flag is off unless set, so by default the reply doesn't go to JMSReplyTo.
        return getSettings().getBoolean(USE_INCOMING_REPLY_TO, false);
    }

    public ManualJmsConfiguration getSendDestinationConfiguration() {
        return ManualJmsConfiguration.fromPropertiesString(getSettings().getString(SEND_DESTINATION, null));
    }

    public void setSendDestinationConfiguration(ManualJmsConfiguration configuration) {
        // A null configuration is stored as a null string; any other is stored in its toString
        // form, which the getter parses back.
        getSettings().setString(SEND_DESTINATION, configuration == null ? null : configuration.toString());
    }

    /**
     * The response's settings as bean properties for the response editor.
     */
    public class Bindable {

        public boolean isUseIncomingReplyTo() {
            return JmsMockResponse.this.isUseIncomingReplyTo();
        }

        public void setUseIncomingReplyTo(boolean useIncomingReplyTo) {
            // The old value is read before writing, so the event carries the change, for example
            // from false to true.
            boolean old = isUseIncomingReplyTo();
            getSettings().setBoolean(USE_INCOMING_REPLY_TO, useIncomingReplyTo);
            notifyPropertyChanged("useIncomingReplyTo", old, useIncomingReplyTo);
        }
    }
}
