// Stand-in for the host framework's mock-as-WAR packager: written from this project's callers.
package com.eviware.soapui.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

// Writes a web application that serves the project's mock services: WEB-INF/web.xml, the project and
// the definitions it names beside it under WEB-INF/soapui, the libraries under WEB-INF/lib, and packs
// it into a WAR file if one is named.
public class MockAsWar
{
    protected static final Logger log = Logger.getLogger( MockAsWar.class );

    protected final String projectFile;
    protected final String settingsFile;
    protected final String warFile;
    protected final boolean includeLibraries;
    protected final boolean includeActions;
    protected final boolean includeListeners;
    protected final String localEndpoint;
    protected final boolean enableWebUI;
    protected final WsdlProject project;
    protected File warDir;
    protected File webInf;
    protected File soapuiDir;
    protected File libDir;

    public MockAsWar( String projectFile, String settingsFile, String outputFolder, String warFile,
            boolean includeLibraries, boolean includeActions, boolean includeListeners, String localEndpoint,
            boolean enableWebUI, WsdlProject project )
    {
        this.projectFile = projectFile;
        // the dialogs pass "" for a field left empty: no settings, no WAR file
        this.settingsFile = StringUtils.hasContent( settingsFile ) ? settingsFile : null;
        this.warFile = StringUtils.hasContent( warFile ) ? warFile : null;
        this.includeLibraries = includeLibraries;
        this.includeActions = includeActions;
        this.includeListeners = includeListeners;
        this.localEndpoint = localEndpoint;
        this.enableWebUI = enableWebUI;
        this.project = project;
        warDir = new File( outputFolder != null ? outputFolder : System.getProperty( "java.io.tmpdir" ) + File.separator
                + "mockaswar" );
    }

    public void createMockAsWarArchive()
    {
        if( !createWarFileSystem() )
            return;
        try
        {
            StringBuilder builder = new StringBuilder();
            createContent( builder );
            Files.write( new File( webInf, "web.xml" ).toPath(), builder.toString().getBytes( StandardCharsets.UTF_8 ) );
            copyProjectFile();
            copyDefinitions();
            if( prepareWarFile() && warFile != null )
                createWarFile( new File( warFile ) );
        }
        catch( IOException e )
        {
            UISupport.showErrorMessage( "Failed to create mock WAR: " + e );
        }
    }

    protected boolean createWarFileSystem()
    {
        if( warDir.exists() && !warDir.isDirectory() )
            return false;
        webInf = new File( warDir, "WEB-INF" );
        soapuiDir = new File( webInf, "soapui" );
        libDir = new File( webInf, "lib" );
        for( File dir : new File[] { warDir, webInf, soapuiDir, libDir } )
            if( !dir.mkdirs() && !dir.isDirectory() )
            {
                UISupport.showErrorMessage( "Could not create directory " + dir.getAbsolutePath() );
                return false;
            }
        clearDir( soapuiDir );
        return true;
    }

    protected void createContent( StringBuilder builder )
    {
        String servlet = servletClassName();
        builder.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
        builder.append( "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">\n" );
        builder.append( "  <display-name>" ).append( escape( localEndpoint ) ).append( "</display-name>\n" );
        builder.append( "  <servlet>\n    <servlet-name>mockServlet</servlet-name>\n    <servlet-class>" )
                .append( servlet ).append( "</servlet-class>\n" );
        param( builder, "projectFile", "WEB-INF/soapui/" + new File( projectFile ).getName() );
        if( settingsFile != null )
            param( builder, "settingsFile", "WEB-INF/soapui/" + new File( settingsFile ).getName() );
        param( builder, "scripts", "WEB-INF/scripts" );
        param( builder, "listeners", includeListeners ? "WEB-INF/listeners" : "" );
        param( builder, "actions", includeActions ? "WEB-INF/actions" : "" );
        param( builder, "enableWebUI", String.valueOf( enableWebUI ) );
        builder.append( "  </servlet>\n  <servlet-mapping>\n    <servlet-name>mockServlet</servlet-name>\n" );
        builder.append( "    <url-pattern>/*</url-pattern>\n  </servlet-mapping>\n</web-app>\n" );
    }

    private static String servletClassName()
    {
        try
        {
            return Class.forName( "com.eviware.soapui.mockaswar.MockAsWarProServlet" ).getName();
        }
        catch( ClassNotFoundException e )
        {
            return "com.eviware.soapui.mockaswar.MockAsWarServlet";
        }
    }

    private static void param( StringBuilder builder, String name, String value )
    {
        builder.append( "    <init-param><param-name>" ).append( name ).append( "</param-name><param-value>" )
                .append( escape( value ) ).append( "</param-value></init-param>\n" );
    }

    private static String escape( String s )
    {
        return s == null ? "" : s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }

    protected void copyProjectFile()
    {
        try
        {
            Files.copy( new File( projectFile ).toPath(), new File( soapuiDir, new File( projectFile ).getName() ).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING );
            if( settingsFile != null && new File( settingsFile ).exists() )
                Files.copy( new File( settingsFile ).toPath(), new File( soapuiDir, new File( settingsFile ).getName() )
                        .toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING );
        }
        catch( IOException e )
        {
            UISupport.showErrorMessage( "Failed to copy project: " + e );
        }
    }

    // Copies each definition the interfaces name relative to the project (as "greeting.wsdl") to the same
    // place beside the copied project, where it looks for them.
    protected void copyDefinitions() throws IOException
    {
        for( int i = 0; i < project.getInterfaceCount(); i++ )
        {
            AbstractInterface<?, ?> iface = project.getInterfaceAt( i );
            String definition = iface.getDefinition();
            File source = definition == null ? null : new File( PathUtils.expandPath( definition, iface ) );
            if( source != null && source.isFile() && !PathUtils.isAbsolutePath( definition ) )
                FileUtils.copyFile( source, new File( soapuiDir, definition ) );
        }
    }

    // Copies this program's class path into the web app when libraries are included: jars into
    // WEB-INF/lib, class folders into WEB-INF/classes.
    protected boolean prepareWarFile()
    {
        if( !includeLibraries )
            return true;
        try
        {
            for( String entry : System.getProperty( "java.class.path" ).split( File.pathSeparator ) )
            {
                File jar = new File( entry );
                if( jar.isDirectory() )
                    JarPackager.copyAllFromTo( jar, new File( webInf, "classes" ), null );
                else if( jar.isFile() && jar.getName().endsWith( ".jar" ) )
                    Files.copy( jar.toPath(), new File( libDir, jar.getName() ).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING );
            }
            return true;
        }
        catch( IOException e )
        {
            UISupport.showErrorMessage( "Failed to copy libraries: " + e );
            return false;
        }
    }

    protected void clearDir( File dir )
    {
        File[] files = dir.listFiles();
        if( files == null )
            return;
        for( File file : files )
        {
            if( file.isDirectory() )
                clearDir( file );
            if( !file.delete() )
                log.warn( "Could not delete " + file );
        }
    }

    private void createWarFile( File war ) throws IOException
    {
        try( JarOutputStream out = new JarOutputStream( new FileOutputStream( war ) ) )
        {
            addToWar( out, warDir, "" );
        }
        log.info( "Created WAR file [" + war.getAbsolutePath() + "]" );
    }

    private void addToWar( JarOutputStream out, File dir, String prefix ) throws IOException
    {
        File[] files = dir.listFiles();
        if( files == null )
            return;
        for( File file : files )
        {
            String name = prefix + file.getName();
            if( file.isDirectory() )
            {
                out.putNextEntry( new JarEntry( name + "/" ) );
                out.closeEntry();
                addToWar( out, file, name + "/" );
            }
            else
            {
                out.putNextEntry( new JarEntry( name ) );
                try( InputStream in = new FileInputStream( file ) )
                {
                    in.transferTo( out );
                }
                out.closeEntry();
            }
        }
    }
}
