/*
 * Base sub-report that keeps a model item and the name it goes by in the report, both fixed at
 * construction.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.SubReport;

public abstract class AbstractModelItemSubReport<T extends ModelItem> implements SubReport
{
    private final T modelItem;
    private final String nameInReport;

    protected AbstractModelItemSubReport( T modelItem, String nameInReport )
    {
        this.modelItem = modelItem;
        this.nameInReport = nameInReport;
    }

    public T getModelItem()
    {
        return modelItem;
    }

    public String getNameInReport()
    {
        return nameInReport;
    }

    /**
     * prepare and release do nothing here, and subclasses override them to set up or free their
     * own state.
     */
    public void prepare()
    {
    }

    public void release()
    {
    }
}
