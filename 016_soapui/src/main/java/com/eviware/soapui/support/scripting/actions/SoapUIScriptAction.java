/*
 * Runs an action class named at call time: the parameter string holds a class name and an optional
 * argument after a comma. The class is loaded through a new URLClassLoader with no URLs whose
 * parent is the Groovy class loader, instantiated, and given the target and argument. Every
 * failure is logged, not rethrown.
 */
package com.eviware.soapui.support.scripting.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;
import com.welvitro.ready.core.ReadyApiCoreModule;

import java.net.URL;
import java.net.URLClassLoader;

public class SoapUIScriptAction extends AbstractSoapUIAction<ModelItem> {
	private SoapUIAction action;
	private long syncTime;
	private String actionClassName;

	public SoapUIScriptAction() {
		super(ReadyApiCoreModule.READY_API_VERSION + " Script Action", "");
	}

	@Override
	public void perform(ModelItem target, Object param) {
		try {
			String shortClassName = param.toString();
			String actionParameter = null;
			int ix = shortClassName.indexOf(',');
			if (ix != -1) {
				// For "my.Action,abc" the class is "my.Action" and the argument "abc"; for
				// "my.Action," the comma is the last character, so the argument stays null.
				actionParameter = ix < shortClassName.length() - 1 ? shortClassName.substring(ix + 1) : null;
				shortClassName = shortClassName.substring(0, ix);
			}
			SoapUIGroovyClassLoader classLoader = SoapUIProCore.getSoapUIGroovyClassLoader();

			// The action instance is loaded on first use and reused until the loader's sync time
			// advances or another class name is requested.
			if (classLoader.getSyncTime() > syncTime || action == null || !shortClassName.equals(actionClassName)) {

				Class<?> clazz = Class.forName(shortClassName, true, new URLClassLoader(new URL[0], classLoader));
				// A class that is not a SoapUIAction fails this cast with ClassCastException,
				// which the catch below logs.
				action = (SoapUIAction) clazz.newInstance();
				syncTime = classLoader.getSyncTime();
				actionClassName = shortClassName;
			}

			action.perform(target, actionParameter);
		} catch (Exception e) {
			// This also covers a null param, whose toString call throws NullPointerException.
			SoapUI.logError(e);
		}
	}
}
