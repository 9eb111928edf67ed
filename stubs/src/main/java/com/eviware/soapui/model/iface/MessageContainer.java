// Stand-in for the host framework's message container interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import com.eviware.soapui.support.types.StringToStringMap;

public interface MessageContainer
{
    StringToStringMap getProperties();

    long getTimestamp();

    long getTimeTaken();
}
