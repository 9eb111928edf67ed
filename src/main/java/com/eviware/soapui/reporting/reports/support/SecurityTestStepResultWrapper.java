/*
 * Turns one security test step result into a report bean with string getters. The constructor
 * takes the times, log and icon from the result. It can also hand out the Jasper data source of a
 * linked scan-results subreport, so each step row can carry its scan results nested.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.security.SecurityScanResultsSubReport;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.UISupport;

import java.util.Date;

public class SecurityTestStepResultWrapper
{
	private int order;
	private SecurityTestStepResult stepResult;
	private long startTime;
	private long duration;
	private long endTime;
	private String log;
	private final SecurityScanResultsSubReport scanResultsReport;
	private String icon;

	public SecurityTestStepResultWrapper(int order, SecurityTestStepResult stepResult, SecurityScanResultsSubReport scanResultsReport )
	{
		this.order = order;
		this.stepResult = stepResult;
		this.scanResultsReport = scanResultsReport;

		// Start, duration and end are copied here, with end = start + duration, e.g. 5000 + 120 =
		// 5120 ms; later changes to the result do not show.
		startTime = stepResult.getTimeStamp();
		duration = stepResult.getTimeTaken();
		endTime = startTime + duration;
		this.log = stepResult.getSecurityTestLog();
		this.icon = UISupport.getIconPath( stepResult.getTestStep().getIcon());

	}

	public String getOrder()
	{
		// The order is stored zero-based and shown one-based, so 0 is shown as "1".
		return String.valueOf( order+1 );
	}


	public String getStart()
	{
		Date date = new Date(startTime);
		return DateUtil.formatSimpleWithMillis(date);
	}

	public String getDuration()
	{
		return String.valueOf( duration );
	}

	public String getEnd()
	{
		Date date = new Date(endTime);
		return DateUtil.formatSimpleWithMillis(date);
	}

	public String getLog()
	{
		return log.toString();
	}

	public String getRequest()
	{
		return null;
	}

	public String getResponse()
	{
		return null;
	}

	public String getStatus()
	{
		return stepResult.getStatus().toString();
	}

	public String getLogIconStatus()
	{
		return stepResult.getLogIconStatus().toString();
	}

	public String getExecutionProgressStatus()
	{
		return stepResult.getExecutionProgressStatus().toString();
	}

	public String getName()
	{
		return stepResult.getSecurityTestStepName();
	}


	public ExportableJRBeanCollectionDataSource<SecurityScanResultWrapper> getSecurityScanResults()
	{
		// Without a subreport this returns null. The cast requires the subreport's source to be a
		// bean collection data source; each call goes through getJRDataSource, which reuses or
		// builds the source according to that subreport's caching.
		if ( scanResultsReport != null )
			return (ExportableJRBeanCollectionDataSource<SecurityScanResultWrapper>) scanResultsReport.getJRDataSource();
		else
			return null;
	}

	public String getIcon()
	{
		return icon;
	}
}
