package com.eviware.soapui.reporting.support;

import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;

public interface ReportingContainer
{
    ModelItem getModelItem();

    List<ReportTemplate> getReportTemplates();

    ReportParameters getReportParameters();

    boolean hasReport( String name );

    ReportTemplate addReportTemplate( String name );

    void removeReportTemplate( ReportTemplate report );

    void addReportingListeners( ReportingListeners listener );

    void removeReportingListener( ReportingListeners listener );

    List<XmlTemplate> getXmlTemplates();

    void beforeSave();

    void release();
}
