/*
 * Carries the list of reachable virt servers, each a name and url pair held in a VirtServerInfo.
 */
package com.welvitro.ready.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * The virt servers that can be reached.
 */
public class AvailableVirtServersMessage
{
	/**
	 * One virt server: its name and address.
	 */
	public static class VirtServerInfo
	{
		private final String name;
		private final String url;

		public VirtServerInfo(String name, String url)
		{
			this.name = name;
			this.url = url;
		}

		public String getName()
		{
			return name;
		}

		public String getUrl()
		{
			return url;
		}
	}

	private final List<VirtServerInfo> serverList;

	public AvailableVirtServersMessage(List<VirtServerInfo> serverList)
	{
		// The list is copied, so later changes to the caller's list are not seen here; a null list
		// throws NullPointerException.
		this.serverList = new ArrayList<>(serverList);
	}

	public List<VirtServerInfo> getServerList()
	{
		return serverList;
	}
}
