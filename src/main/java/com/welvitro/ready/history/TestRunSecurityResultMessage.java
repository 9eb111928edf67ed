package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.security.result.SecurityResult;

/**
 * A security scan of the owner's run gave a result.
 */
public class TestRunSecurityResultMessage extends TestRunMessage
{
	private final SecurityResult result;

	public TestRunSecurityResultMessage(ModelItem owner, SecurityResult result, boolean comparison)
	{
		super(owner, comparison);
		this.result = result;
	}

	public SecurityResult getResult()
	{
		return result;
	}
}
