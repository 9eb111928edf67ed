/*
 * Turns one security scan result into a report bean whose getters return strings. The constructor
 * reads the log and icon path once. Each call to the time getters formats the result's timestamp
 * and time taken with DateUtil's millisecond format. Request and response always come back null.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.UISupport;

import java.util.Date;

public class SecurityScanResultWrapper
{


	private SecurityScanResult scanResult;
	private String log;
	private String icon;

	public SecurityScanResultWrapper(SecurityScanResult scanResult)
	{
		this.scanResult = scanResult;
		this.log = scanResult.getSecurityTestLog();
		// The icon path is resolved once here from the scan's icon, so every getIcon call returns
		// this stored string.
		this.icon = UISupport.getIconPath( scanResult.getSecurityScan().getIcon());

	}

	public String getStart()
	{
		long startTime = scanResult.getTimeStamp();
		Date date = new Date(startTime);
		return DateUtil.formatSimpleWithMillis(date);
	}

	public String getDuration()
	{
		return String.valueOf( scanResult.getTimeTaken() );
	}

	public String getEnd()
	{
		// The end is the start timestamp plus the time taken, both given to Date as milliseconds;
		// a start of 1000 and a duration of 250 give 1250.
		Date date = new Date(scanResult.getTimeStamp() + scanResult.getTimeTaken());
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
		return scanResult.getStatus().toString();
	}

	public String getLogIconStatus()
	{
		return scanResult.getLogIconStatus().toString();
	}

	public String getExecutionProgressStatus()
	{
		return scanResult.getExecutionProgressStatus().toString();
	}

	public String getName()
	{
		return scanResult.getSecurityScanName();
	}

	public String getIcon()
	{
		return icon;
	}
}
