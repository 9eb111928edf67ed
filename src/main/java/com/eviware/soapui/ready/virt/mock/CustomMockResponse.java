/*
 * Base for responses of custom virt operations, stored in a CustomResponseConfig. Response content
 * is stored in the config through CompressedStringSupport, and each change fires
 * RESPONSE_CONTENT_PROPERTY. Headers are rebuilt from the config's header entries on each call.
 * Test properties live in a separate MapTestPropertyHolder owned by this response, and the data
 * source name is read from the item's settings.
 */
package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.List;
import java.util.Map;

/**
 * Response of a custom virt operation (JMS, JDBC, ...), kept in its config.
 */
public abstract class CustomMockResponse extends AbstractWsdlModelItem<CustomResponseConfig> implements GenericMockResponse {

    /**
     * Property name fired when the response content changes; both updateConfig and
     * setResponseContent use it.
     */
    public static final String RESPONSE_CONTENT_PROPERTY = CustomMockResponse.class.getName() + "@responseContent";
    /**
     * Settings key holding the name of this response's data source; getDataSourceName reads it.
     */
    public static final String DATA_SOURCE_SETTING = CustomMockResponse.class.getSimpleName() + "@dataSource";

    private final CustomMockOperation<?, ?> mockOperation;
    /**
     * Response properties are held here rather than in the config; every property method below
     * delegates to this holder.
     */
    private final MapTestPropertyHolder properties = new MapTestPropertyHolder(this);
    /**
     * Last result passed to setMockResult; null until then.
     */
    private MockResult mockResult;

    protected CustomMockResponse(CustomResponseConfig config, CustomMockOperation<?, ?> mockOperation, String icon) {
        super(config, mockOperation, icon);
        this.mockOperation = mockOperation;
    }

    public CustomMockOperation<?, ?> getMockOperation() {
        return mockOperation;
    }

    /**
     * Takes over the content of the given config (a copy of another response's, for example).
     */
    public void updateConfig(CustomResponseConfig config) {
        // set copies the given config's content into the existing config object, so the config
        // reference held by this item stays the same.
        getConfig().set(config);
        setConfig(getConfig());
        // The old value is sent as null because the previous content has already been overwritten
        // when the event fires.
        notifyPropertyChanged(RESPONSE_CONTENT_PROPERTY, null, getResponseContent());
    }

    public String getResponseContent() {
        // Null only when no content element exists; otherwise the stored string is read back
        // through CompressedStringSupport.
        return getConfig().getResponseContent() == null ? null : CompressedStringSupport.getString(getConfig().getResponseContent());
    }

    public void setResponseContent(String responseContent) {
        // The old value is read before the content element may be created, so listeners get null
        // on the first set.
        String old = getResponseContent();
        if (getConfig().getResponseContent() == null) {
            // Creates the content element on first use, since setString writes into an existing
            // element.
            getConfig().addNewResponseContent();
        }
        CompressedStringSupport.setString(getConfig().getResponseContent(), responseContent);
        notifyPropertyChanged(RESPONSE_CONTENT_PROPERTY, old, responseContent);
    }

    public StringToStringMap getResponseHeaders() {
        // A new map is built on each call, so changing it leaves the config unchanged; with no
        // header element it is empty.
        StringToStringMap headers = new StringToStringMap();
        if (getConfig().getHeader() != null) {
            for (StringToStringMapConfig.Entry entry : getConfig().getHeader().getEntryList()) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        return headers;
    }

    public MockResult getMockResult() {
        return mockResult;
    }

    public void setMockResult(MockResult mockResult) {
        this.mockResult = mockResult;
    }

    public String getDataSourceName() {
        // Null when the setting is absent.
        return getSettings().getString(DATA_SOURCE_SETTING, null);
    }

    public String[] getPropertyNames() {
        return properties.getPropertyNames();
    }

    public void setPropertyValue(String name, String value) {
        properties.setPropertyValue(name, value);
    }

    public String getPropertyValue(String name) {
        return properties.getPropertyValue(name);
    }

    public TestProperty getProperty(String name) {
        return properties.getProperty(name);
    }

    public Map<String, TestProperty> getProperties() {
        return properties.getProperties();
    }

    public void addTestPropertyListener(TestPropertyListener listener) {
        properties.addTestPropertyListener(listener);
    }

    public void removeTestPropertyListener(TestPropertyListener listener) {
        properties.removeTestPropertyListener(listener);
    }

    public boolean hasProperty(String name) {
        return properties.hasProperty(name);
    }

    /**
     * The response itself is the model item of its property holder.
     */
    public ModelItem getModelItem() {
        return this;
    }

    public int getPropertyCount() {
        return properties.getPropertyCount();
    }

    public List<TestProperty> getPropertyList() {
        return properties.getPropertyList();
    }

    public TestProperty getPropertyAt(int index) {
        return properties.getPropertyAt(index);
    }

    public String getPropertiesLabel() {
        return "Response Properties";
    }
}
