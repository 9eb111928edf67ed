// Stand-in for the host framework's auth profile holder container: written from this project's callers.
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;

public interface AuthProfileHolderContainer
{
    AuthProfileHolder getAuthProfileHolder();
}
