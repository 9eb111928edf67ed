/*
 * Supplies a sub-report for test model items that lists their custom properties. It gives one row
 * per property, each a TestPropertyWrapper around the TestModelItem's property, for a Jasper bean
 * data source. Reports on any other kind of model item get null instead of a sub-report.
 */
package com.eviware.soapui.reporting.reports.common;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class TestPropertiesSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestProperties";
    public TestPropertiesSubReportFactory()
    {
        super("Test Properties", "Contains custom test properties", ID);
    }

	@Override
	public SubReport buildSubReport(ModelItemReport report)
	{
		if( report.getModelItem() instanceof TestModelItem )
		{
			return new TestPropertiesSubReport((TestModelItem) report.getModelItem());
		}
		// Callers must handle null for non-test items.
		return null;
	}

	public static class TestPropertiesSubReport extends AbstractJasperSubReport<TestModelItem>
	{
		public TestPropertiesSubReport(TestModelItem modelItem)
		{
			super( modelItem, ID, false);
		}

		@Override
		public JRBeanCollectionDataSource buildDataSource(TestModelItem modelItem)
		{
			// One wrapper is built per name, in the order getPropertyNames returns them. An item
			// with no properties gives an empty data source, not null.
			List<TestPropertyWrapper> list = new ArrayList<TestPropertyWrapper>();

			for( String name : modelItem.getPropertyNames() )
			{
				list.add( new TestPropertyWrapper( modelItem.getProperty( name )));
			}
			
			return new JRBeanCollectionDataSource(list);
		}
	}
}
