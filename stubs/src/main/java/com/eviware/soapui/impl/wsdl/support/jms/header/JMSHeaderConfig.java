// Stand-in for the host framework's JMS header settings of a request: written from this project's callers,
// which only pass it around.
package com.eviware.soapui.impl.wsdl.support.jms.header;

public class JMSHeaderConfig
{
}
