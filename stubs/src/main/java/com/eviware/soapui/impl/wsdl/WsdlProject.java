// Stand-in for the host framework's project model item: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.DefaultOAuth2ProfileContainer;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.EndpointSupport;
import com.eviware.soapui.impl.wsdl.endpoint.DefaultEndpointStrategy;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.SoapUIException;

public class WsdlProject extends AbstractWsdlModelItem<ProjectConfig> implements Project, PropertyChangeListener
{
    public enum ProjectEncryptionStatus
    {
        NOT_ENCRYPTED, ENCRYPTED_BAD_OR_NO_PASSWORD, ENCRYPTED_GOOD_PASSWORD
    }

    protected static final Logger log = Logger.getLogger( WsdlProject.class );

    protected SoapuiProjectDocumentConfig projectDocument;
    protected ProjectEncryptionStatus encryptionStatus = ProjectEncryptionStatus.NOT_ENCRYPTED;
    protected List<AbstractInterface<?, ?>> interfaces = new ArrayList<AbstractInterface<?, ?>>();
    protected List<WsdlTestSuite> testSuites = new ArrayList<WsdlTestSuite>();
    protected List<WsdlMockService> mockServices = new ArrayList<WsdlMockService>();
    protected List<RestMockService> restMockServices = new ArrayList<RestMockService>();
    protected DefaultWssContainer wssContainer;
    protected DefaultOAuth2ProfileContainer oAuth2ProfileContainer;
    protected DefaultEndpointStrategy endpointStrategy = new DefaultEndpointStrategy();
    protected EndpointSupport endpointSupport;
    protected long lastModified;
    protected String path;

    private final WorkspaceImpl workspace;
    private final List<ProjectListener> projectListeners = new ArrayList<ProjectListener>();
    private final List<ProjectRunListener> runListeners = new ArrayList<ProjectRunListener>();
    private final List<LoadTestModelItem> loadUITests = new ArrayList<LoadTestModelItem>();
    private com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder properties;
    private Environment activeEnvironment;
    private AuthRepository authRepository;
    private boolean open = true;

    public WsdlProject()
    {
        this( ( WorkspaceImpl )null );
    }

    public WsdlProject( String path )
    {
        this( path, ( WorkspaceImpl )null );
    }

    public WsdlProject( WorkspaceImpl workspace )
    {
        this( ( String )null, workspace );
    }

    public WsdlProject( String path, WorkspaceImpl workspace )
    {
        this( path, workspace, true, null, null );
    }

    /**
     * The tempFolderName and password arguments are ignored in this stub, unlike SoapUI, which
     * uses the password to open a project whose content is encrypted.
     */
    public WsdlProject( String path, WorkspaceImpl workspace, boolean create, String tempFolderName, String password )
    {
        super( null, workspace, "/project.gif" );
        this.workspace = workspace;
        this.path = path;
        try
        {
            if( path != null )
            {
                File file = new File( path );
                if( file.exists() )
                {
                    lastModified = file.lastModified();
                    loadProject( file.toURI().toURL() );
                }
                else if( path.startsWith( "http:" ) || path.startsWith( "https:" ) || path.startsWith( "file:" ) )
                    loadProject( new URL( path ) );
                else if( create )
                    throw new SoapUIException( "Project file [" + path + "] not found" );
                else
                    open = false;
            }
        }
        catch( IOException e )
        {
            throw new SoapUIException( "Failed to load project [" + path + "]", e );
        }
        if( getConfig() == null )
            createEmpty();
    }

    public WsdlProject( InputStream in, WorkspaceImpl workspace )
    {
        super( null, workspace, "/project.gif" );
        this.workspace = workspace;
        try
        {
            projectDocument = SoapuiProjectDocumentConfig.Factory.parse( in );
            buildFromConfig( projectDocument.getSoapuiProject() );
        }
        catch( Exception e )
        {
            throw new SoapUIException( "Failed to load project from stream", e );
        }
    }

    private void createEmpty()
    {
        projectDocument = SoapuiProjectDocumentConfig.Factory.newInstance();
        ProjectConfig config = projectDocument.addNewSoapuiProject();
        config.setName( path == null ? "Project" : new File( path ).getName().replaceAll( "(-project)?\\.xml$", "" ) );
        buildFromConfig( config );
    }

    public void loadProject( URL file )
    {
        try
        {
            InputStream in = file.openStream();
            try
            {
                projectDocument = SoapuiProjectDocumentConfig.Factory.parse( in );
            }
            finally
            {
                in.close();
            }
            encryptionStatus = checkForEncodedData( projectDocument.getSoapuiProject() );
            buildFromConfig( projectDocument.getSoapuiProject() );
            log.info( "Loaded project from [" + file + "]" );
        }
        catch( Exception e )
        {
            throw new SoapUIException( "Failed to load project from file [" + file + "]", e );
        }
    }

    private void buildFromConfig( ProjectConfig config )
    {
        setConfig( config );
        if( !config.isSetProperties() )
            config.addNewProperties();
        setPropertiesConfig( config.getProperties() );
        for( InterfaceConfig ic : config.getInterfaceList() )
            interfaces.add( InterfaceFactoryRegistry.build( this, ic ) );
        for( TestSuiteConfig tc : config.getTestSuiteList() )
            testSuites.add( buildTestSuite( tc ) );
        for( MockServiceConfig mc : config.getMockServiceList() )
            mockServices.add( new WsdlMockService( this, mc ) );
        if( !config.isSetWssContainer() )
            config.addNewWssContainer();
        wssContainer = new DefaultWssContainer( this, config.getWssContainer() );
        if( !config.isSetOAuth2ProfileContainer() )
            config.addNewOAuth2ProfileContainer();
        oAuth2ProfileContainer = new DefaultOAuth2ProfileContainer( this, config.getOAuth2ProfileContainer() );
        endpointStrategy.init( this );
        afterLoad();
    }

    /**
     * This stub always reports NOT_ENCRYPTED and leaves the config untouched, unlike SoapUI, which
     * checks the project for encrypted content and tries to decrypt it with the given password.
     */
    protected ProjectEncryptionStatus checkForEncodedData( ProjectConfig config )
    {
        return ProjectEncryptionStatus.NOT_ENCRYPTED;
    }

    public ProjectEncryptionStatus getEncryptionStatus()
    {
        return encryptionStatus;
    }

    protected void removeDefinitionCaches( SoapuiProjectDocumentConfig document )
    {
        for( InterfaceConfig ic : document.getSoapuiProject().getInterfaceList() )
            if( ic.isSetDefinitionCache() )
                ic.unsetDefinitionCache();
    }

    protected void setPropertiesConfig( com.eviware.soapui.config.PropertiesTypeConfig config )
    {
        if( properties == null )
            properties = new com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder( this, config );
        else
            properties.resetPropertiesConfig( config );
    }

    public void afterLoad()
    {
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.afterLoad( this );
    }

    protected WsdlTestSuite buildTestSuite( TestSuiteConfig config )
    {
        return new WsdlTestSuite( this, config );
    }

    public SoapuiProjectDocumentConfig getProjectDocument()
    {
        return projectDocument;
    }

    public WorkspaceImpl getWorkspace()
    {
        return workspace;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath( String path )
    {
        this.path = path;
    }

    public boolean isOpen()
    {
        return open;
    }

    public boolean isDisabled()
    {
        return false;
    }

    public boolean isRemote()
    {
        return path != null && ( path.startsWith( "http:" ) || path.startsWith( "https:" ) );
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public String getDefaultScriptLanguage()
    {
        String lang = getConfig().getDefaultScriptLanguage();
        return lang == null ? "Groovy" : lang;
    }

    public String getScriptLibrary()
    {
        return getConfig().getScriptLibrary();
    }

    // a project without a Hermes config of its own looks in the user's .hermes folder
    public String getHermesConfig()
    {
        String hermesConfig = getConfig().getHermesConfig();
        return hermesConfig == null ? "${#System#user.home}/.hermes" : hermesConfig;
    }

    public void setHermesConfig( String hermesConfig )
    {
        String old = getHermesConfig();
        getConfig().setHermesConfig( hermesConfig );
        notifyPropertyChanged( "hermesConfig", old, hermesConfig );
    }

    public String getResourceRoot()
    {
        return getConfig().getResourceRoot();
    }

    public void setResourceRoot( String resourceRoot )
    {
        String old = getResourceRoot();
        getConfig().setResourceRoot( resourceRoot );
        notifyPropertyChanged( "resourceRoot", old, resourceRoot );
    }

    public void ensureKafkaConnectionSettingsContainerPresent()
    {
        if( !getConfig().isSetKafkaConnectionSettingsContainer() )
            getConfig().addNewKafkaConnectionSettingsContainer();
    }

    public String getAdaptedWsdlProjectHash()
    {
        try
        {
            ProjectConfig copy = ( ProjectConfig )getConfig().copy();
            copy.setResourceRoot( "${projectDir}" );
            byte[] d = MessageDigest.getInstance( "MD5" ).digest( copy.xmlText().getBytes( "UTF-8" ) );
            StringBuilder sb = new StringBuilder();
            for( byte b : d )
                sb.append( String.format( "%02x", b ) );
            return sb.toString();
        }
        catch( Exception e )
        {
            throw new RuntimeException( e );
        }
    }

    public DefaultWssContainer getWssContainer()
    {
        return wssContainer;
    }

    public DefaultOAuth2ProfileContainer getOAuth2ProfileContainer()
    {
        return oAuth2ProfileContainer;
    }

    public EndpointSupport getEndpointSupport()
    {
        if( endpointSupport == null )
            endpointSupport = new EndpointSupport();
        return endpointSupport;
    }

    // when set, "\r" in message content is sent as is instead of as an escaped entity
    public boolean isDisableCarriageReturnEscaping()
    {
        return getSettings().getBoolean( "WsdlProject@disableCarriageReturnEscaping" );
    }

    public DefaultEndpointStrategy getEndpointStrategy()
    {
        return endpointStrategy;
    }

    public AuthRepository getAuthRepository()
    {
        if( authRepository == null )
        {
            if( !getConfig().isSetAuthRepository() )
                getConfig().addNewAuthRepository();
            authRepository = new AuthRepository( this, getConfig().getAuthRepository() );
        }
        return authRepository;
    }

    // environments

    // a plain project has no environments of its own; projects that keep environments override these
    public List<Environment> getEnvironmentList()
    {
        return new ArrayList<Environment>();
    }

    public Environment getEnvironmentByName( String name )
    {
        return null;
    }

    public void removeEnvironment( Environment environment )
    {
    }

    public void renameEnviroment( String oldName, String newName )
    {
    }

    public void setActiveEnvironment( String environmentName )
    {
    }

    // Moves an environment to a drop position (0..count): each environment is cloned in the new
    // order, the originals are removed and the clones get the original names back.
    public boolean setEnvironmentIndex( Environment environment, int index )
    {
        List<Environment> order = getEnvironmentList();
        int from = order.indexOf( environment );
        if( from < 0 || index < 0 || index > order.size() || index == from || index == from + 1 )
            return false;
        if( !( environment instanceof EnvironmentImpl ) )
            return false;
        String active = isEnvironmentMode() ? getActiveEnvironmentName() : null;
        List<Environment> originals = new ArrayList<Environment>( order );
        order.remove( from );
        order.add( index > from ? index - 1 : index, environment );
        List<String> tmpNames = new ArrayList<String>();
        for( Environment env : order )
        {
            String tmp = env.getName() + " (moving " + System.nanoTime() + ")";
            ( ( EnvironmentImpl )env ).clone( tmp );
            tmpNames.add( tmp );
        }
        for( Environment env : originals )
            removeEnvironment( env );
        for( int i = 0; i < order.size(); i++ )
            renameEnviroment( tmpNames.get( i ), order.get( i ).getName() );
        if( active != null )
            setActiveEnvironment( active );
        return true;
    }

    public Environment getActiveEnvironment()
    {
        return activeEnvironment == null ? DefaultEnvironment.getInstance() : activeEnvironment;
    }

    public String getActiveEnvironmentName()
    {
        return getActiveEnvironment().getName();
    }

    public void setActiveEnvironment( Environment environment )
    {
        Environment old = activeEnvironment;
        activeEnvironment = environment;
        if( environment != null && getConfig() != null )
            getConfig().setActiveEnvironment( environment.getName() );
        if( old != environment )
            for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
                l.environmentSwitched( environment );
    }

    public boolean isEnvironmentMode()
    {
        return activeEnvironment != null && activeEnvironment != DefaultEnvironment.getInstance();
    }

    public void fireEnvironmentAdded( Environment environment )
    {
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.environmentAdded( environment );
    }

    public void fireEnvironmentRemoved( Environment environment, int index )
    {
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.environmentRemoved( environment, index );
    }

    public void fireEnvironmentRenamed( Environment environment, String oldName, String newName )
    {
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.environmentRenamed( environment, oldName, newName );
    }

    public void firePropertyValueChanged( Object property )
    {
        notifyPropertyChanged( "propertyValue", null, property );
    }

    // interfaces

    public List<Interface> getInterfaceList()
    {
        return new ArrayList<Interface>( interfaces );
    }

    public int getInterfaceCount()
    {
        return interfaces.size();
    }

    public AbstractInterface<?, ?> getInterfaceAt( int index )
    {
        return interfaces.get( index );
    }

    public AbstractInterface<?, ?> getInterfaceByName( String name )
    {
        for( AbstractInterface<?, ?> i : interfaces )
            if( i.getName().equals( name ) )
                return i;
        return null;
    }

    public AbstractInterface<?, ?> getInterfaceByTechnicalId( String technicalId )
    {
        for( AbstractInterface<?, ?> i : interfaces )
            if( technicalId != null && technicalId.equals( i.getTechnicalId() ) )
                return i;
        return null;
    }

    public int getInterfaceCount( String type )
    {
        return getInterfaces( type ).size();
    }

    public List<AbstractInterface<?, ?>> getInterfaces( String type )
    {
        List<AbstractInterface<?, ?>> result = new ArrayList<AbstractInterface<?, ?>>();
        for( AbstractInterface<?, ?> i : interfaces )
            if( type == null || type.equals( i.getConfig().getType() ) )
                result.add( i );
        return result;
    }

    public AbstractInterface<?, ?> addNewInterface( String name, String type )
    {
        InterfaceConfig ic = getConfig().addNewInterface();
        ic.setName( name );
        ic.setType( type );
        return addNewInterface( ic );
    }

    // builds and adds the interface of a config already in the project's config
    public AbstractInterface<?, ?> addNewInterface( InterfaceConfig ic )
    {
        AbstractInterface<?, ?> iface = InterfaceFactoryRegistry.build( this, ic );
        interfaces.add( iface );
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.interfaceAdded( iface );
        return iface;
    }

    public void removeInterface( Interface iface )
    {
        int ix = interfaces.indexOf( iface );
        if( ix < 0 )
            return;
        interfaces.remove( ix );
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.interfaceRemoved( iface );
        getConfig().removeInterface( ix );
    }

    // copies an interface of another project into this one
    public AbstractInterface<?, ?> importInterface( AbstractInterface<?, ?> iface, boolean importEndpoints, boolean createCopy )
    {
        iface.beforeSave();
        InterfaceConfig ic = ( InterfaceConfig )getConfig().addNewInterface().set( iface.getConfig() );
        if( createCopy && getInterfaceByName( ic.getName() ) != null )
            ic.setName( "Copy of " + ic.getName() );
        AbstractInterface<?, ?> imported = InterfaceFactoryRegistry.build( this, ic );
        if( !importEndpoints )
            for( String endpoint : imported.getEndpoints() )
                imported.removeEndpoint( endpoint );
        interfaces.add( imported );
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.interfaceAdded( imported );
        return imported;
    }

    public void fireInterfaceUpdated( AbstractInterface<?, ?> iface )
    {
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.interfaceUpdated( iface );
    }

    // test suites

    public List<TestSuite> getTestSuiteList()
    {
        return new ArrayList<TestSuite>( testSuites );
    }

    public int getTestSuiteCount()
    {
        return testSuites.size();
    }

    public WsdlTestSuite getTestSuiteAt( int index )
    {
        return testSuites.get( index );
    }

    public WsdlTestSuite getTestSuiteByName( String name )
    {
        for( WsdlTestSuite s : testSuites )
            if( s.getName().equals( name ) )
                return s;
        return null;
    }

    public int getIndexOfTestSuite( TestSuite testSuite )
    {
        return testSuites.indexOf( testSuite );
    }

    public WsdlTestSuite addNewTestSuite( String name )
    {
        TestSuiteConfig config = getConfig().addNewTestSuite();
        config.setName( name );
        WsdlTestSuite suite = buildTestSuite( config );
        testSuites.add( suite );
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.testSuiteAdded( suite );
        return suite;
    }

    public WsdlTestSuite importTestSuite( WsdlTestSuite testSuite, String name )
    {
        return importTestSuite( testSuite, name, -1, true, null );
    }

    // copies a test suite (of any project) into this one at the index (-1: last), with new ids when
    // it is a copy; a description, when given, replaces the copied one
    public WsdlTestSuite importTestSuite( WsdlTestSuite testSuite, String name, int index, boolean createCopy,
                                          String description )
    {
        testSuite.beforeSave();
        boolean append = index < 0 || index >= testSuites.size();
        TestSuiteConfig config = append ? getConfig().addNewTestSuite() : getConfig().insertNewTestSuite( index );
        config.set( testSuite.getConfig() );
        config.setName( name );
        if( description != null )
            config.setDescription( description );
        WsdlTestSuite suite = buildTestSuite( config );
        if( createCopy )
            ModelSupport.createNewIds( suite );
        if( append )
            testSuites.add( suite );
        else
            testSuites.add( index, suite );
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.testSuiteAdded( suite );
        return suite;
    }

    public void removeTestSuite( WsdlTestSuite testSuite )
    {
        int ix = testSuites.indexOf( testSuite );
        if( ix < 0 )
            return;
        testSuites.remove( ix );
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.testSuiteRemoved( testSuite );
        testSuite.release();
        getConfig().removeTestSuite( ix );
    }

    // mock services

    public List<MockService> getMockServiceList()
    {
        return new ArrayList<MockService>( mockServices );
    }

    public int getMockServiceCount()
    {
        return mockServices.size();
    }

    public WsdlMockService getMockServiceAt( int index )
    {
        return mockServices.get( index );
    }

    public WsdlMockService getMockServiceByName( String name )
    {
        for( WsdlMockService s : mockServices )
            if( s.getName().equals( name ) )
                return s;
        return null;
    }

    public List<MockService> getRestMockServiceList()
    {
        return new ArrayList<MockService>( restMockServices );
    }

    public int getRestMockServiceCount()
    {
        return restMockServices.size();
    }

    public Map<String, MockService> getAllHttpMockServices()
    {
        Map<String, MockService> result = new HashMap<String, MockService>();
        for( MockService s : mockServices )
            result.put( s.getName(), s );
        for( MockService s : restMockServices )
            result.put( s.getName(), s );
        return result;
    }

    public List<LoadTestModelItem> getLoadUITestList()
    {
        return new ArrayList<LoadTestModelItem>( loadUITests );
    }

    // a load-testing tool test for the test case with the given id
    public LoadTestModelItem addNewLoadUITest( String name, String testCaseId )
    {
        LoadUITestPro test = new LoadUITestPro( name, this );
        loadUITests.add( test );
        notifyPropertyChanged( "loadUITests", null, test );
        return test;
    }

    public int getLoadUITestCount()
    {
        return getLoadUITestList().size();
    }

    public LoadTestModelItem getLoadUITestAt( int index )
    {
        return getLoadUITestList().get( index );
    }

    public List<? extends ModelItem> getChildren()
    {
        List<ModelItem> result = new ArrayList<ModelItem>();
        result.addAll( interfaces );
        result.addAll( testSuites );
        result.addAll( mockServices );
        result.addAll( restMockServices );
        return result;
    }

    // listeners

    public void addProjectListener( ProjectListener listener )
    {
        projectListeners.add( listener );
    }

    public void removeProjectListener( ProjectListener listener )
    {
        projectListeners.remove( listener );
    }

    public ProjectListener[] getProjectListeners()
    {
        return projectListeners.toArray( new ProjectListener[projectListeners.size()] );
    }

    public void addProjectRunListener( ProjectRunListener listener )
    {
        runListeners.add( listener );
    }

    public void removeProjectRunListener( ProjectRunListener listener )
    {
        runListeners.remove( listener );
    }

    public ProjectRunListener[] getProjectRunListeners()
    {
        return runListeners.toArray( new ProjectRunListener[runListeners.size()] );
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
    }

    // properties

    public String[] getPropertyNames()
    {
        return properties.getPropertyNames();
    }

    public void setPropertyValue( String name, String value )
    {
        properties.setPropertyValue( name, value );
    }

    public String getPropertyValue( String name )
    {
        return properties.getPropertyValue( name );
    }

    public com.eviware.soapui.model.testsuite.TestProperty getProperty( String name )
    {
        return properties.getProperty( name );
    }

    public Map<String, com.eviware.soapui.model.testsuite.TestProperty> getProperties()
    {
        return properties.getProperties();
    }

    public void addTestPropertyListener( com.eviware.soapui.model.testsuite.TestPropertyListener listener )
    {
        properties.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( com.eviware.soapui.model.testsuite.TestPropertyListener listener )
    {
        properties.removeTestPropertyListener( listener );
    }

    public boolean hasProperty( String name )
    {
        return properties.hasProperty( name );
    }

    public int getPropertyCount()
    {
        return properties.getPropertyCount();
    }

    public List<com.eviware.soapui.model.testsuite.TestProperty> getPropertyList()
    {
        return properties.getPropertyList();
    }

    public com.eviware.soapui.model.testsuite.TestProperty getPropertyAt( int index )
    {
        return properties.getPropertyAt( index );
    }

    public String getPropertiesLabel()
    {
        return "Custom Properties";
    }

    public com.eviware.soapui.model.testsuite.TestProperty addProperty( String name )
    {
        return properties.addProperty( name );
    }

    public com.eviware.soapui.model.testsuite.TestProperty removeProperty( String name )
    {
        return properties.removeProperty( name );
    }

    public boolean renameProperty( String name, String newName )
    {
        return properties.renameProperty( name, newName );
    }

    public void moveProperty( String name, int newIndex )
    {
        properties.moveProperty( name, newIndex );
    }

    // saving

    protected String createProjectFileName()
    {
        return getName() + "-project.xml";
    }

    public SaveStatus save() throws IOException
    {
        if( path == null || isRemote() )
            path = new File( createProjectFileName() ).getAbsolutePath();
        File file = new File( path );
        if( shouldCreateBackup( file ) )
            createBackup( file );
        return saveIn( file );
    }

    public SaveStatus save( String folder ) throws IOException
    {
        if( path == null )
            path = new File( folder, createProjectFileName() ).getAbsolutePath();
        return save();
    }

    public SaveStatus saveAs( String fileName ) throws IOException
    {
        String old = path;
        path = fileName;
        SaveStatus status = save();
        if( status != SaveStatus.SUCCESS )
            path = old;
        return status;
    }

    public SaveStatus saveIn( File file )
    {
        try
        {
            beforeSave();
            XmlOptions options = new XmlOptions();
            options.setSavePrettyPrint();
            if( file.getParentFile() != null )
                file.getParentFile().mkdirs();
            projectDocument.save( file, options );
            lastModified = file.lastModified();
            log.info( "Saved project [" + getName() + "] to [" + file.getAbsolutePath() + "]" );
            return SaveStatus.SUCCESS;
        }
        catch( IOException e )
        {
            log.error( "Failed to save project [" + getName() + "]: " + e );
            return SaveStatus.FAILED;
        }
    }

    public void beforeSave()
    {
        for( ProjectListener l : new ArrayList<ProjectListener>( projectListeners ) )
            l.beforeSave( this );
        super.beforeSave();
        if( endpointStrategy != null )
            endpointStrategy.onSave();
    }

    protected boolean shouldCreateBackup( File targetFile )
    {
        return targetFile.exists() && getSettings() != null
                && getSettings().getBoolean( UISettings.CREATE_BACKUP );
    }

    protected void createBackup( File targetFile ) throws IOException
    {
        FileUtils.copyFile( targetFile, getBackupFile( targetFile ) );
    }

    public SaveStatus saveBackup()
    {
        File file = path == null ? new File( createProjectFileName() ) : new File( path );
        return saveIn( getBackupFile( file ) );
    }

    public File getBackupFile( File projectFile )
    {
        File dir = new File( projectFile.getAbsoluteFile().getParentFile(), "backup" );
        dir.mkdirs();
        return new File( dir, projectFile.getName() + ".backup" );
    }

    public WsdlProject reload() throws SoapUIException
    {
        reload( path );
        return this;
    }

    public void reload( String path ) throws SoapUIException
    {
        for( ModelItem child : getChildren() )
            if( child instanceof AbstractWsdlModelItem )
                ( ( AbstractWsdlModelItem<?> )child ).release();
        interfaces.clear();
        testSuites.clear();
        mockServices.clear();
        restMockServices.clear();
        this.path = path;
        try
        {
            File file = new File( path );
            loadProject( file.exists() ? file.toURI().toURL() : new URL( path ) );
        }
        catch( IOException e )
        {
            throw new SoapUIException( "Failed to reload project [" + path + "]", e );
        }
    }

    public void release()
    {
        for( ModelItem child : getChildren() )
            if( child instanceof AbstractWsdlModelItem )
                ( ( AbstractWsdlModelItem<?> )child ).release();
        super.release();
    }
}
