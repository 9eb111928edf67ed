// Stand-in for the host framework's path helper: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ModelSupport;

// Paths of a project may hold property expansions and be relative to the project's resource root,
// which itself defaults to the folder of the project file.
public class PathUtils
{
    public static final String SLASH_STRING = "/";

    public static String getExpandedResourceRoot( ModelItem modelItem )
    {
        Project project = modelItem == null ? null : ModelSupport.getModelItemProject( modelItem );
        if( !( project instanceof WsdlProject ) )
            return new File( "." ).getAbsolutePath();
        WsdlProject wsdlProject = ( WsdlProject )project;
        String root = wsdlProject.getResourceRoot();
        String projectDir = wsdlProject.getPath() == null ? null : new File( wsdlProject.getPath() ).getAbsoluteFile().getParent();
        if( root == null || root.trim().length() == 0 )
            return projectDir == null ? new File( "." ).getAbsolutePath() : projectDir;
        if( projectDir != null )
            root = root.replace( "${projectDir}", projectDir );
        root = PropertyExpander.expandProperties( wsdlProject, root );
        if( !isAbsolutePath( root ) && projectDir != null )
            root = new File( projectDir, root ).getAbsolutePath();
        return root;
    }

    public static String expandPath( String path, AbstractWsdlModelItem<?> modelItem )
    {
        if( path == null )
            return null;
        String expanded = PropertyExpander.expandProperties( modelItem, path );
        if( expanded == null || expanded.trim().length() == 0 || isHttpPath( expanded ) || expanded.startsWith( "file:" )
                || isAbsolutePath( expanded ) )
            return expanded;
        return new File( getExpandedResourceRoot( modelItem ), expanded ).getAbsolutePath();
    }

    public static boolean isHttpPath( String path )
    {
        String p = path.trim().toLowerCase();
        return p.startsWith( "http://" ) || p.startsWith( "https://" );
    }

    public static boolean isAbsolutePath( String path )
    {
        return path != null && ( new File( path ).isAbsolute() || path.startsWith( "/" ) || path.startsWith( "\\" )
                || path.matches( "^[A-Za-z]:.*" ) );
    }

    // an existing local file or directory (a plain path or a file: URL)
    public static boolean isFilePath( String path )
    {
        if( path == null || path.trim().length() == 0 )
            return false;
        String p = path.trim();
        if( p.startsWith( "file:" ) )
            p = p.substring( p.startsWith( "file://" ) ? 7 : 5 );
        return new File( p ).exists();
    }

    // forward slashes, no doubled, leading or trailing slash
    public static String normalizePathExtended( String path )
    {
        if( path == null )
            return "";
        String p = path.replace( '\\', '/' ).replaceAll( "/{2,}", "/" );
        while( p.startsWith( "/" ) )
            p = p.substring( 1 );
        while( p.endsWith( "/" ) )
            p = p.substring( 0, p.length() - 1 );
        return p;
    }

    // a file that exists or a URL that answers without error; the API key, when given, is sent as Authorization
    public static boolean targetPathExists( String path, String apiKey )
    {
        if( path == null || path.trim().length() == 0 )
            return false;
        if( !isHttpPath( path ) )
            return isFilePath( path );
        try
        {
            HttpURLConnection c = ( HttpURLConnection )new URL( path.trim() ).openConnection();
            c.setRequestMethod( "GET" );
            if( apiKey != null && apiKey.length() > 0 )
                c.setRequestProperty( "Authorization", apiKey );
            int status = c.getResponseCode();
            c.disconnect();
            return status < 400;
        }
        catch( Exception e )
        {
            return false;
        }
    }
}
