/*
 * Contract for a named XML template: its text value, a path that can be read and changed, and its
 * backing configuration object.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.XmlTemplatesTypeConfig;

public interface XmlTemplateInterface
{
    String getName();

    String getValue();

    String getPath();

    void setPath( String path );

    XmlTemplatesTypeConfig getConfig();
}
