// Stand-in for the host framework's described step property: written from this project's callers.
package com.eviware.soapui.model;

public enum PropertyDescriptor
{
    MAX_IDLE_TIME( "maxIdleTime", "Max Idle Time" ),
    MAX_MESSAGES_RECEIVED( "maxMessagesReceived", "Max Messages Received" ),
    MAX_RUN_TIME( "maxRunTime", "Max Run Time" );

    private final String name;
    private final String caption;

    PropertyDescriptor( String name, String caption )
    {
        this.name = name;
        this.caption = caption;
    }

    public String getName()
    {
        return name;
    }

    public String getCaption()
    {
        return caption;
    }
}
