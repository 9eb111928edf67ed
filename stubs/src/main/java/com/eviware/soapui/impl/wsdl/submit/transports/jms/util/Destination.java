// Stand-in for the host framework's JMS destination of a Hermes session: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.jms.util;

import hermes.Domain;

public class Destination
{
    private final String destinationName;
    private final Domain domain;

    public Destination( String destinationName, Domain domain )
    {
        this.destinationName = destinationName;
        this.domain = domain;
    }

    public String getDestinationName()
    {
        return destinationName;
    }

    public Domain getDomain()
    {
        return domain;
    }

    // shown in the target list of dialogs
    public String toString()
    {
        return domain == null || domain == Domain.UNKNOWN ? destinationName : destinationName + " (" + domain + ")";
    }
}
