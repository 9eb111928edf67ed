/*
 * Copies a test step result into fields a report can read, and builds a summary message from the
 * step's order, name, status, time taken and the result's messages. The setters change single
 * fields but do not rebuild the message.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.DateUtil;

import java.util.Date;

public class TestStepResultWrapper
{
	private TestStepResult tsResult;
	private TestStepResult.TestStepStatus status;
	private long timeTaken;
	private String name;
	private int order;
	private String message;
	private long startTime;
	public TestStepResultWrapper(int order, TestStepResult tsResult)
	{
		this.tsResult = tsResult;
		this.status = tsResult.getStatus();
		this.timeTaken = tsResult.getTimeTaken();
		this.name = tsResult.getTestStep().getName();
		this.order = order;
		this.startTime = tsResult.getTimeStamp();


		// The message uses the zero-based order, while getOrder adds one. Order 0, step Login and
		// 42 ms give "Step 0 [Login] " then the status and ": took 42 ms", while the order column
		// shows "1".
		message = "Step "+order+ " ["+name+"] "+status+": took " +timeTaken + " ms";

		for (String value: tsResult.getMessages())
		{
			// Each of the result's messages is added on its own new line, after an arrow.
			message += "\n -> "+value;
		}



	}

	public TestStepResult getTsResult()
	{
		return tsResult;
	}

	public String getStatus()
	{
		return status.toString();
	}

	public void setStatus(TestStepResult.TestStepStatus status)
	{
		this.status = status;
	}

	public String getTimeTaken()
	{
		return String.valueOf( this.timeTaken );
	}

	public void setTimeTaken(long timeTaken)
	{
		this.timeTaken = timeTaken;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getOrder()
	{
		return String.valueOf( order+1 );
	}

	public void setOrder(int order)
	{
		this.order = order;
	}


	public String getMessage()
	{
		return 	message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getStarted()
	{
		Date date = new Date(startTime);
		return DateUtil.formatSimpleWithMillis(date);
	}
}
