// Stand-in for the host framework's per-environment request config adapter: written from this project's callers.
package com.eviware.soapui.environmentspec;

public interface RestRequestConfigAdapter
{
}
