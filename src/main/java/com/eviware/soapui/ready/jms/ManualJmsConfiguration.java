/*
 * Mutable holder of JMS connection settings. It can be copied from any JmsConnectionConfiguration,
 * compared field by field with another one, and converted to and from java.util.Properties text.
 * Both conversions walk the class's declared fields by reflection and use each field name as the
 * property key. The text format therefore depends on the field names, and on every declared field
 * being a String. A field absent from the text comes back as null.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.support.StringUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

public class ManualJmsConfiguration implements JmsConnectionConfiguration {
    protected String connectorLabel;
    protected String initialContextFactoryClass;
    protected String providerUrl;
    protected String connectionFactoryJndiName;
    protected String receiveDestinationJndiName;
    protected String sendDestinationJndiName;
    protected String userName;
    protected String password;

    public ManualJmsConfiguration() {
        
    }
    
    /**
     * Copies each of the eight values through the source's getters; the source must not be null.
     */
    public ManualJmsConfiguration(JmsConnectionConfiguration source) {
        this.connectorLabel = source.getConnectorLabel();
        this.initialContextFactoryClass = source.getInitialContextFactoryClass();
        this.providerUrl = source.getProviderUrl();
        this.connectionFactoryJndiName = source.getConnectionFactoryJndiName();
        this.receiveDestinationJndiName = source.getReceiveDestinationJndiName();
        this.sendDestinationJndiName = source.getSendDestinationJndiName();
        this.userName = source.getUserName();
        this.password = source.getPassword();
    }
    
    public String getConnectorLabel() {
        return connectorLabel;
    }
    public void setConnectorLabel(String connectorLabel) {
        this.connectorLabel = connectorLabel;
    }
    public String getInitialContextFactoryClass() {
        return initialContextFactoryClass;
    }
    public void setInitialContextFactoryClass(String initialContextFactoryClass) {
        this.initialContextFactoryClass = initialContextFactoryClass;
    }
    public String getProviderUrl() {
        return providerUrl;
    }
    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    public String getConnectionFactoryJndiName() {
        return connectionFactoryJndiName;
    }
    public void setConnectionFactoryJndiName(String connectionFactoryJndiName) {
        this.connectionFactoryJndiName = connectionFactoryJndiName;
    }
    public String getReceiveDestinationJndiName() {
        return receiveDestinationJndiName;
    }
    public void setReceiveDestinationJndiName(String receiveDestinationJndiName) {
        this.receiveDestinationJndiName = receiveDestinationJndiName;
    }
    public String getSendDestinationJndiName() {
        return sendDestinationJndiName;
    }
    public void setSendDestinationJndiName(String sendDestinationJndiName) {
        this.sendDestinationJndiName = sendDestinationJndiName;
    }
    
    /**
     * Returns true only when every getter in the chain matches its field by StringUtils.sameText;
     * a null argument gives false.
     */
    public boolean isIdenticalTo(JmsConnectionConfiguration that) {
        if(that == null) {
            return false;
        }
        if( StringUtils.sameText(this.connectorLabel, that.getConnectorLabel()) &&
            StringUtils.sameText(this.initialContextFactoryClass, that.getInitialContextFactoryClass()) &&
            StringUtils.sameText(this.connectionFactoryJndiName, that.getConnectionFactoryJndiName()) &&
            StringUtils.sameText(this.providerUrl, that.getProviderUrl()) &&
            StringUtils.sameText(this.connectionFactoryJndiName, that.getConnectionFactoryJndiName()) &&
            StringUtils.sameText(this.providerUrl, that.getProviderUrl()) &&
            StringUtils.sameText(this.receiveDestinationJndiName, that.getReceiveDestinationJndiName()) &&
            StringUtils.sameText(this.sendDestinationJndiName, that.getSendDestinationJndiName()) &&
            StringUtils.sameText(this.userName, that.getUserName()) &&
            StringUtils.sameText(this.password, that.getPassword())) {
            return true;
        }
        return false;
    }
    
    public static ManualJmsConfiguration fromPropertiesString(String propertiesString) {
        // Input without content returns null before any parsing.
        if(!StringUtils.hasContent(propertiesString)) {
            return null;
        }
        Properties props = new Properties();
        try {
            props.load(new StringReader(propertiesString));
            ManualJmsConfiguration ret =  new ManualJmsConfiguration();
            // Each declared field receives props.get of its own name, so a missing key sets that
            // field to null and keys naming no field are ignored. For example, the text
            // "userName=u" yields an object with only userName set.
            for(Field f : ManualJmsConfiguration.class.getDeclaredFields()) {
                f.setAccessible(true);
                f.set(ret, props.get(f.getName()));
            }
            return ret;
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    public String toString() {
        Properties props = new Properties();
        try {
            // getDeclaredFields lists only the fields declared in this class, not in subclasses.
            // Null fields are skipped because Properties, a Hashtable, throws on null values.
            for(Field f : ManualJmsConfiguration.class.getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(this);
                if(value != null) {
                    props.put(f.getName(), value);
                }
            }
            StringWriter sw = new StringWriter();
            // store writes this comment line and a timestamp comment before the key=value pairs;
            // loading skips comment lines, so the output can be parsed by fromPropertiesString.
            props.store(sw, "ManualJmsConfiguration properties");
            return sw.toString();
        } catch (Exception ignore) {}
        return null;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }
}
