/*
 * Contract for a JMS connection: a label, JNDI lookup settings (context factory class, provider
 * URL, connection factory and send/receive destination names) and optional credentials, each with
 * a getter and a setter.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.support.StringUtils;

public interface JmsConnectionConfiguration {
    String getConnectorLabel();
    void setConnectorLabel(String label);

    String getInitialContextFactoryClass();
    void setInitialContextFactoryClass(String initialContextFactoryClass);
    
    String getProviderUrl();
    void setProviderUrl(String providerUrl);
    
    String getConnectionFactoryJndiName();
    void setConnectionFactoryJndiName(String connectionFactoryJndiName);
    
    String getReceiveDestinationJndiName();
    void setReceiveDestinationJndiName(String receiveDestinationJndiName);
    
    String getSendDestinationJndiName();
    void setSendDestinationJndiName(String sendDestinationJndiName);

    String getUserName();
    void setUserName(String userName);

    String getPassword();
    void setPassword(String password);

    default boolean hasCredentials() {
        // An empty but non-null password still counts as a credential; only the user name must
        // pass StringUtils.hasContent.
        return StringUtils.hasContent(getUserName()) && getPassword() != null;
    }
}
