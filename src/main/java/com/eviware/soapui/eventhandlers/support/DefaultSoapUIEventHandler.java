/*
 * Adapts a stored event handler configuration to SoapUIEventHandler. Name, type and target are
 * read and written directly on the config. Running and enabling the handler go through a
 * DefaultSoapUIScript built on the config's script element.
 */
package com.eviware.soapui.eventhandlers.support;

import com.eviware.soapui.config.EventHandlerTypeConfig;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * EventHandlerTypeConfig based implementation of SoapUIEventHandler
 */

public class DefaultSoapUIEventHandler implements SoapUIEventHandler {
	private final EventHandlerTypeConfig config;
	private DefaultSoapUIScript script;

	public DefaultSoapUIEventHandler(EventHandlerTypeConfig config, ModelItem modelItem) {
		this.config = config;

		// The script element must exist before the DefaultSoapUIScript is built, because that
		// constructor reads its text from it.
		if (this.config.getScript() == null) {
			this.config.addNewScript();
		}

		script = new DefaultSoapUIScript(config.getScript(), modelItem);
	}

	public Object invoke(StringToObjectMap properties) {
		return script.invoke(properties);
	}

	public boolean isDisabled() {
		// This reads the same script config that setDisabled writes through the script, so both
		// always agree.
		return config.getScript().getDisabled();
	}

	public String getType() {
		return config.getType();
	}

	public String getTarget() {
		return config.getTarget();
	}

	public void setTarget(String target) {
		config.setTarget(target);
	}

	public String getName() {
		return config.getName();
	}

	public void setName(String name) {
		config.setName(name);
	}

	public DefaultSoapUIScript getScript() {
		return script;
	}

	public void setDisabled(boolean disabled) {
		script.setDisabled(disabled);
	}

	public void release() {
		script.release();
	}
}
