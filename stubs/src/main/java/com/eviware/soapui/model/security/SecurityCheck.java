// Stand-in for the host framework's security check interface: written from this project's callers.
package com.eviware.soapui.model.security;

public interface SecurityCheck extends SecurityScan
{
}
