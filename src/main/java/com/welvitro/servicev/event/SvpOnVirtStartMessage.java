package com.welvitro.servicev.event;

/**
 * Posted when a virt running in this program starts.
 */
public class SvpOnVirtStartMessage implements SvpMessage
{
	private final String virtName;

	public SvpOnVirtStartMessage(String virtName)
	{
		this.virtName = virtName;
	}

	public String getVirtName()
	{
		return virtName;
	}
}
