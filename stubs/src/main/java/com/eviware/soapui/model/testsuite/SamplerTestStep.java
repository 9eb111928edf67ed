// Stand-in for the host framework's test step interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface SamplerTestStep extends TestStep
{
}
