/*
 * Keeps a Groovy class loader in step with a folder of .groovy scripts, recompiling classes when
 * their files change. At construction it adds the folder to the classpath and installs a resource
 * loader that maps module names to files under it. Unless manual sync is requested, it also starts
 * a thread that polls every five seconds. Each sync compares file modification times with the
 * recorded ones and clears the class cache when something changed. Callers read getSyncTime and
 * getLastUpdateTime to decide whether their own cached classes or engines are stale.
 */
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringList;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyResourceLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoapUIGroovyClassLoader extends GroovyClassLoader implements Runnable {
    /**
     * Stays 0 until the first sync completes; a zero value marks the first pass, which only
     * records file times.
     */
    private long syncTime = 0;

    /**
     * Last seen modification time per absolute script path.
     */
    private Map<String, Long> fileTimes = new HashMap<String, Long>();

    /**
     * Time of the last cache clear; 0 if none has happened yet.
     */
    private long lastUpdateTime;

    public SoapUIGroovyClassLoader(ClassLoader classLoader, boolean manual) {
        super(classLoader);

        setShouldRecompile(true);

        File scriptsFolder = getScriptsFolder();
        if (scriptsFolder != null && scriptsFolder.exists() && scriptsFolder.isDirectory()) {
            addClasspath(scriptsFolder.getAbsolutePath());
            setResourceLoader(new SoapUIGroovyResourceLoader(scriptsFolder));
            SoapUIProGroovyScriptEngineFactory.log.info("Setting Script Library to [" + scriptsFolder.getAbsolutePath()
                    + "]");
        } else if (scriptsFolder != null) {
            SoapUIProGroovyScriptEngineFactory.log.warn("Missing scripts folder [" + scriptsFolder.getAbsolutePath()
                    + "]");
        }

        // With manual set, nothing polls, and syncExternalClasses must be called by the owner.
        if (!manual) {
            Thread thread = new Thread(this, "SoapUIGroovyClassLoader");
            thread.start();
        }
    }

    protected File getScriptsFolder() {
        // The system property wins over the "Script Library" setting, and the result is
        // property-expanded.
        String s = System.getProperty("soapui.scripting.library", SoapUI.getSettings().getString("Script Library",
                null));
        String scriptsFolder = PropertyExpander.expandProperties(s);

        if (StringUtils.isNullOrEmpty(scriptsFolder)) {
            // An empty or missing setting falls back to a "scripts" folder relative to the working
            // directory.
            scriptsFolder = "scripts";
        }
        return new File(scriptsFolder);
    }

    public long getSyncTime() {
        return syncTime;
    }

    @Override
    public void run() {
        try {
            // The loop sleeps before every sync, so the first check runs about ten seconds after
            // start and then every five seconds.
            Thread.sleep(5000);

            while (isRunning()) {
                Thread.sleep(5000);
                syncExternalClasses(false);
            }

        } catch (Throwable t) {
            SoapUI.logError(t);
        }
    }

    /**
     * Always true here, so the base poller never stops; subclasses override this to end their
     * thread.
     */
    public boolean isRunning() {
        return true;
    }

    /**
     * Synchronized so the polling thread and forced calls cannot update fileTimes concurrently.
     */
    public synchronized void syncExternalClasses(boolean force) {
        try {
            File scriptsFolder = getScriptsFolder();

            StringList changedFiles = new StringList();
            if (scriptsFolder != null && scriptsFolder.exists() && scriptsFolder.isDirectory()) {
                File[] files = listGroovyFiles(scriptsFolder);

                for (int c = 0; c < files.length; c++) {
                    File file = files[c];

                    try {
                        String s = file.getAbsolutePath();
                        long time = file.lastModified();
                        Long lastTime = fileTimes.get(s);

                        // A path not seen before or a newer timestamp counts as changed; the time
                        // is recorded either way.
                        if (lastTime == null || lastTime < time) {
                            changedFiles.add(file.getAbsolutePath());
                            if (syncTime > 0) {
                                SoapUIProGroovyScriptEngineFactory.log.info(s + " is new or has changed, reloading...");
                            }
                        }

                        fileTimes.put(s, time);
                    } catch (Exception e) {
                        SoapUI.logError(e);
                    }
                }

                // On the first pass, when syncTime is still 0, changes only seed fileTimes unless
                // force is set. For example, three existing files at startup cause no cache reset;
                // one edited file on a later pass does cause one.
                if (changedFiles.size() > 0 && (force || syncTime > 0)) {
                    synchronized (this.classCache) {
                        SoapUIProGroovyScriptEngineFactory.log.info("Resetting groovy class cache due to "
                                + changedFiles.size() + " modified file" + (changedFiles.size() == 1 ? "" : "s"));
                        // Re-adds the folder if the resolved scripts folder is not yet on the
                        // classpath, for example after the setting pointed to a new location.
                        if (!Arrays.asList(getURLs()).contains(scriptsFolder.toURI().toURL())) {
                            addClasspath(scriptsFolder.getAbsolutePath());
                            setResourceLoader(new SoapUIGroovyResourceLoader(scriptsFolder));
                            SoapUIProGroovyScriptEngineFactory.log.info("Adding Script Library at ["
                                    + scriptsFolder.getAbsolutePath() + "]");
                        }
                        this.clearCache();

                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
            }

            // Updated even when the folder is missing, so callers comparing against syncTime still
            // see a new sync.
            syncTime = System.currentTimeMillis();
        } catch (Exception e) {
            SoapUI.logError(e);
        }

    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Walks subfolders recursively and keeps only files whose path ends in ".groovy".
     */
    private File[] listGroovyFiles(File dir) {
        List<File> libFiles = new ArrayList<File>();

        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                libFiles.addAll(Arrays.asList(listGroovyFiles(file)));
            } else if (file.getAbsolutePath().endsWith(".groovy")) {
                libFiles.add(file);
            }
        }

        return libFiles.toArray(new File[libFiles.size()]);
    }

    private final class SoapUIGroovyResourceLoader implements GroovyResourceLoader {
        private final File scriptsFolder;

        private SoapUIGroovyResourceLoader(File scriptsFolder) {
            this.scriptsFolder = scriptsFolder;
        }

        public final URL loadGroovySource(String moduleName) throws MalformedURLException {
            // Module "util.Helper" maps to scriptsFolder/util/Helper.groovy.
            File file = new File(scriptsFolder, moduleName.replace('.', File.separatorChar) + ".groovy");
            file.exists();
            if (file.exists()) {
                return file.toURI().toURL();
            }
            // Null tells Groovy that this loader has no source for the module.
            return null;
        }
    }
}
