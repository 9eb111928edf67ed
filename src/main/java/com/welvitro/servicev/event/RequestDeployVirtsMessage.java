package com.welvitro.servicev.event;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the virts of a project to be deployed on a virt server.
 */
public class RequestDeployVirtsMessage implements SvpMessage
{
	private final List<Object> virtItems;
	private final WsdlProject project;

	public RequestDeployVirtsMessage(List<?> virtItems, WsdlProject project)
	{
		this.virtItems = new ArrayList<>(virtItems);
		this.project = project;
	}

	public List<Object> getVirtItems()
	{
		return virtItems;
	}

	public WsdlProject getProject()
	{
		return project;
	}
}
