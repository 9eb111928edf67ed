// Stand-in for the host framework's changeable test property holder: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;

public interface MutableTestPropertyHolder extends TestPropertyHolder
{
    TestProperty addProperty( String name );

    TestProperty removeProperty( String propertyName );

    boolean renameProperty( String name, String newName );

    void moveProperty( String propertyName, int targetIndex );
}
