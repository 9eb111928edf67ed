/*
 * Callback interface for changes to the reporting setup: additions, updates and removals of report
 * templates, report property sets and XML templates, three callbacks each, so an implementer
 * provides all nine.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;

public interface ReportingListeners
{
    void reportTemplateAdded( ReportTemplate report );

    void reportTemplateRemoved( ReportTemplate report );

    void reportTemplateUpdated( ReportTemplate report );

    void reportPropertyAdded( PropertiesTypeConfig property );

    void reportPropertyUpdated( PropertiesTypeConfig property );

    void reportPropertyRemoved( PropertiesTypeConfig property );

    void xmlTemplateAdded( XmlTemplatesTypeConfig xmlTemplate );

    void xmlTemplateUpdated( XmlTemplatesTypeConfig xmlTemplate );

    void xmlTemplateRemoved( XmlTemplatesTypeConfig xmlTemplate );
}
