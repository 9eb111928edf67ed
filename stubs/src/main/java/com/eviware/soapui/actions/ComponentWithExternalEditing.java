// Stand-in for the host framework's component that can also be edited in its own window: written
// from this project's callers.
package com.eviware.soapui.actions;

import java.awt.Component;

public interface ComponentWithExternalEditing
{
    /**
     * The content shown in the separate editing window.
     */
    Component buildWindowContent();
}
