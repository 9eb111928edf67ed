/*
 * Adapts an XPathReference to XPathForRefactoring by pairing it with an operation and a
 * request/response flag. setXPath writes straight through to the reference and marks it as
 * updated. update() then calls the reference's own update only if setXPath was called at least
 * once.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.XPathReference;

public class XPathReferenceForRefactoring implements XPathForRefactoring
{
	private final XPathReference reference;
	private Operation operation;
	private final boolean request;
	/**
	 * Becomes true on any setXPath call, even one that sets the same path again.
	 */
	private boolean updated;

	public XPathReferenceForRefactoring( XPathReference reference, Operation operation, boolean isRequest )
	{
		this.reference = reference;
		this.operation = operation;
		this.request = isRequest;
	}

	@Override
	public final String toString()
	{
		return "XPathForRefactoring: " + reference.getLabel();
	}

	@Override
	public String getLabel()
	{
		return reference.getLabel();
	}

	@Override
	public String getXPath()
	{
		return reference.getXPath();
	}

	/**
	 * Sets the new xpath for this reference.
	 *
	 * @param newPath
	 *           the new xpath
	 */
	@Override
	public void setXPath( String newPath )
	{
		this.updated = true;
		reference.setXPath( newPath );
	}

	@Override
	public boolean isRequest()
	{
		return request;
	}

	@Override
	public Operation getOperation()
	{
		return operation;
	}

	@Override
	public void update()
	{
		if( !updated )
			return;
		try
		{
			reference.update();
		}
		catch( Exception e )
		{
			// An exception from the reference's update is printed and not rethrown, so the caller
			// carries on with its other references.
			e.printStackTrace();
		}
	}
}
