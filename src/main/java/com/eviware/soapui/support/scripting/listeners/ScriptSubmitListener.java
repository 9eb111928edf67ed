/*
 * Forwards submit callbacks to the Groovy listener returned by syncClass, logging any throwable
 * instead of rethrowing it.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;

public class ScriptSubmitListener extends AbstractScriptListener<SubmitListener> implements SubmitListener
{
	@Override
	public void afterSubmit( Submit submit, SubmitContext context )
	{
		try
		{
			syncClass().afterSubmit( submit, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public boolean beforeSubmit( Submit submit, SubmitContext context )
	{
		try
		{
			// The script's boolean is returned unchanged.
			return syncClass().beforeSubmit( submit, context );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
			// If loading or the script fails, true is returned instead of the script's answer.
			return true;
		}
	}
}
