// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.model.workspace.Workspace;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Name prompts and other small desktop helpers. */
public class SoapUITools
{
    /** Asks for a name; null when cancelled, an empty answer is asked again. */
    public static String askUserForNewObjectName( String description, String caption, String suggestedName )
    {
        String name = UISupport.prompt( description, caption, suggestedName );
        while( name != null && name.trim().length() == 0 )
            name = UISupport.prompt( description, caption, suggestedName );
        return name == null ? null : name.trim();
    }

    /** Asks for the name of a new project, not one the workspace already has; null when cancelled. */
    public static String askUserForNewProjectName( String caption, Workspace workspace )
    {
        String name = ModelItemNamer.createName( "Project", workspace.getProjectList() );
        while( true )
        {
            name = askUserForNewObjectName( "Specify name of new Project", caption, name );
            if( name == null || workspace.getProjectByName( name ) == null )
                return name;
            UISupport.showErrorMessage( "Project [" + name + "] already exists" );
        }
    }

    public static String generateNameForCopyObject( String name )
    {
        return "Copy of " + name;
    }

    /** HTML text with line breaks kept. */
    public static String convertToHtml( String text )
    {
        return StringUtils.toHtml( text );
    }

    /** Opens the mail client with a new mail; false when there is none. */
    public static boolean openEmailClient( String subject, String body )
    {
        try
        {
            if( !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported( Desktop.Action.MAIL ) )
                return false;
            Desktop.getDesktop().mail( new URI( "mailto:?subject=" + encode( subject ) + "&body=" + encode( body ) ) );
            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    private static String encode( String text )
    {
        return URLEncoder.encode( text == null ? "" : text, StandardCharsets.UTF_8 ).replace( "+", "%20" );
    }
}
