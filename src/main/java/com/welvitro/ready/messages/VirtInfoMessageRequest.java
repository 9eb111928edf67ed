package com.welvitro.ready.messages;

/**
 * Asks the virt server at the address for its virts; answered with a VirtInfoMessageResponse of the
 * same request id.
 */
public class VirtInfoMessageRequest
{
	private final int requestId;
	private final String serverUrl;

	public VirtInfoMessageRequest(int requestId, String serverUrl)
	{
		this.requestId = requestId;
		this.serverUrl = serverUrl;
	}

	public int getRequestId()
	{
		return requestId;
	}

	public String getServerUrl()
	{
		return serverUrl;
	}
}
