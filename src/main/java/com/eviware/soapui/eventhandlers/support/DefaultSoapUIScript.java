/*
 * Runs one stored script through a scripting engine created for the given model item. The script
 * text is loaded into the engine at construction and again whenever the text is changed. The
 * disabled flag lives only in the config, so it is read on each invoke.
 */
package com.eviware.soapui.eventhandlers.support;

import com.eviware.soapui.config.ScriptConfig;
import com.eviware.soapui.eventhandlers.SoapUIScript;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * ScriptConfig based implementation of SoapUIScript
 * 
 */

public class DefaultSoapUIScript implements SoapUIScript {
	private final ScriptConfig config;
	private SoapUIScriptEngine engine;

	public DefaultSoapUIScript(ScriptConfig config, ModelItem modelItem) {
		this.config = config;
		// One engine is created per script and reused for every invoke until release.
		this.engine = SoapUIScriptEngineRegistry.create(modelItem);
		engine.setScript(getScriptText());
	}

	public String getScriptLanguage() {
		return config.getLanguage();
	}

	public String getScriptText() {
		return config.getStringValue();
	}

	public Object invoke(StringToObjectMap properties) {
		if (isDisabled()) {
			// A disabled script returns null, which dispatch and beforeSubmit both treat as no
			// result.
			return null;
		}

		for (String name : properties.keySet()) {
			// Each map entry becomes a script variable of the same name, for example "context",
			// "testRunner" and "log".
			engine.setVariable(name, properties.get(name));
		}

		return engine.run();
	}

	public boolean isDisabled() {
		return config.getDisabled();
	}

	public void setScriptText(String script) {
		config.setStringValue(script);
		// Both the config and the engine are updated, so the next invoke runs the new text.
		engine.setScript(script);
	}

	public void release() {
		engine.release();
	}

	public void setDisabled(boolean disabled) {
		// Only the config changes; invoke checks it on every call, so the flag takes effect
		// immediately.
		config.setDisabled(disabled);
	}
}
