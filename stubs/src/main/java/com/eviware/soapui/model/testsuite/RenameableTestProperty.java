// Stand-in for the host framework's test property interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface RenameableTestProperty extends TestProperty
{
    void setName( String name );
}
