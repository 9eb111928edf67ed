/*
 * Runs a SoapUIAction whose class is named at call time in a "className,params" string, loading
 * that class through the extension Groovy class loader. perform splits the string, reuses one
 * cached action instance across calls and hands it the target plus the text after the first comma.
 * Any failure is logged rather than thrown, including a null param, a missing class or a failed
 * cast.
 */
package com.eviware.soapui.support.scripting.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;

import java.net.URL;
import java.net.URLClassLoader;

public class SoapUIScriptAction extends AbstractSoapUIAction<ModelItem> {
    /**
     * Action instance cached between calls; null until the first successful load.
     */
    private SoapUIAction action;
    /**
     * Extension loader sync time recorded when action was last built; starts at 0, so any positive
     * sync time forces a load.
     */
    private long lastSyncTime;

    public SoapUIScriptAction() {
        super("Ready! API Script Action", "");
    }

    public void perform(ModelItem target, Object param) {
        try {
            String className = param.toString();

            // className,params
            int possibleParamsPos = className.indexOf(",");

            // The split is at the first comma: "a.B,x,y" gives class "a.B" and parameter "x,y",
            // while "a.B," gives class "a.B" with a null parameter because nothing follows the
            // comma.
            String parameter = null;
            if (possibleParamsPos == -1) {
                parameter = null;
            } else if (possibleParamsPos < className.length() - 1) {
                parameter = className.substring(possibleParamsPos + 1);
            }

            if (possibleParamsPos != -1) {
                className = className.substring(0, possibleParamsPos);
            }

            SoapUIGroovyClassLoader extensionClassLoader = SoapUIProCore.getSoapUIGroovyClassLoader();
            // The cached instance is rebuilt when the extension loader's sync time moves past
            // the last one seen or a different class is requested, each time through a new empty URLClassLoader.
            if (extensionClassLoader.getSyncTime() > lastSyncTime || action == null
                    || !action.getClass().getName().equals(className)) {
                // The class must have a public no-argument constructor and implement SoapUIAction,
                // otherwise the exception goes to the catch below.
                action = (SoapUIAction) Class.forName(className, true, new URLClassLoader(new URL[]{},
                        extensionClassLoader)).newInstance();
                lastSyncTime = extensionClassLoader.getSyncTime();
            }

            action.perform(target, parameter);
        } catch (Exception e) {
            SoapUI.logError(e);
        }
    }
}
