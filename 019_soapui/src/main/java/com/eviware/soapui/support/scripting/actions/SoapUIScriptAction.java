/*
 * Runs a SoapUIAction whose class name arrives in the action parameter, loading that class through
 * the shared Groovy script class loader. The parameter string is split at its first comma into a
 * class name and an optional argument for the loaded action. One instance is cached and reused
 * until the loader reports a newer sync or a different class is asked for.
 */
package com.eviware.soapui.support.scripting.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;

import java.net.URL;
import java.net.URLClassLoader;

public class SoapUIScriptAction extends AbstractSoapUIAction<ModelItem> {
    private SoapUIAction action;
    private long lastSyncTime;

    public SoapUIScriptAction() {
        super("SoapUI Script Action", "");
    }

    @Override
    public void perform(ModelItem target, Object param) {
        try {
            // A null param throws here, inside the try, so it is only logged. For
            // "com.x.MyAction,abc" the class is "com.x.MyAction" and the argument is "abc"; for
            // "com.x.MyAction," the comma is last, so the argument stays null.
            String s = param.toString();
            int ix = s.indexOf(",");
            String parameter = null;

            if (ix == -1) {
                parameter = null;
            } else {
                if (ix < s.length() - 1) {
                    parameter = s.substring(ix + 1);
                }
                s = s.substring(0, ix);
            }

            SoapUIGroovyClassLoader classLoader = SoapUIPro.getSoapUIGroovyClassLoader();
            // The action instance is cached. The class is reloaded after the Groovy loader's sync
            // time passes the last load or when another class name is requested.
            if (classLoader.getSyncTime() > lastSyncTime || action == null
                    || !action.getClass().getName().equals(s)) {
                // The empty URLClassLoader adds no paths of its own, so the class is resolved
                // through the Groovy loader as its parent.
                Class<?> cls = Class.forName(s, true, new URLClassLoader(new URL[]{}, classLoader));
                action = (SoapUIAction) cls.newInstance();
                lastSyncTime = classLoader.getSyncTime();
            }

            // Any failure in lookup, instantiation, the cast or the action itself lands in the
            // catch below and is logged, not rethrown.
            action.perform(target, parameter);
        } catch (Exception e) {
            SoapUI.logError(e);
        }
    }

}
