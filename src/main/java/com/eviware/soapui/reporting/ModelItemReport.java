/*
 * Describes the report for one model item: its name, description and level, plus a changeable set
 * of sub-reports that can be looked up by name or type, with prepare and release around use.
 */
package com.eviware.soapui.reporting;

import java.util.Collection;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.support.types.StringToObjectMap;

public interface ModelItemReport
{
    ModelItem getModelItem();

    String getItemName();

    String getItemDescription();

    /**
     * JasperReportEngine.checkDependencies walks this array, matching each getNameInReport against
     * a parameter's "depends" list.
     */
    SubReport[] getSubReports();

    SubReport getSubReportByName( String name );

    <T> Collection<T> getSubReportsByType( Class<T> type );

    void addSubReport( SubReport report );

    void removeSubReport( SubReport report );

    /**
     * JasperReportEngine offers only templates whose type equals this level or is COMMON.
     */
    ReportTypeConfig.Enum getLevel();

    void prepare();

    void release();

    default TestPropertyHolder getModelItemReportParameters()
    {
        return null;
    }

    default void onGenerate( StringToObjectMap parameters )
    {
    }
}
