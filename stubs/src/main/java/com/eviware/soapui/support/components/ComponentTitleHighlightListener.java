// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

public interface ComponentTitleHighlightListener
{
    void setHighlighted( boolean highlight );
}
