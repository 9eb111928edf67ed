package com.welvitro.servicev.event;

/**
 * Posted when a virt running in this program stops.
 */
public class SvpOnVirtStopMessage implements SvpMessage
{
	private final String virtName;

	public SvpOnVirtStopMessage(String virtName)
	{
		this.virtName = virtName;
	}

	public String getVirtName()
	{
		return virtName;
	}
}
