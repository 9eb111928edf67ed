// Stand-in for the host framework's JMS message properties of a request: written from this project's callers,
// which only pass it around.
package com.eviware.soapui.impl.wsdl.support.jms.property;

public class JMSPropertiesConfig
{
}
