/*
 * Shared base for the listener bridges. It keeps a map from event type to script keywords, and
 * dispatches an event to the matching handlers of the sender's project. Dispatch looks up the
 * handlers, builds a property expansion context so targets can be expanded, filters handlers by
 * disabled flag and target, then invokes each one. Results are collected in handler order.
 */
package com.eviware.soapui.eventhandlers.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.eventhandlers.EventHandlerMetaData;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.eventhandlers.impl.EventHandlersRequestFilter;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class AbstractEventHandlerMetaData implements EventHandlerMetaData {
	private static final Logger logger = Logger.getLogger(EventHandlersRequestFilter.class);
	/**
	 * Keyed by event type. As a HashMap, the order of getHandlerTypes is unspecified.
	 */
	private Map<String, String[]> typeKeywords = new HashMap<String, String[]>();

	public String[] getHandlerTypes() {
		return typeKeywords.keySet().toArray(new String[typeKeywords.size()]);
	}

	public String[] getKeywords(String type) {
		// Returns null for a type that was never added.
		return typeKeywords.get(type);
	}

	/**
	 * Adding the same type twice replaces the earlier keywords.
	 */
	public void addType(String type, String... keywords) {
		typeKeywords.put(type, keywords);
	}

	public void invokeHandlers(ModelItem sender, StringToObjectMap properties, String type) {
		// Results are discarded and every matching handler runs.
		invokeHandlers(sender, properties, type, false);
	}

	public Object[] invokeHandlers(ModelItem sender, StringToObjectMap properties, String type,
			boolean stopOnFirstResult) {
		List<Object> result = new ArrayList<Object>();

		// The sender's project must be a WsdlProjectPro or the cast throws. If the sender has no
		// project, nothing runs and an empty array is returned.
		WsdlProjectPro prj = (WsdlProjectPro) ModelSupport.getModelItemProject(sender);
		if (prj != null) {
			SoapUIEventHandler[] handlers = prj.getEventHandlers(type);

			if (handlers.length > 0) {
				// "log" is put into the caller's own map, and only when handlers exist, so the
				// callers never add it themselves.
				properties.put("log", SoapUI.ensureGroovyLog());

				DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(sender);
				context.putAll(properties);

				for (SoapUIEventHandler handler : handlers) {
					if (handler.isDisabled())
						continue;

					// a target is either a regex on the sender's name or a property expansion yielding true/false
					boolean matches = true;
					// A null or empty target matches every sender.
					if (!StringUtils.isNullOrEmpty(handler.getTarget())) {
						String pattern = context.expand(handler.getTarget());
						// Example: target "${#TestCase#flag}" expanding to "TRUE" matches, "false"
						// skips, and "Log.*" is used as a regex. A target without "${" is still
						// expanded, then regex-matched. Pattern.matches needs the whole name to
						// match, so "Log" does not match "Login".
						if (handler.getTarget().startsWith("${")) {
							if (pattern.equalsIgnoreCase("true")) {
								matches = true;
							} else if (pattern.equalsIgnoreCase("false")) {
								matches = false;
							} else {
								matches = Pattern.matches(pattern, sender.getName());
							}
						} else {
							matches = Pattern.matches(pattern, sender.getName());
						}
					}

					if (matches) {
						try {
							// The handler receives the raw properties map, not the expansion
							// context.
							Object invokeResult = handler.invoke(properties);
							result.add(invokeResult);
							// Null results are still added but never stop the loop; with
							// stopOnFirstResult, the first non-null result ends dispatch.
							if (invokeResult != null && stopOnFirstResult) {
								break;
							}
						} catch (Throwable t) {
							logger.error(t);
							SoapUI.logError(t);
						}
					}
				}
			}
		}
		return result.toArray();
	}
}
