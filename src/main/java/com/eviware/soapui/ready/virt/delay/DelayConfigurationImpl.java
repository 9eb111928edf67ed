/*
 * Wraps a delay configuration bean, normalizing what it reads and stores and firing a property
 * change event from each setter. A missing delay mode reads as SINGLE and a missing inherit flag
 * reads as true. Negative delay values are stored as 0. Most setters read the value back for the
 * event's new value, so listeners see what was actually stored.
 */
package com.eviware.soapui.ready.virt.delay;

import com.eviware.soapui.config.DelayConfigurationConfig;
import com.eviware.soapui.config.DelayModeConfig;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * T only constrains the constructor argument; the bean is held as the base config type.
 */
public class DelayConfigurationImpl<T extends DelayConfigurationConfig> implements DelayConfiguration {

    private final DelayConfigurationConfig config;

    /**
     * Events carry this object as their source.
     */
    private final PropertyChangeSupport pcs = new ExtendedPropertyChangeSupport(this);

    public DelayConfigurationImpl(T configuration) {
        this.config = configuration;
    }


    public DelayModeConfig.Enum getDelayMode() {
        DelayModeConfig.Enum delayMode = config.getDelayMode();
        // An unset mode reads as SINGLE.
        return delayMode == null ? DelayModeConfig.SINGLE : delayMode;
    }

    public void setDelayMode(DelayModeConfig.Enum delayMode) {
        // The old value goes through the getter, so an unset mode is reported as SINGLE; a null
        // argument is stored as SINGLE.
        DelayModeConfig.Enum prev = getDelayMode();
        config.setDelayMode(delayMode == null ? DelayModeConfig.SINGLE : delayMode);

        pcs.firePropertyChange("delayMode", prev, getDelayMode());
    }


    public long getDelayMillis() {
        return config.getDelayMillis();
    }

    public void setDelayMillis(long delayMillis) {
        long prev = config.getDelayMillis();
        // Negative input is clamped: -5 is stored as 0, and since the event's new value is read
        // back, it reports 0.
        config.setDelayMillis(Math.max(0, delayMillis));

        pcs.firePropertyChange("delayMillis", prev, getDelayMillis());
    }


    public long getMinDelayMillis() {
        return config.getMinDelayMillis();
    }

    public void setMinDelayMillis(long minDelayMillis) {
        long prev = config.getMinDelayMillis();
        // Clamped to 0 like the other delay values.
        config.setMinDelayMillis(Math.max(0, minDelayMillis));

        pcs.firePropertyChange("minDelayMillis", prev, getMinDelayMillis());
    }


    public long getMaxDelayMillis() {
        return config.getMaxDelayMillis();
    }

    public void setMaxDelayMillis(long maxDelayMillis) {
        long prev = config.getMaxDelayMillis();
        config.setMaxDelayMillis(Math.max(0, maxDelayMillis));

        pcs.firePropertyChange("maxDelayMillis", prev, getMaxDelayMillis());
    }


    public boolean isInheritDelayFromService() {
        // A null from the xget accessor means the element is absent, and absence reads as inherit
        // enabled.
        if (config.xgetInheritDelayFromService() == null) {
            return true;
        }

        return config.getInheritDelayFromService();
    }

    public void setInheritDelayFromService(boolean inheritDelayFromService) {
        boolean prev = isInheritDelayFromService();
        config.setInheritDelayFromService(inheritDelayFromService);

        // Here the new value is the argument itself rather than one read back.
        pcs.firePropertyChange("inheritDelayFromService", prev, inheritDelayFromService);
    }


    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Registers a listener for only the named property, such as "delayMillis".
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

}
