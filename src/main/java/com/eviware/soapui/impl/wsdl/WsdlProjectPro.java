/*
 * Extends the base project model with database connections, reporting, event handlers, named
 * environments and a "composite" mode in which the project is saved split across a folder instead
 * of as one file. Every constructor ends in init, which attaches listeners to the items that
 * already exist and creates any missing containers and lists; loadProject rebuilds every model
 * item from the parsed project document. An inner project listener keeps each environment's
 * services, and the composite folders on disk, in step with added and removed interfaces, test
 * suites and mock services. An inner property listener mirrors the project's property list into
 * every environment. While an environment other than the default is active, property reads and
 * writes go to that environment's values instead of the project's own.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.EventHandlerTypeConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.eventhandlers.support.DefaultSoapUIEventHandler;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.CompositeProjectInterfaceListener;
import com.eviware.soapui.impl.rest.DefaultOAuth2ProfileContainer;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rest.support.RestRequestConverter;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.support.wsdl.UrlWsdlLoaderPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.project.WsdlProjectRequirements;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentTestProperty;
import com.eviware.soapui.model.environment.PropertyImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.mockservice.ProWsdlMockServiceListener;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.ProWsdlTestSuiteListener;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.reporting.support.DefaultReportingContainer;
import com.eviware.soapui.reporting.support.ReportParameters;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.reporting.support.ReportingContainer;
import com.eviware.soapui.settings.Setting;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WsdlSettings;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlException;

/**
 * Pro extension of a Project
 *
 * @see com.eviware.soapui.impl.wsdl.WsdlProject
 */
public class WsdlProjectPro extends WsdlProject {
    /**
     * Whether the project is saved in split form; change it through setComposite, which also
     * rewrites path and the ".xml" suffix and fires a property change.
     */
    private boolean composite;
    private ImageIcon compositeIcon = null;

    /**
     * Wraps the config's database connection section; init creates it only when still null, and
     * loadProject replaces it on every load.
     */
    private DefaultDatabaseConnectionContainer databaseConnectionContainer;
    /**
     * Created on first call to getRequirements.
     */
    private WsdlProjectRequirements requirements;
    /**
     * Created on the first runReportScript call that has a non-empty script, reused afterwards,
     * and released in release.
     */
    private SoapUIScriptEngine reportScriptEngine;
    /**
     * Set by loadProject, or created with fresh config sections by getReporting when still null.
     */
    private ReportingContainer reporting;
    /**
     * Kept in the same order as the config's event handler entries, because removeEventHandler
     * removes the config entry at the handler's list index.
     */
    private List<DefaultSoapUIEventHandler> eventHandlers;
    /**
     * Kept in the same order as the config's environment entries; removeEnvironment uses one index
     * for both.
     */
    private List<EnvironmentImpl> environments;
    /**
     * Key in compositeTimestamps for the time at which the whole project was loaded or became
     * composite.
     */
    public static final String ALL_LOADED = "all-loaded";

    @Setting(name = "Composite Project", description = "support for collaboration", type = Setting.SettingType.BOOLEAN)
    public static final String COMPOSITE_PROJECT = WsdlProjectPro.class.getName() + "@composite";
    public static final String REPORT_SCRIPT_PROPERTY = "onReportScript";

    /**
     * Maps a name to a time in epoch milliseconds; a TreeMap keeps the keys sorted.
     */
    private TreeMap<String, Long> compositeTimestamps;

    /**
     * The cast picks the String overload of the super constructor, so no project file is read.
     */
    public WsdlProjectPro() {
        super((String) null);
        init();
    }

    public WsdlProjectPro(InputStream inputStream, WorkspaceImpl workspace) {
        super(inputStream, workspace);
        init();
    }

    /**
     * Reads and writes the script library value stored directly in the project config.
     */
    public String getScriptLibrary() {
        return getConfig().getScriptLibrary();
    }

    public void setScriptLibrary(String scriptLibrary) {
        getConfig().setScriptLibrary(scriptLibrary);
    }

    private void init() {
        // Replaces the endpoint support inherited from the base class with the extended one.
        endpointSupport = new EndpointSupportPro();
        // These two listeners keep environments and composite folders in step with later changes
        // to the project.
        addProjectListener(new InternalWsdlProjectProListener());
        addTestPropertyListener(new InternalTestPropertyListener());

        // Listeners are attached here only to items that already exist; items added later get
        // theirs from InternalWsdlProjectProListener.
        for (TestSuite testSuite : getTestSuiteList()) {
            testSuite.addTestSuiteListener(new ProWsdlTestSuiteListener());
        }
        for (MockService mockService : getMockServiceList()) {
            mockService.addMockServiceListener(new ProWsdlMockServiceListener());
        }
        for (MockService mockService : getRestMockServiceList()) {
            mockService.addMockServiceListener(new ProWsdlMockServiceListener());
        }
        // Only REST interfaces get the composite listener here, whereas interfaceAdded attaches it
        // to every newly added interface of any kind.
        for (Interface iface : getInterfaceList()) {
            if (iface instanceof RestService) {
                iface.addInterfaceListener(new CompositeProjectInterfaceListener());
            }
        }

        compositeIcon = UISupport.createImageIcon("/compositeProject.gif");

        // Creates the config section first so the container below never wraps a missing element.
        if (!getConfig().isSetDatabaseConnectionContainer()) {
            getConfig().addNewDatabaseConnectionContainer();
        }

        // The null checks keep any container or list already filled, for example by loadProject,
        // instead of replacing it with an empty one.
        if (databaseConnectionContainer == null) {
            databaseConnectionContainer = new DefaultDatabaseConnectionContainer(this,
                    getConfig().getDatabaseConnectionContainer());
        }

        if (environments == null) {
            environments = new ArrayList<EnvironmentImpl>();
        }
        if (eventHandlers == null) {
            eventHandlers = new ArrayList<DefaultSoapUIEventHandler>();
        }
        if (compositeTimestamps == null) {
            compositeTimestamps = new TreeMap<String, Long>();
        }
    }

    public WsdlProjectPro(String projectFileName) {
        super(projectFileName, null);
        init();
    }

    public WsdlProjectPro(String projectFileName, String password) {
        super(projectFileName, null, true, null, password);
        init();
    }

    public WsdlProjectPro(String path, WorkspaceImpl workspace) {
        super(path, workspace);
        init();
    }

    public WsdlProjectPro(WorkspaceImpl workspace) {
        super((String) null, workspace);
        init();
    }

    public WsdlProjectPro(String path, WorkspaceImpl workspace, boolean forceNew) {
        super(path, workspace, forceNew, null, null);
        init();
    }

    public WsdlProjectPro(String projectFileName, WorkspaceImpl workspace, boolean create, String tempFolderName,
                          String password) {
        super(projectFileName, workspace, create, tempFolderName, password);
        init();
    }

    /**
     * Reads the project document from the URL and rebuilds the whole model from it. The order of
     * steps matters: setConfig must come before any getConfig read, and the database container is
     * built before the environments, because buildEnvironment hands that container to each
     * environment. Any failure is wrapped in a SoapUIException naming the URL.
     */
    @Override
    public void loadProject(URL projectFile) {
        try {
            UISupport.setHourglassCursor();

            UrlWsdlLoaderPro urlWsdlLoader = new UrlWsdlLoaderPro(projectFile.toString());
            // Loads on the calling thread instead of a background worker, so the stream is ready
            // when load returns.
            urlWsdlLoader.setUseWorker(false);

            InputStream loadFromStream = urlWsdlLoader.load();
            try {
                // The finally block closes the stream even when parsing throws.
                projectDocument = SoapuiProjectDocumentConfig.Factory.parse(loadFromStream);
            } finally {
                loadFromStream.close();
            }

            // Replaces any earlier timestamps, leaving only ALL_LOADED set to the current time.
            compositeTimestamps = new TreeMap<>();
            compositeTimestamps.put(ALL_LOADED, System.currentTimeMillis());
            // The encryption status is taken from the raw document, before setConfig hands it to
            // the model.
            encryptionStatus = checkForEncodedData(projectDocument.getSoapuiProject());

            setConfig(projectDocument.getSoapuiProject());

            // When the setting to cache WSDLs is off, cached definitions are stripped from the
            // document before any interface is built.
            if (!getSettings().getBoolean(WsdlSettings.CACHE_WSDLS)) {
                removeDefinitionCaches(projectDocument);
            }

            log.info("Loaded project from [" + projectFile.toString() + "]");

            // Creates an empty properties section when the document has none, so
            // setPropertiesConfig always receives an element.
            if (!getConfig().isSetProperties()) {
                getConfig().addNewProperties();
            }
            setPropertiesConfig(getConfig().getProperties());

            // build model items
            List<InterfaceConfig> interfaces = getConfig().getInterfaceList();
            // The registry picks the interface class for each config entry; the results keep the
            // document's order.
            for (InterfaceConfig config : interfaces) {
                AbstractInterface ai = InterfaceFactoryRegistry.build(this, config);
                this.interfaces.add(ai);
            }

            if (!getConfig().isSetDatabaseConnectionContainer()) {
                getConfig().addNewDatabaseConnectionContainer();
            }

            // Must exist before the environments are built further down, since each environment is
            // given this container.
            databaseConnectionContainer = new DefaultDatabaseConnectionContainer(this,
                    getConfig().getDatabaseConnectionContainer());

            List<TestSuiteConfig> testSuiteConfigs = getConfig().getTestSuiteList();
            for (TestSuiteConfig testSuiteConfig : testSuiteConfigs) {
                // buildTestSuite is overridden in this class, so every suite loaded here is a
                // WsdlTestSuitePro.
                testSuites.add(buildTestSuite(testSuiteConfig));
            }

            List<MockServiceConfig> mockServiceConfigs = getConfig().getMockServiceList();
            for (MockServiceConfig mockServiceConfig : mockServiceConfigs) {
                mockServices.add(new WsdlMockService(this, mockServiceConfig));
            }

            List<RESTMockServiceConfig> restMockServiceConfigs = getConfig().getRestMockServiceList();
            for (RESTMockServiceConfig entry : restMockServiceConfigs) {
                restMockServices.add(new RestMockService(this, entry));
            }

            if (!getConfig().isSetWssContainer()) {
                getConfig().addNewWssContainer();
            }

            wssContainer = new DefaultWssContainer(this, getConfig().getWssContainer());

            if (!getConfig().isSetOAuth2ProfileContainer()) {
                getConfig().addNewOAuth2ProfileContainer();
            }
            oAuth2ProfileContainer = new DefaultOAuth2ProfileContainer(this,
                    getConfig().getOAuth2ProfileContainer());

            if (!getConfig().isSetDatabaseConnectionContainer()) {
                getConfig().addNewDatabaseConnectionContainer();
            }

            endpointStrategy.init(this);

            // The reporting section and its template and parameter subsections are created when
            // absent, so the container always wraps a complete element.
            if (!getConfig().isSetReporting()) {
                getConfig().addNewReporting();
            }

            if (!getConfig().getReporting().isSetXmlTemplates()) {
                getConfig().getReporting().addNewXmlTemplates();
            }

            if (!getConfig().getReporting().isSetParameters()) {
                getConfig().getReporting().addNewParameters();
            }

            reporting = new DefaultReportingContainer(this, getConfig().getReporting());

            // When the object is reloaded, the existing list is emptied and refilled, so no
            // environment from an earlier load survives.
            if (environments == null) {
                environments = new ArrayList<EnvironmentImpl>();
            } else {
                environments.clear();
            }

            List<EnvironmentConfig> environmentList = getConfig().getEnvironmentList();
            for (EnvironmentConfig config : environmentList) {
                EnvironmentImpl environment = buildEnvironment(config);
                environments.add(environment);
            }

            // Activates the environment named in the config; a name that matches none falls back
            // to the default environment.
            setActiveEnvironment(getConfig().getActiveEnvironment());
            // Composite mode is decided from what is on disk at the project path, not from a
            // setting in the document.
            setComposite(CompositeProjectSaver.isComposite(getPath()));

            // For composite projects, reports and templates are read from the folder into the
            // config, and the container is rebuilt so it wraps the updated section.
            if (isComposite()) {
                SoapUIJasperReportManager.getInstance().loadCompositeReportsAndTemplates(this,
                        getConfig());
                reporting = new DefaultReportingContainer(this, getConfig().getReporting());
            }

            // Same empty-and-refill rule as for the environments above.
            if (eventHandlers == null) {
                eventHandlers = new ArrayList<DefaultSoapUIEventHandler>();
            } else {
                eventHandlers.clear();
            }

            List<EventHandlerTypeConfig> eventHandlerList = getConfig().getEventHandlersList();
            for (EventHandlerTypeConfig config : eventHandlerList) {
                eventHandlers.add(new DefaultSoapUIEventHandler(config, this));
            }

            // Runs only after every model item, container and environment has been built.
            afterLoad();
        } catch (Exception e) {
            // For XML parse errors, the line and column of the error go to standard error before
            // the exception is wrapped.
            if (e instanceof XmlException) {
                XmlException xmle = (XmlException) e;
                if (xmle.getError() != null) {
                    System.err.println("Error at line " + xmle.getError().getLine() + ", column " + xmle.getError().getColumn());
                }
            }

            // Both branches throw the same wrapped exception; a failed REST conversion
            // additionally logs a hint first.
            if (e instanceof RestRequestConverter.RestConversionException) {
                log.error("Project file needs to be updated manually, please reload the project.");
                throw new SoapUIException("Failed to load project from file [" + projectFile.toString() + "]", e);
            }
            e.printStackTrace();
            throw new SoapUIException("Failed to load project from file [" + projectFile.toString() + "]", e);
        } finally { // make sure hour glass cursor is removed
            // Restores the cursor whether loading succeeded or threw.
            UISupport.resetCursor();
        }
    }

    public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer() {
        return databaseConnectionContainer;
    }

    /**
     * Returns "Default" whenever no non-default environment is active, matching the first entry of
     * getEnvironmentNames.
     */
    public String getActiveEnvironmentName() {
        if (isEnvironmentMode()) {
            return getActiveEnvironment().getName();
        } else {
            return "Default";
        }
    }

    /**
     * Concatenates the expansions of the WSS, database connection and OAuth 2 profile containers,
     * in that order.
     */
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
        result.addAll(Arrays.asList(wssContainer.getPropertyExpansions()));
        result.addAll(Arrays.asList(databaseConnectionContainer.getPropertyExpansions()));
        result.addAll(Arrays.asList(oAuth2ProfileContainer.getPropertyExpansions()));

        return result.toArray(new PropertyExpansion[result.size()]);
    }

    /**
     * A composite project calls beforeSave itself, writes the split project into the folder and
     * reports success; a single-file project uses the base save.
     */
    @Override
    public SaveStatus saveIn(File folder) {
        if (isComposite()) {
            beforeSave();
            CompositeProjectSaver.saveSplitProject(this, folder);
            log.info("Saved Composite Project [" + getName() + "] to [" + folder.getAbsolutePath() + "]");
            return SaveStatus.SUCCESS;
        } else {
            return super.saveIn(folder);
        }
    }

    /**
     * The base preparation runs first; then the reporting container, if one exists, prepares its
     * own state.
     */
    public void beforeSave() {
        super.beforeSave();
        if (reporting != null) {
            reporting.beforeSave();
        }
    }

    /**
     * A composite project qualifies for a backup even when the target file does not exist yet;
     * either way the create-backup setting must be on. For example, composite with the setting on
     * and no target file gives true.
     */
    @Override
    protected boolean shouldCreateBackup(File targetFile) {
        return (targetFile.exists() || isComposite()) && getSettings().getBoolean(UISettings.CREATE_BACKUP);
    }

    /**
     * Composite projects never report an outside change. Otherwise the file must exist, a load
     * time must be recorded (non-zero), and the file must be newer; for example, lastModified 1000
     * against a file time of 2000 gives true.
     */
    protected boolean projectFileModified(File projectFile) {
        return !isComposite() && projectFile.exists() && lastModified != 0 && lastModified < projectFile.lastModified();
    }

    /**
     * The composite name has no ".xml" extension, matching setComposite, which strips it from the
     * path. It is the project name passed through StringUtils.createFileName2 with '-' as the
     * filler, followed by "-soapui-project".
     */
    @Override
    protected String createProjectFileName() {
        if (composite) {
            return StringUtils.createFileName2(getName(), '-') + "-soapui-project";
        }

        return super.createProjectFileName();
    }

    /**
     * Reacts only to "projectPassword" changes. Setting a password on an unencrypted project marks
     * it encrypted, and clearing it marks it unencrypted. The two checks run in sequence: with an
     * old value of null and a new value of "", the first check sets ENCRYPTED_GOOD_PASSWORD and
     * the second sets NOT_ENCRYPTED again.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("projectPassword".equals(evt.getPropertyName())) {
            if (encryptionStatus == ProjectEncryptionStatus.NOT_ENCRYPTED
                    && (evt.getOldValue() == null || ((String) evt.getOldValue()).length() == 0)) {
                encryptionStatus = ProjectEncryptionStatus.ENCRYPTED_GOOD_PASSWORD;
            }

            if (encryptionStatus == ProjectEncryptionStatus.ENCRYPTED_GOOD_PASSWORD
                    && (evt.getNewValue() == null || ((String) evt.getNewValue()).length() == 0)) {
                encryptionStatus = ProjectEncryptionStatus.NOT_ENCRYPTED;
            }

            SoapUI.getNavigator().repaint();
            // Any password change, including one that clears the password, turns composite mode
            // off with a message.
            if (composite) {
                UISupport.showInfoMessage(
                        "Project can not be composite when encrypted. Setting project to composite property to false.");
                setComposite(false);
            }
        }
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean isComposite) {
        boolean oldComposite = composite;
        this.composite = isComposite;

        // When an encrypted project is asked to become composite, the error is shown and a nested
        // call turns it back to non-composite. This call ends after the nested call.
        if (encryptionStatus != ProjectEncryptionStatus.NOT_ENCRYPTED && isComposite) {
            UISupport.showErrorMessage("Project can not be both composite and encrypted");
            setComposite(false);
            return;
        }

        // The path follows the mode. Turning composite on cuts the path at ".xml" and trims it, so
        // "/p/Proj.xml" becomes "/p/Proj"; a match at index 0 is left alone. Turning it off
        // appends ".xml" when missing.
        if (path != null) {
            if (isComposite) {
                int ix = path.indexOf(".xml");
                if (ix > 0) {
                    path = path.substring(0, ix).trim();
                }
            } else if (!path.endsWith(".xml")) {
                path += ".xml";
            }
        }

        // The notification, the navigator repaint and the name scan happen only when the value
        // actually changes.
        if (oldComposite != this.composite) {
            notifyPropertyChanged("composite", oldComposite, this.composite);
            if (SoapUI.getNavigator() != null) {
                SoapUI.getNavigator().repaint();
            }

            if (this.composite) {
                checkUniqueNames();
            }
        }

        // When the project becomes composite, ALL_LOADED is set to the project's last-modified
        // time if one is recorded, otherwise to the current time.
        if (!oldComposite && isComposite) {
            compositeTimestamps.put(ALL_LOADED, lastModified > 0 ? lastModified : System.currentTimeMillis());
        }
    }

    /**
     * Looks for duplicate names and stops at the first one. Interfaces, test suites and mock
     * services share one name set, so an interface and a test suite with the same name count as a
     * duplicate. The set is then cleared for each parent, and the operations of each interface,
     * the test cases of each suite and the mock operations of each mock service are checked within
     * that parent only.
     */
    private void checkUniqueNames() {
        HashSet<String> nameSet = new HashSet<String>();

        if (buildAndCheckNameList(nameSet, getInterfaceList())) {
            return;
        }

        if (buildAndCheckNameList(nameSet, getTestSuiteList())) {
            return;
        }

        if (buildAndCheckNameList(nameSet, getMockServiceList())) {
            return;
        }

        for (Interface iface : getInterfaceList()) {
            nameSet.clear();
            if (buildAndCheckNameList(nameSet, iface.getOperationList())) {
                return;
            }
        }

        for (TestSuite testSuite : getTestSuiteList()) {
            nameSet.clear();
            if (buildAndCheckNameList(nameSet, testSuite.getTestCaseList())) {
                return;
            }
        }

        for (MockService mockService : getMockServiceList()) {
            nameSet.clear();
            if (buildAndCheckNameList(nameSet, mockService.getMockOperationList())) {
                return;
            }
        }
    }

    /**
     * Adds each item's name to the caller's set and returns true as soon as a name is already
     * present, leaving the names added so far in the set. For example, names [a, b, a] return true
     * at the third item.
     */
    public boolean buildAndCheckNameList(HashSet<String> nameSet, List<? extends ModelItem> list) {
        for (ModelItem item : list) {
            if (!nameSet.add(item.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Composite projects show the icon loaded in init; others show the base icon.
     */
    @Override
    public ImageIcon getIcon() {
        return isComposite() ? compositeIcon : super.getIcon();
    }

    /**
     * Keeps environments and composite folders in step with items being added to or removed from
     * the outer project.
     */
    private class InternalWsdlProjectProListener extends ProjectListenerAdapter {
        private WsdlProjectPro project = WsdlProjectPro.this;

        /**
         * Adds a service of the matching kind to every environment: SOAP for WSDL interfaces, REST
         * for REST services, and a null type for any other kind. A null result from addNewService
         * skips populating that environment.
         */
        @Override
        public void interfaceAdded(Interface iface) {
            super.interfaceAdded(iface);

            project.checkUniqueNames();
            for (EnvironmentImpl environment : project.environments) {
                ServiceConfig.Type.Enum type = null;
                if (iface instanceof WsdlInterface) {
                    type = ServiceConfig.Type.SOAP;
                } else if (iface instanceof RestService) {
                    type = ServiceConfig.Type.REST;
                }
                ServiceImpl service = environment.addNewService(iface.getName(), type);
                if (service != null) {
                    environment.populateService(service, true);
                }
            }
            iface.addInterfaceListener(new CompositeProjectInterfaceListener());
        }

        /**
         * New test suites and mock services get the same listener that init gives to existing
         * ones, then the name scan runs.
         */
        @Override
        public void testSuiteAdded(TestSuite testSuite) {
            testSuite.addTestSuiteListener(new ProWsdlTestSuiteListener());
            project.checkUniqueNames();
        }

        @Override
        public void mockServiceAdded(MockService mockService) {
            mockService.addMockServiceListener(new ProWsdlMockServiceListener());
            project.checkUniqueNames();
        }

        /**
         * In composite mode, the interface's folder is deleted from disk. A failed deletion only
         * shows a message; the environment cleanup below still runs.
         */
        @Override
        public void interfaceRemoved(Interface iface) {
            if (project.isComposite()) {
                File interfaceDir = CompositeProjectSaver.getModelItemFile(iface);
                if (interfaceDir.exists() && interfaceDir.isDirectory()) {
                    try {
                        FileUtils.deleteDirectory(interfaceDir);
                    } catch (IOException e) {
                        UISupport.showErrorMessage(
                                "Interface directory can not be deleted. Please empty its directory first or unlock it.");
                    }
                }
            }

            // Removes the service with the interface's name from each environment, choosing the
            // SOAP or REST list by the interface's kind.
            for (EnvironmentImpl environment : project.environments) {
                if (iface instanceof WsdlInterface) {
                    environment.removeSoapServiceByName(iface.getName());
                } else if (iface instanceof RestService) {
                    environment.removeRestServiceByName(iface.getName());
                }
            }
        }

        /**
         * In composite mode, deletes the test suite's folder if it exists as a directory; a
         * failure is shown to the user.
         */
        @Override
        public void testSuiteRemoved(TestSuite testSuite) {
            if (project.isComposite()) {
                File interfaceDir = CompositeProjectSaver.getModelItemFile(testSuite);
                if (interfaceDir.exists() && interfaceDir.isDirectory()) {
                    try {
                        FileUtils.deleteDirectory(interfaceDir);
                    } catch (IOException e) {
                        UISupport.showErrorMessage(
                                "Test suite directory can not be deleted. Please empty its directory first or unlock it.");
                    }
                }
            }
        }

        /**
         * Unlike the other removal handlers, this one does not check that the folder exists first,
         * and a failed deletion is logged instead of shown.
         */
        @Override
        public void mockServiceRemoved(MockService mockService) {
            if (project.isComposite()) {
                File mockserviceDir = CompositeProjectSaver.getModelItemFile(mockService);
                try {
                    FileUtils.deleteDirectory(mockserviceDir);
                } catch (IOException e) {
                    log.error("Could not delete mock service directory " + mockserviceDir.getAbsolutePath(), e);
                }
            }
        }
    }

    /**
     * Mirrors the project's property list into every environment: additions, removals, renames and
     * moves. Value changes are ignored, so each environment keeps its own values.
     */
    private class InternalTestPropertyListener implements TestPropertyListener {
        private WsdlProjectPro project = WsdlProjectPro.this;

        /**
         * Each environment gets the new property with an empty value.
         */
        @Override
        public void propertyAdded(String name) {
            List<Environment> environmentList = project.getEnvironmentList();
            for (Environment environment : environmentList) {
                ((EnvironmentImpl) environment).addNewProperty(name, "");
            }
        }

        @Override
        public void propertyRemoved(String name) {
            List<Environment> environmentList = project.getEnvironmentList();
            for (Environment environment : environmentList) {
                ((EnvironmentImpl) environment).removePropertyByName(name);
            }
        }

        @Override
        public void propertyRenamed(String oldName, String newName) {
            List<Environment> environmentList = project.getEnvironmentList();
            for (Environment environment : environmentList) {
                ((EnvironmentImpl) environment).changePropertyName(oldName, newName);
            }
        }

        @Override
        public void propertyValueChanged(String name, String oldValue, String newValue) {
        }

        /**
         * Only the new index is passed on to each environment.
         */
        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            List<Environment> environmentList = project.getEnvironmentList();
            for (Environment environment : environmentList) {
                ((EnvironmentImpl) environment).moveProperty(name, newIndex);
            }
        }
    }

    /**
     * A composite project briefly turns composite off, so that saveBackup takes its single-file
     * branch, and then turns it back on. The round trip also switches the path's ".xml" suffix off
     * and on, fires two property changes, reruns the name scan and resets the ALL_LOADED
     * timestamp.
     */
    @Override
    protected void createBackup(File targetFile) {
        if (composite) {
            setComposite(false);
            saveBackup();
            setComposite(true);
        } else {
            super.saveBackup();
        }
    }

    /**
     * In composite mode, saves the whole split project into the backup location that getBackupFile
     * derives from the path, or from the project name when there is no path.
     */
    @Override
    public SaveStatus saveBackup() {
        if (composite) {
            File backupFile = path == null ? new File(getName()) : new File(path);
            return saveIn(getBackupFile(backupFile));
        } else {
            return super.saveBackup();
        }
    }

    /**
     * Report templates, XML templates and parameters are all kept in the container that
     * getReporting returns, which creates it if needed.
     */
    public List<ReportTemplate> getReports() {
        return getReporting().getReportTemplates();
    }

    public void addReport(ReportTemplate report) {
        getReporting().addReportTemplate(report);
    }

    /**
     * In composite mode, the report's files under the project path are deleted before the template
     * leaves the container.
     */
    public void removeReport(ReportTemplate report) {
        if (isComposite()) {
            SoapUIJasperReportManager.getInstance().deleteCompositeReport(report, getPath());
        }

        getReporting().removeReportTemplate(report);
    }

    /**
     * Returns a new map keyed by each template's property name and sorted by it; a later template
     * with the same name replaces an earlier one.
     */
    public TreeMap<String, XmlTemplate> getXmlTemplates() {
        TreeMap<String, XmlTemplate> xmlTemplates = new TreeMap<String, XmlTemplate>();

        if (getXmlTemplatesList() != null) {
            for (XmlTemplatesTypeConfig xmlTemplate : getXmlTemplatesList().getTemplatesList()) {
                xmlTemplates.put(xmlTemplate.getProperty().getName(), new XmlTemplate(xmlTemplate));
            }
        }

        return xmlTemplates;
    }

    public XmlTemplatesConfig getXmlTemplatesList() {
        return getReporting().getXmlTemplatesConfig();
    }

    public ReportParameters getReportParameters() {
        return getReporting().getReportParameters();
    }

    public void setReportParameters(ReportParameters parameters) {
        getReporting().setReportSettings(parameters);
    }

    /**
     * Created on first access and reused afterwards.
     */
    public WsdlProjectRequirements getRequirements() {
        if (requirements == null) {
            requirements = new WsdlProjectRequirements(this);
        }
        return requirements;
    }

    /**
     * When no container exists yet, new reporting, parameters, report templates and XML templates
     * sections are added to the config and wrapped.
     */
    public ReportingContainer getReporting() {
        if (reporting == null) {
            getConfig().addNewReporting();
            getConfig().getReporting().addNewParameters();
            getConfig().getReporting().addNewReportTemplates();
            getConfig().getReporting().addNewXmlTemplates();

            reporting = new DefaultReportingContainer(getModelItem(), getConfig().getReporting());
        }

        return reporting;
    }

    /**
     * Runs the base release first, then frees the report script engine, the reporting container
     * and the reports registered under this project's name, and empties the environment list.
     */
    @Override
    public void release() {
        super.release();

        if (reportScriptEngine != null) {
            reportScriptEngine.release();
        }

        if (reporting != null) {
            reporting.release();
            SoapUIJasperReportManager.getInstance().removeProjectReports(getName());
        }

        if (environments != null) {
            environments.clear();
        }
    }

    /**
     * Creates the script section when absent. A live engine gets the new script immediately, so
     * the next runReportScript runs it without being rebuilt.
     */
    public void setOnReportScript(String script) {
        String oldScript = getOnReportScript();

        if (!getConfig().isSetReportScript()) {
            getConfig().addNewReportScript();
        }

        getConfig().getReportScript().setStringValue(script);

        if (reportScriptEngine != null) {
            reportScriptEngine.setScript(script);
        }

        notifyPropertyChanged(REPORT_SCRIPT_PROPERTY, oldScript, script);
    }

    /**
     * Returns null when the config has no report script section.
     */
    public String getOnReportScript() {
        return getConfig().isSetReportScript()
                ? getConfig().getReportScript().getStringValue()
                : null;
    }

    /**
     * Returns null without running anything when the script is null or empty. The engine is
     * created once and then reused, and its four variables (report, params, project, log) are set
     * again on every call, so each run sees the current arguments. The return value is whatever
     * the script returns.
     */
    public Object runReportScript(WsdlProjectReport report, StringToObjectMap params) {
        String script = getOnReportScript();

        if (StringUtils.isNullOrEmpty(script)) {
            return null;
        }

        if (reportScriptEngine == null) {
            reportScriptEngine = SoapUIScriptEngineRegistry.create(this);
            reportScriptEngine.setScript(script);
        }

        reportScriptEngine.setVariable("report", report);
        reportScriptEngine.setVariable("params", params);
        reportScriptEngine.setVariable("project", this);
        reportScriptEngine.setVariable("log", SoapUI.ensureGroovyLog());

        return reportScriptEngine.run();
    }

    /**
     * Used by loadProject, so every suite built from config is a WsdlTestSuitePro.
     */
    @Override
    protected WsdlTestSuite buildTestSuite(TestSuiteConfig testSuiteConfig) {
        return new WsdlTestSuitePro(this, testSuiteConfig);
    }

    /**
     * A null type returns all handlers; any other type returns only exact matches, or an empty
     * array when none match.
     */
    public SoapUIEventHandler[] getEventHandlers(String type) {
        if (type == null) {
            return eventHandlers.toArray(new SoapUIEventHandler[eventHandlers.size()]);
        }

        List<SoapUIEventHandler> result = new ArrayList<SoapUIEventHandler>();
        for (SoapUIEventHandler handler : eventHandlers) {
            if (type.equals(handler.getType())) {
                result.add(handler);
            }
        }

        return result.toArray(new SoapUIEventHandler[result.size()]);
    }

    public int getEventHandlerCount() {
        return eventHandlers.size();
    }

    public DefaultSoapUIEventHandler getEventHandlerAt(int index) {
        return eventHandlers.get(index);
    }

    /**
     * The config entry and the handler are appended together, so list index and config index stay
     * aligned. The handler's name is initially set to its type.
     */
    public DefaultSoapUIEventHandler addEventHandler(String type) {
        EventHandlerTypeConfig eventHandlerTypeConfig = getConfig().addNewEventHandlers();
        eventHandlerTypeConfig.setType(type);
        eventHandlerTypeConfig.setName(type);

        DefaultSoapUIEventHandler eventHandler = new DefaultSoapUIEventHandler(eventHandlerTypeConfig, this);

        eventHandlers.add(eventHandler);
        notifyPropertyChanged("eventHandlers", null, eventHandler);

        return eventHandler;
    }

    /**
     * The index is taken before removal so that the config entry at the same position can be
     * removed afterwards.
     */
    public void removeEventHandler(DefaultSoapUIEventHandler eventHandler) {
        int ix = eventHandlers.indexOf(eventHandler);

        eventHandlers.remove(eventHandler);
        eventHandler.release();
        notifyPropertyChanged("eventHandlers", eventHandler, null);

        getConfig().removeEventHandlers(ix);
    }

    /**
     * Returns null for a name that has no timestamp.
     */
    public Long getCompositeTimestamps(String name) {
        return compositeTimestamps.get(name);
    }

    public void setCompositeTimestamps(String name, long timestamp) {
        compositeTimestamps.put(name, timestamp);
    }

    public void removeCompositeTimestamp(String name) {
        compositeTimestamps.remove(name);
    }

    public void clearCompositeTimestamp() {
        compositeTimestamps.clear();
    }

    /**
     * True only when an environment is active and it is not the shared default instance; the
     * comparison is by identity.
     */
    public boolean isEnvironmentMode() {
        if (getActiveEnvironment() != null && getActiveEnvironment() != DefaultEnvironment.getInstance()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * activates the environment with the given name, or the default environment if none matches
     */
    public void setActiveEnvironment(String environmentName) {

        // Scans a copy of the list and activates the first environment whose name matches exactly;
        // for example, "QA" with no such environment activates the default.
        List<Environment> envs = this.getEnvironmentList();
        for (Environment env : envs) {
            if (environmentName.equals(env.getName())) {
                setActiveEnvironment(env);
                return;
            }
        }
        setActiveEnvironment(DefaultEnvironment.getInstance());
    }

    /**
     * Returns a copy, so callers cannot add or remove the project's environments through it.
     */
    public List<Environment> getEnvironmentList() {
        return new ArrayList<Environment>(environments);
    }

    /**
     * Passes the project's database connection container, so that container must be set before
     * this is called.
     */
    protected EnvironmentImpl buildEnvironment(EnvironmentConfig environmentConfig) {
        return new EnvironmentImpl(environmentConfig, this, getDatabaseConnectionContainer());
    }

    /**
     * Both this and hasEnvironments treat a list that was never created as empty.
     */
    public int getEnvironmentCount() {
        if (environments == null) {
            return 0;
        }
        return environments.size();
    }

    public boolean hasEnvironments() {
        if (environments == null) {
            return false;
        }
        return !environments.isEmpty();
    }

    /**
     * Indexes follow the config's environment order.
     */
    public Environment getEnvironmentAt(int index) {
        return environments.get(index);
    }

    /**
     * Returns the first environment whose name matches exactly, with case counting, or null when
     * there is none.
     */
    public Environment getEnvironmentByName(String name) {
        for (int i = 0; i < environments.size(); i++) {
            Environment env = environments.get(i);

            if (env.getName().equals(name)) {
                return env;
            }
        }

        return null;
    }

    /**
     * The config entry is appended first, so the new environment gets the same index in the list
     * and in the config. Listeners are told only after it is in the list.
     */
    public EnvironmentImpl addNewEnvironment(String name) {
        EnvironmentConfig conf = getConfig().addNewEnvironment();
        EnvironmentImpl newEnv = buildEnvironment(conf);
        newEnv.setProject(this);
        newEnv.setName(name);

        this.environments.add(newEnv);
        this.fireEnvironmentAdded(newEnv);
        return newEnv;
    }

    /**
     * The same index is used to remove the config entry. The finally block releases the
     * environment and removes the config entry even if a listener throws.
     */
    public void removeEnvironment(Environment environment) {
        int index = this.environments.indexOf(environment);
        this.environments.remove(index);
        try {
            fireEnvironmentRemoved(environment, index);
        } finally {
            environment.release();
            getConfig().removeEnvironment(index);
        }
    }

    /**
     * Returns right after the first match, so the list is never iterated again after being
     * modified.
     */
    public void removeEnvironmentByName(String name) {
        for (Environment env : environments) {
            if (env.getName().equals(name)) {
                removeEnvironment(env);
                return;
            }
        }
    }

    /**
     * looks for oldName in environments and changes it into newName
     */
    public void renameEnviroment(String oldName, String newName) {
        // Only the first match is renamed, and the renamed event carries both the old and new
        // names; with no match, nothing happens.
        List<Environment> envs = this.getEnvironmentList();
        for (Environment env : envs) {
            if (oldName.equals(env.getName())) {
                env.setName(newName);
                this.fireEnvironmentRenamed(env, oldName, newName);
                return;
            }
        }
    }

    /**
     * @return return the environment names as String[] including Default
     */
    public String[] getEnvironmentNames() {
        // "Default" always comes first; for example, environments QA and Prod give ["Default",
        // "QA", "Prod"].
        List<String> names = new ArrayList<String>();
        names.add("Default");
        List<Environment> envs = getEnvironmentList();
        for (Environment env : envs) {
            names.add(env.getName());
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * In environment mode, a name that the active environment defines returns the project property
     * wrapped with that environment's config; otherwise the project's own property is returned.
     */
    @Override
    public RenameableTestProperty getProperty(String name) {
        if (isEnvironmentMode()) {
            PropertyImpl prop = (PropertyImpl) ((EnvironmentImpl) getActiveEnvironment()).getPropertyByName(name);
            if (prop != null) {

                return new EnvironmentTestProperty(super.getProperty(name), prop.getConfig());
            } else {
                return (RenameableTestProperty) super.getProperty(name);
            }
        } else {
            return (RenameableTestProperty) super.getProperty(name);
        }
    }

    /**
     * Goes through the overridden getProperty, so the active environment's value wins when it
     * defines the name.
     */
    @Override
    public String getPropertyValue(String name) {
        RenameableTestProperty testProperty = getProperty(name);
        if (testProperty == null) {
            return null;
        } else {
            return testProperty.getValue();
        }
    }

    /**
     * Like getProperty(String), but for the named environment whether or not it is active. An
     * unknown environment name, and anything thrown during the lookup, leaves through rethrow
     * unchanged.
     */
    public RenameableTestProperty getProperty(String name, String environmentName) {
        try {
            Environment env = getEnvironmentByName(environmentName);

            if (env == null) {
                throw new Exception(
                        "Environment with name [" + environmentName + "] is missing in Project [" + getName() + "]");
            }
            PropertyImpl prop = (PropertyImpl) ((EnvironmentImpl) env).getPropertyByName(name);
            if (prop != null) {
                return new EnvironmentTestProperty(super.getProperty(name), prop.getConfig());
            }

            return (RenameableTestProperty) super.getProperty(name);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * In environment mode, the value is written only to the active environment, which gets a new
     * property if it lacks the name; the project's own value stays unchanged.
     */
    @Override
    public void setPropertyValue(String name, String value) {
        if (isEnvironmentMode()) {
            EnvironmentImpl environment = (EnvironmentImpl) getActiveEnvironment();
            PropertyImpl prop = (PropertyImpl) environment.getPropertyByName(name);
            if (prop == null) {
                environment.addNewProperty(name, value);
            } else {
                prop.setValue(value);
            }
        } else {
            super.setPropertyValue(name, value);
        }
    }

    /**
     * A new virt of the source's kind, made from a copy of its config under the given name (with a
     * new id when a copy is made).
     */
    public CustomMockService importCustomMockService(CustomMockService source, String name, boolean createCopy, String basePath) {
        // Without createCopy, the new service keeps the source's id. The source's runtime class
        // must have a public (WsdlProject, BaseMockServiceConfig) constructor, and any reflective
        // failure is rethrown unchanged.
        BaseMockServiceConfig config = (BaseMockServiceConfig) source.getConfig().copy();
        if (createCopy) {
            config.setId(ModelSupport.generateModelItemID());
        }
        config.setName(name);
        try {
            return source.getClass().getConstructor(WsdlProject.class, BaseMockServiceConfig.class).newInstance(this, config);
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original exception is thrown as it is.
        // The RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
        // treats that branch as ending there.
        throw (T) thrown;
    }
}
