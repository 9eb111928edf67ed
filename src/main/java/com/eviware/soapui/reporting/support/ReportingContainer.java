/*
 * Declares what holds a model item's reporting setup: its config, report templates, XML templates
 * and report parameters, with methods to add and remove templates and listeners.
 */
package com.eviware.soapui.reporting.support;

import java.util.List;

import com.eviware.soapui.config.ReportingTypeConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;

public interface ReportingContainer
{
    ModelItem getModelItem();

    ReportingTypeConfig getConfig();

    List<ReportTemplate> getReportTemplates();

    ReportParameters getReportParameters();

    void setReportSettings( ReportParameters reportParameters );

    XmlTemplatesConfig getXmlTemplatesConfig();

    boolean hasReport( String name );

    /**
     * Two overloads: one takes just a name and returns a template, the other adds a template the
     * caller already built.
     */
    ReportTemplate addReportTemplate( String name );

    void addReportTemplate( ReportTemplate report );

    void removeReportTemplate( ReportTemplate report );

    void addReportingListeners( ReportingListeners listener );

    void removeReportingListener( ReportingListeners listener );

    List<XmlTemplate> getXmlTemplates();

    void beforeSave();

    void release();
}
