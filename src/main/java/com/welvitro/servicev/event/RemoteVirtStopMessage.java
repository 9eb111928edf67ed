package com.welvitro.servicev.event;

/**
 * Posted when a virt deployed on a virt server is told to stop.
 */
public class RemoteVirtStopMessage implements SvpMessage
{
	private final String virtName;
	private final String remoteHost;

	public RemoteVirtStopMessage(String virtName, String remoteHost)
	{
		this.virtName = virtName;
		this.remoteHost = remoteHost;
	}

	public String getVirtName()
	{
		return virtName;
	}

	public String getRemoteHost()
	{
		return remoteHost;
	}
}
