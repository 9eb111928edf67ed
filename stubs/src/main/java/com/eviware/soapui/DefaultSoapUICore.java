// Stand-in for the host framework's default application core: loads and saves the settings file,
// builds the extension class loader and the action, listener and factory registries, loads external
// actions and plugins. Written from this project's callers.
package com.eviware.soapui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.eviware.soapui.config.SoapuiSettingsDocumentConfig;
import com.eviware.soapui.impl.settings.XmlBeansSettingsImpl;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;

public class DefaultSoapUICore implements SoapUICore
{
    public static final String DEFAULT_SETTINGS_FILE = "soapui-settings.xml";
    public static Logger log = Logger.getLogger( DefaultSoapUICore.class );

    protected boolean initialImport;
    protected Object securityScanRegistry;
    private String root;
    private String settingsFile;
    private static final byte[] ENCRYPTED = "ENCRYPTED-SETTINGS1".getBytes( StandardCharsets.US_ASCII );
    private String settingsPassword;
    private SoapuiSettingsDocumentConfig settingsDocument;
    private Settings settings;
    private SoapUIActionRegistry actionRegistry;
    private final SoapUIListenerRegistry listenerRegistry = new SoapUIListenerRegistry();
    private final SoapUIFactoryRegistry factoryRegistry = new SoapUIFactoryRegistry();
    private ClassLoader extensionClassLoader;
    private PluginManager pluginManager;
    private MockEngine mockEngine;

    public DefaultSoapUICore()
    {
        settingsPassword = null;
    }

    public DefaultSoapUICore( String root, String settingsFile )
    {
        this.root = root;
        settingsPassword = null;
        init( settingsFile );
    }

    /**
     * With a password the settings file is read and saved encrypted (AES, key derived from the password).
     */
    public DefaultSoapUICore( boolean settingPassword, String soapUISettingsPassword )
    {
        settingsPassword = settingPassword ? soapUISettingsPassword : null;
    }

    protected String getSettingsPassword()
    {
        return settingsPassword;
    }

    public void init( String settingsFile )
    {
        init( settingsFile, true );
    }

    /**
     * Initialises the core; allowImport lets a first start without a settings file offer to import
     * settings (see importSettingsOnStartup).
     */
    public void init( String settingsFile, boolean allowImport )
    {
        SoapUI.setSoapUICore( this );
        settings = initSettings( settingsFile == null ? DEFAULT_SETTINGS_FILE : settingsFile );
        if( !allowImport )
            initialImport = false;
        loadExternalLibraries();
        actionRegistry = initActionRegistry();
        initExtensions( getExtensionClassLoader() );
        initCoreComponents();
        initSecurityScanRegistry();
        initPlugins();
    }

    protected Settings initSettings( String fileName )
    {
        File file = new File( fileName );
        if( !file.isAbsolute() )
        {
            if( root != null )
                file = new File( root, fileName );
            else if( !file.exists() )
                file = new File( System.getProperty( "user.home" ), fileName );
        }
        settingsFile = file.getAbsolutePath();
        settingsDocument = null;
        File source = file;
        if( !file.exists() )
        {
            String imported = importSettingsOnStartup( settingsFile );
            source = imported == null ? file : new File( imported );
            initialImport = true;
        }
        if( source.exists() )
        {
            try
            {
                settingsDocument = SoapuiSettingsDocumentConfig.Factory.parse( readSettings( source ) );
                log.info( "Loaded settings from [" + source.getAbsolutePath() + "]" );
            }
            catch( Exception e )
            {
                log.warn( "Failed to load settings from [" + source.getAbsolutePath() + "]: " + e.getMessage() );
                if( !startOnNewSettings( "The settings file [" + source.getAbsolutePath() + "] could not be read: "
                        + e.getMessage() ) )
                    System.exit( 1 );
            }
        }
        if( settingsDocument == null )
        {
            settingsDocument = SoapuiSettingsDocumentConfig.Factory.newInstance();
            settingsDocument.addNewSoapuiSettings();
            log.info( "Using new settings, to be saved to [" + settingsFile + "]" );
        }
        else if( settingsDocument.getSoapuiSettings() == null )
            settingsDocument.addNewSoapuiSettings();
        return new XmlBeansSettingsImpl( null, null, settingsDocument.getSoapuiSettings() );
    }

    /**
     * An encrypted file is decrypted with the given password, else with one asked for until it fits;
     * no password (or a cancelled prompt) leaves the file unread.
     */
    private InputStream readSettings( File source ) throws Exception
    {
        byte[] data = Files.readAllBytes( source.toPath() );
        if( data.length < ENCRYPTED.length + 32 || !Arrays.equals( ENCRYPTED, Arrays.copyOf( data, ENCRYPTED.length ) ) )
            return new ByteArrayInputStream( data );
        String password = settingsPassword;
        boolean ask = password == null;
        while( password != null || ( ask && ( password = promptSettingsPassword() ) != null ) )
        {
            try
            {
                byte[] xml = cipher( Cipher.DECRYPT_MODE, password, Arrays.copyOfRange( data, ENCRYPTED.length,
                        ENCRYPTED.length + 32 ) ).doFinal( data, ENCRYPTED.length + 32, data.length - ENCRYPTED.length - 32 );
                settingsPassword = password;
                return new ByteArrayInputStream( xml );
            }
            catch( Exception e )
            {
                log.warn( "Wrong password for settings file [" + source.getAbsolutePath() + "]" );
                if( !ask )
                    break;
                password = null;
            }
        }
        throw new Exception( "settings file is encrypted" );
    }

    /** Whether to go on with new settings when the settings file can't be read (else the program ends). */
    protected boolean startOnNewSettings( String message )
    {
        return true;
    }

    /** Asks for the password of an encrypted settings file; null when none can be given. */
    protected String promptSettingsPassword()
    {
        return null;
    }

    /** saltAndIv: 16 bytes salt, then the IV (the first 12 of the last 16 bytes). */
    private static Cipher cipher( int mode, String password, byte[] saltAndIv ) throws Exception
    {
        byte[] key = SecretKeyFactory.getInstance( "PBKDF2WithHmacSHA256" ).generateSecret(
                new PBEKeySpec( password.toCharArray(), Arrays.copyOf( saltAndIv, 16 ), 10000, 128 ) ).getEncoded();
        // authenticated, so a wrong password fails instead of decrypting to garbage
        Cipher cipher = Cipher.getInstance( "AES/GCM/NoPadding" );
        cipher.init( mode, new SecretKeySpec( key, "AES" ), new GCMParameterSpec( 128, saltAndIv, 16, 12 ) );
        return cipher;
    }

    /**
     * Called on a start without settings file; returns the file to read settings from instead.
     */
    protected String importSettingsOnStartup( String defaultSettings )
    {
        return defaultSettings;
    }

    public String getSettingsFile()
    {
        return settingsFile;
    }

    public Settings getSettings()
    {
        return settings;
    }

    public String saveSettings() throws Exception
    {
        File file = new File( settingsFile );
        if( file.getParentFile() != null )
            file.getParentFile().mkdirs();
        if( settingsPassword == null )
            settingsDocument.save( file, new XmlOptions().setSavePrettyPrint() );
        else
        {
            byte[] saltAndIv = new byte[32];
            new SecureRandom().nextBytes( saltAndIv );
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write( ENCRYPTED );
            out.write( saltAndIv );
            out.write( cipher( Cipher.ENCRYPT_MODE, settingsPassword, saltAndIv ).doFinal(
                    settingsDocument.xmlText().getBytes( StandardCharsets.UTF_8 ) ) );
            Files.write( file.toPath(), out.toByteArray() );
        }
        log.info( "Saved settings to [" + file.getAbsolutePath() + "]" );
        return file.getAbsolutePath();
    }

    protected String getRoot()
    {
        return root != null ? root : System.getProperty( "soapui.home", "." );
    }

    protected ClassLoader getExtensionClassLoaderParent()
    {
        return SoapUI.class.getClassLoader();
    }

    public ClassLoader getExtensionClassLoader()
    {
        if( extensionClassLoader == null )
            loadExternalLibraries();
        return extensionClassLoader;
    }

    /**
     * Builds the extension class loader over the jars in the "ext" folder (system property
     * soapui.ext.libraries, default soapui.home/bin/ext).
     */
    protected void loadExternalLibraries()
    {
        String folder = System.getProperty( "soapui.ext.libraries", getRoot() + File.separator + "bin" + File.separator
                + "ext" );
        List<URL> urls = new ArrayList<URL>();
        File[] files = new File( folder ).listFiles();
        if( files != null )
        {
            for( File f : files )
            {
                if( f.getName().toLowerCase().endsWith( ".jar" ) )
                {
                    try
                    {
                        urls.add( f.toURI().toURL() );
                        log.info( "Adding [" + f.getAbsolutePath() + "] to extensions classpath" );
                    }
                    catch( Exception e )
                    {
                        log.error( e );
                    }
                }
            }
        }
        extensionClassLoader = new URLClassLoader( urls.toArray( new URL[urls.size()] ), getExtensionClassLoaderParent() );
    }

    /**
     * Loads the action definitions of the "actions" folder (system property soapui.ext.actions).
     */
    protected void initExtensions( ClassLoader extensionClassLoader )
    {
        addExternalActions( System.getProperty( "soapui.ext.actions", getRoot() + File.separator + "actions" ),
                extensionClassLoader );
        addExternalListeners( System.getProperty( "soapui.ext.listeners", getRoot() + File.separator + "listeners" ),
                extensionClassLoader );
    }

    /**
     * Loads the listener definitions (files ending "-listeners.xml") of the "listeners" folder.
     */
    protected void addExternalListeners( String folder, ClassLoader classLoader )
    {
        File[] files = new File( folder ).listFiles();
        for( File f : files == null ? new File[0] : files )
        {
            if( f.getName().toLowerCase().endsWith( "-listeners.xml" ) )
            {
                try( InputStream in = new FileInputStream( f ) )
                {
                    log.info( "Adding listeners from [" + f.getAbsolutePath() + "]" );
                    listenerRegistry.addConfig( in, classLoader );
                }
                catch( Exception e )
                {
                    SoapUI.logError( e );
                }
            }
        }
    }

    protected void addExternalActions( String extensionsFolder, ClassLoader extensionClassLoader )
    {
        File[] files = new File( extensionsFolder ).listFiles();
        if( files == null )
            return;
        for( File f : files )
        {
            if( f.getName().toLowerCase().endsWith( "-actions.xml" ) )
            {
                try( InputStream in = new FileInputStream( f ) )
                {
                    log.info( "Adding actions from [" + f.getAbsolutePath() + "]" );
                    actionRegistry.addConfig( in, extensionClassLoader );
                }
                catch( Exception e )
                {
                    SoapUI.logError( e );
                }
            }
        }
    }

    protected SoapUIActionRegistry initActionRegistry()
    {
        return new SoapUIActionRegistry( DefaultSoapUICore.class
                .getResourceAsStream( "/com/eviware/soapui/resources/conf/soapui-actions.xml" ) );
    }

    protected void initCoreComponents()
    {
    }

    protected void initSecurityScanRegistry()
    {
    }

    private void initPlugins()
    {
        File folder = new File( System.getProperty( "soapui.plugins", System.getProperty( "user.home" ) + File.separator
                + ".soapuios" + File.separator + "plugins" ) );
        pluginManager = new PluginManager( folder, getExtensionClassLoader() );
        pluginManager.loadPlugins();
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public SoapUIActionRegistry getActionRegistry()
    {
        return actionRegistry;
    }

    public SoapUIListenerRegistry getListenerRegistry()
    {
        return listenerRegistry;
    }

    public SoapUIFactoryRegistry getFactoryRegistry()
    {
        return factoryRegistry;
    }

    /**
     * Cores that serve mock services override this; the plain core has no engine of its own.
     */
    protected MockEngine buildMockEngine()
    {
        // Returns null in this stub, so getMockEngine gives no engine unless a subclass overrides
        // this; the framework's own core builds a new MockEngine here.
        return null;
    }

    public MockEngine getMockEngine()
    {
        if( mockEngine == null )
            mockEngine = buildMockEngine();
        return mockEngine;
    }

    public void afterStartup( Workspace workspace )
    {
        log.info( "Workspace [" + workspace.getName() + "] loaded" );
    }
}
