// Stand-in for the host framework's holder of the authorization profile chosen for an item: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository;

public interface AuthProfileHolder
{
    String getAuthProfile();

    void setAuthProfile( String authProfile );

    void release();
}
