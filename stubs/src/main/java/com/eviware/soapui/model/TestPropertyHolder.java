// Stand-in for the host framework's test property holder interface: written from this project's callers.
package com.eviware.soapui.model;

import java.util.List;
import java.util.Map;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public interface TestPropertyHolder
{
    String[] getPropertyNames();

    void setPropertyValue( String name, String value );

    String getPropertyValue( String name );

    TestProperty getProperty( String name );

    Map<String, TestProperty> getProperties();

    void addTestPropertyListener( TestPropertyListener listener );

    void removeTestPropertyListener( TestPropertyListener listener );

    boolean hasProperty( String name );

    ModelItem getModelItem();

    int getPropertyCount();

    List<TestProperty> getPropertyList();

    TestProperty getPropertyAt( int index );

    String getPropertiesLabel();
}
