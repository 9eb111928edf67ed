// Stand-in for the host framework's desktop panel contract: written from this project's callers.
package com.eviware.soapui.ui.desktop;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.eviware.soapui.model.ModelItem;

public interface DesktopPanel
{
    String TITLE_PROPERTY = "title";
    String ICON_PROPERTY = "icon";

    String getTitle();

    String getDescription();

    Icon getIcon();

    ModelItem getModelItem();

    JComponent getComponent();

    boolean onClose( boolean canCancel );

    boolean dependsOn( ModelItem modelItem );

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );
}
