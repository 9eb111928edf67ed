// Stand-in for the host framework's JDBC driver holder interface: written from this project's callers.
package com.eviware.soapui.model;

import java.util.Map;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;

public interface TestJdbcDriverHolder
{
    TestJdbcDriver addDriver( String name );

    void addTestJdbcDriverListener( TestJdbcDriverListener listener );

    void removeTestJdbcDriverListener( TestJdbcDriverListener listener );

    Map<String, TestJdbcDriver> getDrivers();

    TestJdbcDriver getDriver( String name );

    String[] getDriverNames();

    String getDriverConnectionTemplateString( String name );

    void setDriverConnectionTemplateString( String name, String connectionTemplate );

    boolean hasDriver( String name );

    TestJdbcDriver removeDriver( String name );

    boolean renameDriver( String oldName, String newName );

    void moveDriver( String name, int newPosition );

    TestJdbcDriver getDriverAt( int index );

    int getDriverCount();

    String getDriversLabel();
}
