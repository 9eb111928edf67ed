/*
 * Builds a sub-report whose data source holds the reported model item as its single bean, so the
 * report template reads the item's own properties as fields. The factory takes the item from the
 * report, and the nested sub-report class wraps it in a one-element bean collection each time a
 * data source is built.
 */
package com.eviware.soapui.reporting.reports.common;

import java.util.Arrays;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

public class ModelItemPropertiesSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = "ModelItemProperties";

    public ModelItemPropertiesSubReportFactory()
    {
        super( "ModelItem Properties", "Exposes properties of the reported item", ID );
    }

    @Override
    public ModelItemPropertiesSubReport buildSubReport( ModelItemReport report )
    {
        return new ModelItemPropertiesSubReport( report.getModelItem() );
    }

    protected static class ModelItemPropertiesSubReport extends AbstractJasperSubReport<ModelItem>
    {
        protected ModelItemPropertiesSubReport( ModelItem modelItem )
        {
            super( modelItem, ID, true );
        }

        @Override
        public JRDataSource buildDataSource( ModelItem modelItem )
        {
            // Arrays.asList gives a fixed-size list of exactly one element, so the data source
            // yields one row.
            return new JRBeanCollectionDataSource( Arrays.asList( modelItem ) );
        }
    }
}
