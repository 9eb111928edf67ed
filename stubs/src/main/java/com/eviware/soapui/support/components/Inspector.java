// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import java.beans.PropertyChangeListener;

/** A panel shown in a tab of an inspector panel. */
public interface Inspector
{
    String TITLE_PROPERTY = Inspector.class.getName() + "@title";
    String DESCRIPTION_PROPERTY = Inspector.class.getName() + "@description";
    String ICON_PROPERTY = Inspector.class.getName() + "@icon";
    String ENABLED_PROPERTY = Inspector.class.getName() + "@enabled";

    String getInspectorId();

    String getTitle();

    String getDescription();

    ImageIcon getIcon();

    JComponent getComponent();

    boolean isEnabled();

    void activate();

    void deactivate();

    void release();

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );
}
