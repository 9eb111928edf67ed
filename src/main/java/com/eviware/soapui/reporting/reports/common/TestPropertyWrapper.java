/*
 * Reads the property's name, value and description once, at construction. Later changes to the
 * property do not show in an existing row.
 */
package com.eviware.soapui.reporting.reports.common;

import com.eviware.soapui.model.testsuite.TestProperty;

// Report row of a test property.
public class TestPropertyWrapper
{
    private final String name;
    private final String value;
    private final String description;

    public TestPropertyWrapper( TestProperty property )
    {
        name = property.getName();
        value = property.getValue();
        description = property.getDescription();
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public String getDescription()
    {
        return description;
    }
}
