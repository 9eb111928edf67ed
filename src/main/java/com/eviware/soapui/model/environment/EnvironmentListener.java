/*
 * An empty interface: implementing it adds no methods to implement.
 */
package com.eviware.soapui.model.environment;

public interface EnvironmentListener
{
}
