/*
 * Wraps a properties config that holds report parameters. getConfig returns the same object passed
 * in, and getPropertyList reads its property entries on each call, so nothing is cached here.
 */
package com.eviware.soapui.reporting.support;

import java.util.List;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;

// The report parameters of a project, kept in its reporting config.
public class ReportParameters
{
    private final PropertiesTypeConfig config;

    public ReportParameters( PropertiesTypeConfig config )
    {
        this.config = config;
    }

    public PropertiesTypeConfig getConfig()
    {
        return config;
    }

    public List<PropertyConfig> getPropertyList()
    {
        return config.getPropertyList();
    }
}
