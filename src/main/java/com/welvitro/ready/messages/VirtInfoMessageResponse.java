package com.welvitro.ready.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the virts on a virt server, answering a VirtInfoMessageRequest.
 */
public class VirtInfoMessageResponse
{
	private final int requestId;
	private final List<String> virtInfo;

	public VirtInfoMessageResponse(int requestId, List<String> virtInfo)
	{
		this.requestId = requestId;
		this.virtInfo = new ArrayList<>(virtInfo);
	}

	public int getRequestId()
	{
		return requestId;
	}

	public List<String> getVirtInfo()
	{
		return virtInfo;
	}
}
