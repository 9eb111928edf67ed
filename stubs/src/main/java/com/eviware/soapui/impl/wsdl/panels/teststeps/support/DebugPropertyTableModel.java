// Stand-in for the host framework's table model that marks changed properties: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

public interface DebugPropertyTableModel
{
    void clearChanged();

    void addComponentTitleHighlightListener( com.eviware.soapui.support.components.ComponentTitleHighlightListener listener );
}
