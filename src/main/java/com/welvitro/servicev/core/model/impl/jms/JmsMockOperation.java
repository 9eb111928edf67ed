/*
 * Models one JMS virtual-service operation whose settings live as named properties in its
 * CustomOperationConfig and whose mock responses are rebuilt from that config. Construction either
 * takes a destination string, read from the stored JmsDestination property when none is passed, or
 * copies a supplied JMS connection configuration into those properties through the inner
 * XmlBeansBackedJmsConfiguration view. The view reads and writes the operation's properties
 * directly, so getManualJmsConfiguration, copyValuesFrom and new responses all share that one
 * stored state. The last mock result feeds getAssertableContent, cloning goes through the owning
 * JmsMockService, and the routing members reject every call.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.events.mock.MockResponseAddedMessage;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.mock.CloneableMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.HasIcons;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.servicev.core.model.impl.JmsMockService;

import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public class JmsMockOperation extends CustomMockOperation<JmsMockRequest, JmsMockResponse> implements CloneableMockOperation<JmsMockRequest, JmsMockResponse>, HasIcons {

	/**
	 * Keys of the operation properties in the config; the inner configuration view and the
	 * accessors below read and write through these names, so renaming one breaks reading of
	 * already saved configs.
	 */
	private static final String DESTINATION_PROPERTY = "JmsDestination";
    private static final String CONNECTOR_LABEL_PROPERTY = "ConnectorLabel";
    private static final String INITIAL_CONTEXT_FACTORY_PROPERTY = "InitialContextFactory";
    private static final String PROVIDER_URL_PROPERTY = "ProviderUrl";
    private static final String USER_NAME_PROPERTY = "UserName";
    private static final String PASSWORD_PROPERTY = "Password";
    private static final String CONNECTION_FACTORY_PROPERTY = "ConnectionFactory";
    private static final String RECEIVE_DESTINATION_JNDI_NAME_PROPERTY = "ReceiveDestinationJndiName";
    private static final String SEND_DESTINATION_JNDI_NAME_PROPERTY = "SendDestinationJndiName";
    private static final String EXTRA_JNDI_PROPERTIES = "ExtraJndiProperties";

    private static final String ICON_NAME = "/jms_route.png";
    private static final String ICON_NAME_OK = "/connection_ok.png";
    private static final String ICON_NAME_NOK = "/connection_nok.png";
    /**
     * Parsed form of the destination; only setEndpoint assigns it, so it stays null for operations
     * built on the manual path.
     */
    private JMSEndpoint jmsEndpoint;
    /**
     * Null until setLastMockResult is called; getAssertableContent returns null while it is unset.
     */
    @Nullable
    private JmsMockResult lastMockResult = null;
    private ExtraPropertiesHolder additionalProperties;

    /**
     * A config holding an initial context factory property takes the manual constructor with a
     * null configuration, which copies nothing, keeps the stored name and never sets jmsEndpoint;
     * any other config takes the endpoint path, which reads the destination from the
     * JmsDestination property.
     */
    public static JmsMockOperation fromConfig(CustomOperationConfig config, JmsMockService service) {
        if (isManual(config)) {
            return new JmsMockOperation(config, (JmsConnectionConfiguration)null, service);
        }
        return new JmsMockOperation(config, service);
    }

    // An operation is manually configured when it stores its own initial context factory
    private static boolean isManual(CustomOperationConfig operation) {
        // Any stored value, even an empty string, counts as manual here, while
        // getManualJmsConfiguration also needs the value to have content.
        if (getPropertyValue(operation, INITIAL_CONTEXT_FACTORY_PROPERTY) != null) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the first property whose name matches exactly; null when the name is
     * absent, or when the property itself holds null.
     */
    private static String getPropertyValue(CustomOperationConfig operationConfig, String name) {
        for (PropertyConfig property : operationConfig.getOperationProperties().getPropertyList()) {
            if (property.getName().equals(name)) {
                return property.getValue();
            }
        }

        return null;
    }

    public JmsMockOperation(CustomOperationConfig config, GenericMockService owner) {
        this(config, (String)null, owner);
    }

    /**
     * Passing a null endpoint means "use the saved destination"; either way setEndpoint keeps
     * jmsEndpoint and the stored property in step.
     */
    public JmsMockOperation(CustomOperationConfig config, String endpoint, GenericMockService mockService) {
        super(config, mockService, ICON_NAME);

        if (endpoint == null) {
            setEndpoint(getOperationPropertyValue(DESTINATION_PROPERTY));
        } else {
            setEndpoint(endpoint);
        }
        // Responses are rebuilt from the saved config before the default is checked, because
        // defaultResponseMissing looks the default up among these built responses.
        for (CustomResponseConfig mockResponseConfig : config.getCustomResponseList()) {
            addMockResponse(buildCustomResponse(mockResponseConfig));
        }

        // Example: saved responses "A" and "B" with default "C" give no match, so "A" becomes the
        // default; with no responses at all the default is left unset.
        if (defaultResponseMissing(config) && getMockResponseCount() > 0) {
            setDefaultResponse(getMockResponseAt(0).getName());
        }
        initAssertions();
        initAdditionalProperties();
    }

    public JmsMockOperation(CustomOperationConfig config, JmsConnectionConfiguration jmsConfiguration, GenericMockService mockService) {
        super(config, mockService, ICON_NAME);
        // A null configuration skips both the copy and the generated name, so the operation keeps
        // whatever name and properties its config already holds.
        if (jmsConfiguration != null) {
            copyValuesFrom(jmsConfiguration);
            // ModelItemNamer derives a name based on "JMS Request" from the service's existing
            // operations, so a new operation does not reuse a name already in that list.
            setName(ModelItemNamer.createName("JMS Request", mockService.getMockOperationList()));
        }

        for (CustomResponseConfig mockResponseConfig : config.getCustomResponseList()) {
            addMockResponse(buildCustomResponse(mockResponseConfig));
        }

        if (defaultResponseMissing(config) && getMockResponseCount() > 0) {
            setDefaultResponse(getMockResponseAt(0).getName());
        }
        initAssertions();
        initAdditionalProperties();
    }

    /**
     * Rebuilt whenever the config is replaced, so the holder wraps the current virtPropertyHolder
     * and the ExtraJndiProperties key rather than a stale one.
     */
    private void initAdditionalProperties() {
        additionalProperties = new ExtraPropertiesHolder(this, virtPropertyHolder, EXTRA_JNDI_PROPERTIES);
    }

    /**
     * Used by createClone after the config has been overwritten; super runs first, then properties
     * and the extra-property holder are rebuilt on top of it.
     */
    @Override
    protected void updateFrom(CustomOperationConfig conf) {
    	super.updateFrom(conf);
        initProperties();
        initAdditionalProperties();
    }

    /**
     * The target is a view over this operation, so each setter writes straight into this
     * operation's properties; nothing is kept in the target object itself.
     */
    protected void copyValuesFrom(JmsConnectionConfiguration jmsConfiguration) {
        JmsConnectionConfiguration target = new XmlBeansBackedJmsConfiguration();
        target.setConnectorLabel(jmsConfiguration.getConnectorLabel());
        target.setInitialContextFactoryClass(jmsConfiguration.getInitialContextFactoryClass());
        target.setProviderUrl(jmsConfiguration.getProviderUrl());
        target.setConnectionFactoryJndiName(jmsConfiguration.getConnectionFactoryJndiName());
        target.setReceiveDestinationJndiName(jmsConfiguration.getReceiveDestinationJndiName());
        target.setSendDestinationJndiName(jmsConfiguration.getSendDestinationJndiName());
        target.setUserName(jmsConfiguration.getUserName());
        target.setPassword(jmsConfiguration.getPassword());

    }

    /**
     * True when the config names no default, or names one that matches none of the built
     * responses.
     */
    private boolean defaultResponseMissing(CustomOperationConfig config) {
        return !config.isSetDefaultResponse() || getMockResponseByName(getDefaultResponse()) == null;
    }
    
    public String getInitialContextClass() {
        return getOperationPropertyValue(INITIAL_CONTEXT_FACTORY_PROPERTY);
    }

    public String getUserName() {
        return getOperationPropertyValue(USER_NAME_PROPERTY);
    }

    public void setUserName(String userName) {
        setOperationPropertyValue(USER_NAME_PROPERTY, userName);
    }

    public String getPassword() {
        return getOperationPropertyValue(PASSWORD_PROPERTY);
    }

    public void setPassword(String password) {
        setOperationPropertyValue(PASSWORD_PROPERTY, password);
    }

    public String getOkIcon() {
        return ICON_NAME_OK;
    }

    public String getFailIcon() {
        return ICON_NAME_NOK;
    }

    @Override
    @Nullable
    public JmsMockResult getLastMockResult() {
        return lastMockResult;
    }

    public void setLastMockResult(JmsMockResult lastMockResult) {
        this.lastMockResult = lastMockResult;
    }

    /**
     * New responses answer on the incoming message's reply-to destination; manual operations also
     * get a send destination copied from their own connection properties.
     */
    @Override
    public JmsMockResponse addNewMockResponse(String name) {
        JmsMockResponse result =  addMockResponse(name);
        result.asBindable().setUseIncomingReplyTo(true);

        if(isManual(getConfig())) {
            result.setSendDestinationConfiguration(new ManualJmsConfiguration(getManualJmsConfiguration()));
        }
        // Posted asynchronously on the event bus in addition to the service notification fired in
        // addMockResponse(String).
        ReadyApiCoreModule.getEventBus().postAsync(new MockResponseAddedMessage(getMockService(), result));

        return result;
    }

    public List<? extends ModelItem> getChildren() {
        return getMockResponses();
    }

    /**
     * Writes the new response into the config first, so it is saved with the operation, then
     * builds it, registers it and tells the service.
     */
    private JmsMockResponse addMockResponse(String name) {
        CustomResponseConfig mockResponseConfig = getConfig().addNewCustomResponse();
        mockResponseConfig.setName(name);
        JmsMockResponse response = buildCustomResponse(mockResponseConfig);
        addMockResponse(response);
        getMockService().fireMockResponseAdded(response);
        return response;
    }

    /**
     * Only text messages can be asserted; a message of any other type, or a result with no
     * incoming message, ends in UnsupportedOperationException, and a failure reading the text is
     * rethrown unchecked.
     */
    public String getAssertableContent() {
        final JmsMockResult lastMockResult = getLastMockResult();
        if (lastMockResult == null) {
            return null;
        }

        final Message incomingMessage = lastMockResult.getIncomingMessage();
        if (incomingMessage instanceof TextMessage) {
            final TextMessage textMessage = (TextMessage) incomingMessage;
            try {
                return textMessage.getText();
            } catch (JMSException e) {
                throw new RuntimeException("Unable to get assertable content", e);
            }
        }

        throw new UnsupportedOperationException(
                "Unable to get Assertable Content on other messages than text at the moment");
    }

    @Override
    protected JmsMockResponse buildCustomResponse(CustomResponseConfig config) {
        return new JmsMockResponse(config, this);
    }

    public JMSEndpoint getEndpoint() {
        return jmsEndpoint;
    }

    public String getEndpointAsString() {
        return getOperationPropertyValue(DESTINATION_PROPERTY);
    }

    /**
     * The string is stored as given and also wrapped in a new JMSEndpoint, so getEndpointAsString
     * and getEndpoint describe the same destination.
     */
    public JMSEndpoint setEndpoint(String endpoint) {
        jmsEndpoint = new JMSEndpoint(endpoint);
        setOperationPropertyValue(DESTINATION_PROPERTY, endpoint);
        return jmsEndpoint;
    }

    /**
     * Returns a fresh live view of this operation's properties, not a snapshot; later changes to
     * the properties show through it.
     */
    public JmsConnectionConfiguration getManualJmsConfiguration(){
        if(!StringUtils.hasContent(getInitialContextClass())){
            return null;
        }else{
            return new XmlBeansBackedJmsConfiguration();
        }
    }

    public TestPropertyHolder getAdditionalPropertiesHolder() {
        return additionalProperties;
    }

    /**
     * Converted from the holder on each call, so the result reflects the extra JNDI properties at
     * that moment.
     */
    public Properties getAdditionalProperties() {
        return additionalProperties.toProperties();
    }

    /**
     * The routing and saved-routed-response members below all throw, so callers must not invoke
     * them on JMS operations.
     */
    public boolean isRouteEnabled() {
        throw new UnsupportedOperationException("routeEnabled is not supported for JMS virts");
    }

    @Override
    public void setRouteEnabled(boolean routingEnabled) {
        throw new UnsupportedOperationException("routeEnabled is not supported for JMS virts");
    }

    @Override
    public boolean isSaveRoutedResponse() {
        throw new UnsupportedOperationException("saveRoutedResponse is not supported for JMS virts");
    }

    public void addResponseFromResult(MockResult currentResult) {
        throw new UnsupportedOperationException("addResponseFromResult is not supported for JMS virts");
    }

    @Override
    public void setSaveRoutedResponse(boolean saveRoutedResponse) {
        throw new UnsupportedOperationException("saveRoutedResponse is not supported for JMS virts");
    }

    public String getRouteScript() {
        throw new UnsupportedOperationException("routing is not supported for JMS virts");
    }

    public void setRouteScript(String routeScript) {
        throw new UnsupportedOperationException("routing is not supported for JMS virts");
    }

    /**
     * The service creates the new operation from either the manual view or the destination string,
     * then this operation's config copy overwrites its config and updateFrom reloads it.
     */
    @Override
    public JmsMockOperation createClone() {
        JmsMockService mockService = (JmsMockService)getMockService();
        JmsConnectionConfiguration imported = getManualJmsConfiguration();

        JmsMockOperation result;
        if(imported == null) {
            result = mockService.createNewMockOperation(getEndpointAsString());

        } else {
            result = mockService.createNewMockOperation(imported);
        }
        CustomOperationConfig config = (CustomOperationConfig)getConfig().copy();
        result.getConfig().set(config);
        result.updateFrom(config);
        // Example: an operation named "Orders" produces a clone named "Copy of Orders".
        result.setName("Copy of " + getName());
        // Fresh ids are assigned after the config copy, which would otherwise carry over this
        // operation's ids.
        ModelSupport.createNewIds(result);
        mockService.fireMockOperationAdded(result);
        // The selection message names the clone and this operation as its source, posted after the
        // service has been told about the new operation.
        ReadyApiCoreModule.getEventBus().postAsync(new ModelItemSelectionMessage(result, this));
        return result;
    }

    /**
     * Stateless adapter: every accessor reads or writes the enclosing operation's properties, so
     * all instances of it for one operation share the same values.
     */
    private class XmlBeansBackedJmsConfiguration implements JmsConnectionConfiguration {

        @Override
        public void setConnectorLabel(String connectorLabel) {
            JmsMockOperation.this.setOperationPropertyValue(CONNECTOR_LABEL_PROPERTY, connectorLabel);
        }

        @Override
        public String getConnectorLabel() {
            return JmsMockOperation.this.getOperationPropertyValue(CONNECTOR_LABEL_PROPERTY);
        }

        @Override
        public String getInitialContextFactoryClass() {
            return JmsMockOperation.this.getOperationPropertyValue(INITIAL_CONTEXT_FACTORY_PROPERTY);
        }

        @Override
        public void setInitialContextFactoryClass(String initialContextFactoryClass) {
             JmsMockOperation.this.setOperationPropertyValue(INITIAL_CONTEXT_FACTORY_PROPERTY, initialContextFactoryClass);
        }

        @Override
        public String getProviderUrl() {
           return JmsMockOperation.this.getOperationPropertyValue(PROVIDER_URL_PROPERTY);
        }

        @Override
        public void setProviderUrl(String providerUrl) {
            JmsMockOperation.this.setOperationPropertyValue(PROVIDER_URL_PROPERTY, providerUrl);
        }

        @Override
        public String getConnectionFactoryJndiName() {
            return JmsMockOperation.this.getOperationPropertyValue(CONNECTION_FACTORY_PROPERTY);
        }

        @Override
        public void setConnectionFactoryJndiName(String connectionFactoryJndiName) {
            JmsMockOperation.this.setOperationPropertyValue(CONNECTION_FACTORY_PROPERTY, connectionFactoryJndiName);
        }

        @Override
        public String getReceiveDestinationJndiName() {
            return JmsMockOperation.this.getOperationPropertyValue(RECEIVE_DESTINATION_JNDI_NAME_PROPERTY);
        }

        @Override
        public void setReceiveDestinationJndiName(String receiveDestinationJndiName) {
            JmsMockOperation.this.setOperationPropertyValue(RECEIVE_DESTINATION_JNDI_NAME_PROPERTY, receiveDestinationJndiName);
        }

        @Override
        public String getSendDestinationJndiName() {
            return JmsMockOperation.this.getOperationPropertyValue(SEND_DESTINATION_JNDI_NAME_PROPERTY);
        }

        @Override
        public void setSendDestinationJndiName(String sendDestinationJndiName) {
            JmsMockOperation.this.setOperationPropertyValue(SEND_DESTINATION_JNDI_NAME_PROPERTY, sendDestinationJndiName);
        }

        @Override
        public String getUserName() {
            return JmsMockOperation.this.getOperationPropertyValue(USER_NAME_PROPERTY);
        }

        @Override
        public void setUserName(String userName) {
            JmsMockOperation.this.setOperationPropertyValue(USER_NAME_PROPERTY, userName);
        }

        @Override
        public String getPassword() {
            return JmsMockOperation.this.getOperationPropertyValue(PASSWORD_PROPERTY);
        }

        @Override
        public void setPassword(String password) {
            JmsMockOperation.this.setOperationPropertyValue(PASSWORD_PROPERTY, password);
        }

    }

}
