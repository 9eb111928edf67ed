/*
 * Creates Groovy script engines whose class loaders pick up external script libraries and reload
 * them when the scripts change. A core loader serves the global library, and each WsdlProjectPro
 * gets its own child loader that can read the project's script library. The child loader is cached
 * until a workspace listener sees the project close and releases it. Each engine compares its last
 * sync time with the loaders' last update times and resets itself before running when a loader
 * cleared its cache. That reset happens only while license data is present and not expired.
 */
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SoapUIProGroovyScriptEngineFactory extends GroovyScriptEngineFactory {
    /**
     * Package-visible so SoapUIGroovyClassLoader logs through the same logger.
     */
    final static Logger log = Logger.getLogger(SoapUIProGroovyScriptEngineFactory.class);

    private SoapUIGroovyClassLoader coreClassLoader;
    /**
     * Keyed by project; entries are removed in InternalWorkspaceListener.projectClosed.
     */
    private Map<WsdlProjectPro, SoapUIProProjectGroovyClassLoader> projectClassLoaders = new HashMap<WsdlProjectPro, SoapUIProProjectGroovyClassLoader>();
    private final boolean manualSync;
    private InternalWorkspaceListener workspaceListener;

    public SoapUIProGroovyScriptEngineFactory(boolean manualSync) {
        this.manualSync = manualSync;
        coreClassLoader = new SoapUIGroovyClassLoader(SoapUI.getSoapUICore().getExtensionClassLoader(), manualSync);
    }

    /**
     * Non-Pro projects and targets without a Pro project use the core loader directly.
     */
    public SoapUIScriptEngine createScriptEngine(ModelItem target) {
        WsdlProject project = (WsdlProject) ModelSupport.getModelItemProject(target);
        if (project instanceof WsdlProjectPro) {
            WsdlProjectPro proProject = (WsdlProjectPro) project;
            // The listener is registered only once, on the first Pro project that has a workspace.
            if (workspaceListener == null && proProject.getWorkspace() != null) {
                workspaceListener = new InternalWorkspaceListener();
                proProject.getWorkspace().addWorkspaceListener(workspaceListener);
            }

            if (!projectClassLoaders.containsKey(project)) {
                SoapUIProProjectGroovyClassLoader classLoader = new SoapUIProProjectGroovyClassLoader(proProject,
                        coreClassLoader, manualSync);
                projectClassLoaders.put(proProject, classLoader);
            }

            // A new engine is returned on every call, but engines of one project share its cached
            // loader.
            return new SoapUIProGroovyScriptEngine(projectClassLoaders.get(project));
        }

        return new SoapUIProGroovyScriptEngine(coreClassLoader);
    }

    class SoapUIProGroovyScriptEngine extends SoapUIGroovyScriptEngine {
        private long lastSyncTime = 0;
        private final SoapUIGroovyClassLoader classLoader;

        public SoapUIProGroovyScriptEngine(SoapUIGroovyClassLoader classLoader) {
            // The empty URLClassLoader contributes no paths, so classes resolve through the Groovy
            // loader.
            super(new URLClassLoader(new URL[]{}, classLoader));
            this.classLoader = classLoader;
            this.lastSyncTime = classLoader.getSyncTime();
        }

        @Override
        public Object run() {
            // If either the core loader or the project loader cleared its cache after this engine
            // last synced, the engine resets so that compiled scripts are rebuilt against the new
            // classes.
            if ((coreClassLoader.getLastUpdateTime() > lastSyncTime || classLoader.getLastUpdateTime() > lastSyncTime)
                    && SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired()) {
                reset();
                lastSyncTime = System.currentTimeMillis();
            }
            return super.run();
        }
    }

    public SoapUIGroovyClassLoader getCoreClassLoader() {
        return coreClassLoader;
    }

    private class SoapUIProProjectGroovyClassLoader extends SoapUIGroovyClassLoader {
        private WsdlProjectPro project;

        /**
         * While super runs, project is still null, so getScriptsFolder resolves the global folder;
         * the forced sync afterwards switches to the project library. It finds every file as new
         * because syncTime is 0, and force both adds the folder and clears the cache.
         */
        public SoapUIProProjectGroovyClassLoader(WsdlProjectPro project, ClassLoader classLoader, boolean manual) {
            super(classLoader, manual);
            this.project = project;

            if (StringUtils.hasContent(project.getScriptLibrary())) {
                syncExternalClasses(true);
            }

        }

        @Override
        protected File getScriptsFolder() {
            if (project != null && StringUtils.hasContent(project.getScriptLibrary())) {
                return new File(PropertyExpander.expandProperties(project, project.getScriptLibrary()));
            }

            return super.getScriptsFolder();
        }

        /**
         * Once project is null, isRunning turns false, and the polling thread exits after its next
         * wake-up.
         */
        public void release() {
            this.clearCache();
            this.project = null;
        }

        @Override
        public boolean isRunning() {
            return project != null;
        }
    }

    private class InternalWorkspaceListener extends WorkspaceListenerAdapter {
        /**
         * Only loaders created for Pro projects are in the map, so closing other projects does
         * nothing here.
         */
        public void projectClosed(Project project) {
            if (projectClassLoaders.containsKey(project)) {
                SoapUIProProjectGroovyClassLoader classLoader = projectClassLoaders.remove(project);
                classLoader.release();
            }
        }
    }
}
