package com.eviware.soapui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;

/**
 * Importing settings from an older installation, as offered on the first start: the user ticks
 * "preferences" in the dialog; settings, scripts and libraries of its bin folder are copied.
 */
class ImportProSettingsActionTest
{
    @TempDir
    Path dir;

    static AbstractButton button( Container parent, String text )
    {
        for( Component c : parent.getComponents() )
        {
            if( c instanceof AbstractButton && text.equals( ( ( AbstractButton )c ).getText() ) )
                return ( AbstractButton )c;
            AbstractButton found = c instanceof Container ? button( ( Container )c, text ) : null;
            if( found != null )
                return found;
        }
        return null;
    }

    @Test
    void importsSettingsScriptsAndLibrariesFromFolder() throws Exception
    {
        Path old = dir.resolve( "old" );
        Files.createDirectories( old.resolve( "bin/scripts" ) );
        Files.createDirectories( old.resolve( "bin/ext" ) );
        Files.writeString( old.resolve( "bin/soapui-settings.xml" ), "<con:soapui-settings "
                + "xmlns:con=\"http://eviware.com/soapui/config\"><con:setting id=\"Custom\">kept</con:setting>"
                + "</con:soapui-settings>" );
        Files.writeString( old.resolve( "bin/scripts/Lib.groovy" ), "class Lib {}" );
        Files.writeString( old.resolve( "bin/ext/driver.jar" ), "jar" );
        Path home = Files.createDirectories( dir.resolve( "home" ) );
        String oldHome = System.getProperty( "soapui.home" );
        System.setProperty( "soapui.home", home.toString() );
        try
        {
            SoapUIPro.SoapUIProCore core = new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() );
            SoapUI.setSoapUICore( core, false );
            Thread action = new Thread( () -> new ImportProSettingsAction().importOnStartup( old.toString() ) );
            action.start();
            JDialog dialog = null;
            while( dialog == null && action.isAlive() )
            {
                Thread.sleep( 100 );
                for( Window w : Window.getWindows() )
                    if( w instanceof JDialog && w.isShowing() && "Import Settings".equals( ( ( JDialog )w ).getTitle() ) )
                        dialog = ( JDialog )w;
            }
            JDialog shown = dialog;
            SwingUtilities.invokeAndWait( () -> {
                button( shown, "Import global configuration options" ).doClick();
                button( shown, "OK" ).doClick();
            } );
            action.join( 10000 );

            assertEquals( "kept", core.getSettings().getString( "Custom", null ) );
            assertTrue( Files.readString( dir.resolve( "settings.xml" ) ).contains( "kept" ) );
            assertEquals( "class Lib {}", Files.readString( home.resolve( "scripts/Lib.groovy" ) ) );
            assertEquals( "jar", Files.readString( home.resolve( "ext/driver.jar" ) ) );
        }
        finally
        {
            System.setProperty( "soapui.home", oldHome == null ? "." : oldHome );
        }
    }
}
