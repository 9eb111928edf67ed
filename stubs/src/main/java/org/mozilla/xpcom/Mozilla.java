// Stand-in for the browser engine's entry point. No engine ships with this program: finding the
// engine runtime fails and every engine service reports that no engine is available.
package org.mozilla.xpcom;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

public class Mozilla {
    public static final String NO_ENGINE = "No browser engine (XULRunner) is available";
    private static final Mozilla INSTANCE = new Mozilla();

    public static Mozilla getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the interface's Java class name, whereas the real class returns the interface's IID
     * string; queryInterface below relies on this.
     */
    public static String getInterfaceIID(Class<?> iface) {
        return iface.getName();
    }

    /**
     * Answers with a Java instance check on the named class instead of calling the object's own
     * queryInterface as the real class does.
     */
    public static nsISupports queryInterface(nsISupports object, String iid) {
        try {
            return Class.forName(iid).isInstance(object) ? object : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public File getGREPathWithProperties(GREVersionRange[] versions, Properties properties) throws FileNotFoundException {
        throw new FileNotFoundException(NO_ENGINE);
    }

    public void initialize(File greHome) {
        throw new XPCOMException(NO_ENGINE);
    }

    public void initEmbedding(File libXulDirectory, File appDirectory, IAppFileLocProvider provider) {
        throw new XPCOMException(NO_ENGINE);
    }

    public void notifyProfile() {
        throw new XPCOMException(NO_ENGINE);
    }

    public nsIServiceManager getServiceManager() {
        throw new XPCOMException(NO_ENGINE);
    }

    public nsIComponentManager getComponentManager() {
        throw new XPCOMException(NO_ENGINE);
    }

    public nsIComponentRegistrar getComponentRegistrar() {
        throw new XPCOMException(NO_ENGINE);
    }

    public nsILocalFile newLocalFile(String path, boolean followLinks) {
        throw new XPCOMException(NO_ENGINE);
    }
}
