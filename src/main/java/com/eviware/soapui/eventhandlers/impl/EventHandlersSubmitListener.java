/*
 * Runs project event handler scripts around request submission, with the submitted request as
 * sender, and lets the beforeSubmit handlers cancel a submit.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersSubmitListener extends AbstractEventHandlerMetaData implements SubmitListener {
	public EventHandlersSubmitListener() {
		addType("SubmitListener.afterSubmit", new String[] { "context", "submit", "log" });
		addType("SubmitListener.beforeSubmit", new String[] { "context", "submit", "log" });
	}

	public void afterSubmit(Submit submit, SubmitContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("submit", submit);
		invokeHandlers(submit.getRequest(), properties, "SubmitListener.afterSubmit");
	}

	public boolean beforeSubmit(Submit submit, SubmitContext context) {
		StringToObjectMap properties = new StringToObjectMap();
		properties.put("context", context);
		properties.put("submit", submit);

		// Every matching handler runs first, because stopOnFirstResult is false; the results are
		// checked only afterwards. A null result, for example from a disabled script, is ignored.
		// Boolean.TRUE or "True" lets the submit continue. Any other value, such as "no" or 0,
		// makes parseBoolean false and cancels it.
		for (Object result : invokeHandlers(submit.getRequest(), properties, "SubmitListener.beforeSubmit", false)) {
			if (result != null && !Boolean.parseBoolean(String.valueOf(result)))
				return false;
		}

		return true;
	}
}
