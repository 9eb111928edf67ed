// Stand-in for the host framework's test property listener: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface TestPropertyListener
{
    void propertyAdded( String name );

    void propertyRemoved( String name );

    void propertyRenamed( String oldName, String newName );

    void propertyValueChanged( String name, String oldValue, String newValue );

    void propertyMoved( String name, int oldIndex, int newIndex );
}
