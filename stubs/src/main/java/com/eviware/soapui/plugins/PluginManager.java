// Stand-in for the host framework's plugin manager: installs plugin jars into the plugins folder, loads
// their classes with their own class loader and registers their actions. Written from this project's callers.
package com.eviware.soapui.plugins;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.support.DefaultActionMapping;

public class PluginManager
{
    private static final Logger log = Logger.getLogger( PluginManager.class );
    private final File pluginDirectory;
    private final ClassLoader parentClassLoader;
    private final Map<File, LoadedPlugin> installed = new LinkedHashMap<File, LoadedPlugin>();

    public PluginManager( File pluginDirectory, ClassLoader parentClassLoader )
    {
        this.pluginDirectory = pluginDirectory;
        this.parentClassLoader = parentClassLoader;
    }

    /**
     * Loads every plugin jar already in the plugins folder.
     */
    public void loadPlugins()
    {
        File[] files = pluginDirectory.listFiles();
        if( files == null )
            return;
        for( File file : files )
        {
            if( file.getName().endsWith( ".jar" ) )
            {
                try
                {
                    load( file );
                }
                catch( IOException e )
                {
                    log.error( "Failed to load plugin " + file, e );
                }
            }
        }
    }

    public Plugin installPlugin( File pluginFile ) throws IOException
    {
        if( !pluginDirectory.exists() && !pluginDirectory.mkdirs() )
            throw new IOException( "Cannot create plugin folder " + pluginDirectory );
        File target = new File( pluginDirectory, pluginFile.getName() );
        if( !target.getCanonicalFile().equals( pluginFile.getCanonicalFile() ) )
            Files.copy( pluginFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
        return load( target );
    }

    public void uninstallPlugin( Plugin plugin ) throws IOException
    {
        for( Map.Entry<File, LoadedPlugin> entry : new ArrayList<Map.Entry<File, LoadedPlugin>>( installed.entrySet() ) )
        {
            if( entry.getValue() == plugin )
            {
                installed.remove( entry.getKey() );
                entry.getValue().classLoader.close();
                Files.deleteIfExists( entry.getKey().toPath() );
            }
        }
    }

    public Collection<Plugin> getInstalledPlugins()
    {
        return Collections.<Plugin>unmodifiableCollection( installed.values() );
    }

    private Plugin load( File file ) throws IOException
    {
        String name = file.getName().replaceAll( "\\.jar$", "" );
        String group = null;
        String version = "0.0.0";
        String description = null;
        try( JarFile jar = new JarFile( file ) )
        {
            Manifest manifest = jar.getManifest();
            if( manifest != null )
            {
                Attributes a = manifest.getMainAttributes();
                if( a.getValue( Attributes.Name.IMPLEMENTATION_TITLE ) != null )
                    name = a.getValue( Attributes.Name.IMPLEMENTATION_TITLE );
                if( a.getValue( Attributes.Name.IMPLEMENTATION_VERSION ) != null )
                    version = a.getValue( Attributes.Name.IMPLEMENTATION_VERSION );
                group = a.getValue( Attributes.Name.IMPLEMENTATION_VENDOR );
                description = a.getValue( "Description" );
            }
        }
        LoadedPlugin old = installed.remove( file );
        if( old != null )
            old.classLoader.close();
        LoadedPlugin plugin = new LoadedPlugin( new PluginInfo( new PluginId( group, name ), Version.fromString( version ),
                description ), new URLClassLoader( new URL[] { file.toURI().toURL() }, parentClassLoader ) );
        installed.put( file, plugin );
        loadClasses( file, plugin.classLoader );
        log.info( "Loaded plugin " + name + " " + version );
        return plugin;
    }

    // loads the classes of the plugin jar; each action class marked with @ActionConfiguration is registered and
    // placed in its action group (by default the one named after its target type)
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    private void loadClasses( File file, ClassLoader classLoader ) throws IOException
    {
        try( JarFile jar = new JarFile( file ) )
        {
            for( JarEntry entry : Collections.list( jar.entries() ) )
            {
                if( !entry.getName().endsWith( ".class" ) || entry.getName().contains( "-" ) )
                    continue;
                String className = entry.getName().replaceAll( "\\.class$", "" ).replace( '/', '.' );
                try
                {
                    Class<?> cls = Class.forName( className, true, classLoader );
                    ActionConfiguration config = cls.getAnnotation( ActionConfiguration.class );
                    if( config == null || !SoapUIAction.class.isAssignableFrom( cls ) || SoapUI.getActionRegistry() == null )
                        continue;
                    SoapUIAction action = ( SoapUIAction )cls.getDeclaredConstructor().newInstance();
                    SoapUI.getActionRegistry().addAction( action.getId(), action );
                    String groupId = config.actionGroup().length() > 0 ? config.actionGroup()
                            : config.targetType().getSimpleName() + "Actions";
                    SoapUIActionGroup group = SoapUI.getActionRegistry().getActionGroup( groupId );
                    if( group != null )
                        group.addMapping( new DefaultActionMapping( action.getId(), action, null, null, false, null ) );
                    else
                        log.warn( "Missing action group [" + groupId + "] for plugin action " + className );
                }
                catch( Throwable e )
                {
                    log.error( "Failed to load plugin class " + className + ": " + e );
                }
            }
        }
    }

    private static class LoadedPlugin implements Plugin
    {
        private final PluginInfo info;
        private final URLClassLoader classLoader;

        LoadedPlugin( PluginInfo info, URLClassLoader classLoader )
        {
            this.info = info;
            this.classLoader = classLoader;
        }

        public PluginInfo getInfo()
        {
            return info;
        }
    }
}
