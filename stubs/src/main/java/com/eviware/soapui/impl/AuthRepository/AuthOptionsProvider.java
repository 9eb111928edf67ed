// Stand-in for the host framework's source of selectable authorization profiles: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository;

import java.util.List;

public interface AuthOptionsProvider
{
    List<String> getAuthOptions();
}
