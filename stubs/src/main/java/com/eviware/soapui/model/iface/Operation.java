// Stand-in for the host framework's operation interface: written from this project's callers.
package com.eviware.soapui.model.iface;

import java.util.List;

import com.eviware.soapui.model.ModelItem;

public interface Operation extends ModelItem
{
    boolean isUnidirectional();

    boolean isBidirectional();

    Interface getInterface();

    Request getRequestAt( int index );

    Request getRequestByName( String requestName );

    List<Request> getRequestList();

    int getRequestCount();

    MessagePart[] getDefaultRequestParts();

    MessagePart[] getDefaultResponseParts();

    String createRequest( boolean buildOptional );

    String createResponse( boolean buildOptional );
}
