// Stand-in for the host framework's assertable interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface ConditionalAssertable extends Assertable
{
}
