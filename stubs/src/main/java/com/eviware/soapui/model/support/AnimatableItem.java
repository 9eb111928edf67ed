// Stand-in for the host framework's animatable item interface: written from this project's callers.
package com.eviware.soapui.model.support;

import javax.swing.ImageIcon;

public interface AnimatableItem
{
    void setIcon( ImageIcon icon );

    String getName();
}
