package com.eviware.soapui.ready.virt.delay;

import com.eviware.soapui.config.DelayModeConfig;

import java.beans.PropertyChangeListener;

/**
 * How long a virt waits before it answers: a single delay or a random one within a range, or the
 * delay of its service.
 */
public interface DelayConfiguration {

    DelayModeConfig.Enum getDelayMode();

    void setDelayMode(DelayModeConfig.Enum delayMode);

    long getDelayMillis();

    void setDelayMillis(long delayMillis);

    long getMinDelayMillis();

    void setMinDelayMillis(long minDelayMillis);

    long getMaxDelayMillis();

    void setMaxDelayMillis(long maxDelayMillis);

    boolean isInheritDelayFromService();

    void setInheritDelayFromService(boolean inheritDelayFromService);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * The delay to wait now: the single delay, or a random one between min and max.
     */
    default long nextDelayMillis() {
        if (getDelayMode() == DelayModeConfig.RANGE) {
            long min = getMinDelayMillis();
            long max = Math.max(min, getMaxDelayMillis());
            return min + (long) (Math.random() * (max - min + 1));
        }
        return getDelayMillis();
    }
}
