/*
 * Shows coverage figures for one model item in a report, read from the first row of a coverage
 * data source. It gives a title, covered over total elements, percentages, an icon path and the
 * element type. Every getter apart from the data source and title accessors reads row 0, so the
 * source must hold at least one row for them.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.impl.coverage.report.CoverageData;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;

public class ExportableJRBeanCollectionDataSourceCoverage
{
	private ExportableJRBeanCollectionDataSource<CoverageData> dataSource;
	private String displayName;

	public ExportableJRBeanCollectionDataSourceCoverage (ExportableJRBeanCollectionDataSource<CoverageData> dataSource, String title)
	{
		this.dataSource = dataSource;
		setDisplayName( title );
	}

	public ExportableJRBeanCollectionDataSource<CoverageData> getDatasource()
	{
		return dataSource;
	}


	public void setDisplayName( String title )
	{
		this.displayName = title;
	}


	public String getDisplayName()
	{
		return displayName;
	}

	public String getRatioDisplay()
	{
		// The text is the covered count, a slash, then the element count, for example "3/4".
		return this.dataSource.getRow( 0 ).getCoverage()+"/"+this.dataSource.getRow( 0 ).getElements();
	}

	public String getPercentageDisplay()
	{
		// The counts are held as floats so the divisions below keep their fractions instead of
		// dropping to 0 for partial coverage.
		float coverage = this.dataSource.getRow( 0 ).getCoverage().longValue();
		float elements = this.dataSource.getRow( 0 ).getElements().longValue();
		float assertCoverage = this.dataSource.getRow( 0 ).getAssertionCoverage().longValue();
		long coverageRatio = 0;
		long assertCoverageRatio = 0;


		// With zero elements both ratios stay 0, so no division by zero happens.
		if ( elements > 0 )
		{
			// The cast truncates: 2 covered and 1 asserted out of 3 elements give 66 and 33, shown
			// as "66% (33%)".
			coverageRatio = (long) ((coverage / elements) * 100);
			assertCoverageRatio = (long) ((assertCoverage / elements) * 100);
		}

		return coverageRatio+"%" + " ("+ assertCoverageRatio+"%)";
	}

	public String getIcon()
	{
		// Each coverage type maps to the icon of a matching model class; FAULT uses the WSDL
		// request icon and RESPONSE uses the request icon. Any other type falls back to the icon
		// of the row's own model item.
		switch (this.dataSource.getRow( 0 ).getType())
		{
			case METHOD :
				return ModelItemIconFactory.getIconPath(RestMethod.class);
			case PROJECT:
				return ModelItemIconFactory.getIconPath(Project.class);
			case RESTSERVICE:
				return ModelItemIconFactory.getIconPath(RestService.class);
			case RESOURCE:
				return ModelItemIconFactory.getIconPath(RestResource.class);
			case RESTREQUEST:
				return ModelItemIconFactory.getIconPath( RestRequest.class);
			case INTERFACE:
				return ModelItemIconFactory.getIconPath(Interface.class);
			case OPERATION:
				return ModelItemIconFactory.getIconPath(Operation.class);
			case REQUEST:
				return ModelItemIconFactory.getIconPath(Request.class);
			case ASSERTION:
				return ModelItemIconFactory.getIconPath(TestAssertion.class);
			case FAULT:
				return ModelItemIconFactory.getIconPath(WsdlRequest.class);
			case MOCKOPERATION:
				return ModelItemIconFactory.getIconPath(MockOperation.class);
			case MOCKRESPONSE:
				return ModelItemIconFactory.getIconPath(MockResponse.class);
			case MOCKSERVICE:
				return ModelItemIconFactory.getIconPath(MockService.class);
			case RESPONSE:
				return ModelItemIconFactory.getIconPath(Request.class);
			case TESTCASE:
				return ModelItemIconFactory.getIconPath(TestCase.class);
			case TESTSUITE:
				return ModelItemIconFactory.getIconPath(TestSuite.class);
			case WSDLREQUEST:
				return ModelItemIconFactory.getIconPath(WsdlRequest.class);
			default :
				return ModelItemIconFactory.getIconPath(this.dataSource.getRow( 0 ).getModelItem());

		}
	}

	public String getElementType ()
	{
		return this.dataSource.getRow( 0 ).getType().toString();
	}

	public ModelItem getModelItem()
	{
		return this.dataSource.getRow( 0 ).getModelItem();
	}
}
