/*
 * Adapts one SecurityCheckResult into string getters for report templates. The constructor copies
 * the status, log icon status, log and check name once, so later changes to the result do not show
 * here. The time getters format through one shared formatter.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.security.SecurityCheckResultsSubReport;
import com.eviware.soapui.security.result.SecurityCheckResult;
import com.eviware.soapui.security.result.SecurityResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SecurityCheckResultWrapper
{

	private SecurityCheckResult checkResult;
	private long startTime ;
	private long duration ;
	private long endTime ;
	private String log ;
	private String request ;
	private String response ;
	private SecurityResult.ResultStatus status ;
	private SecurityResult.ResultStatus logIconStatus ;
	private String name ;
	/**
	 * Renders milliseconds since the epoch as hour:minute:second.millis in the default time zone,
	 * e.g. 14:03:07.250; the date part is dropped.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat( "HH:mm:ss.SSS" );

	public SecurityCheckResultWrapper( SecurityCheckResult securityCheckResult,
			SecurityCheckResultsSubReport securityCheckResultsSubReport )
	{
		checkResult = securityCheckResult ;
		// Status values are read once here, so the wrapper keeps a snapshot rather than tracking
		// the live result.
		this.status = this.checkResult.getStatus() ;
		this.logIconStatus = this.checkResult.getLogIconStatus() ;

		log = securityCheckResult.getSecurityTestLog() ;
		name = securityCheckResult.getSecurityCheckName() ;
	}

	public String getStart()
	{
		return (dateFormat.format( new Date(startTime)));
	}
	
	public String getDuration()
	{
		return String.valueOf( duration );
	}

	public String getEnd()
	{
		return (dateFormat.format( new Date(endTime)));
	}

	public String getLog()
	{
		return log.toString();
	}
	
	public String getRequest()
	{
		return request;
	}
	
	public String getResponse()
	{
		return response;
	}

	/**
	 * A null status from the result would throw NullPointerException here rather than in the
	 * constructor.
	 */
	public String getStatus()
	{
		return status.toString();
	}

	public String getLogIconStatus()
	{
		return logIconStatus.toString();
	}

	public String getName()
	{
		return name;
	}


}
