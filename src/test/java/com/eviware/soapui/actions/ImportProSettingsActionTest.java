/*
 * Fakes an older installation whose bin folder holds a settings file, a Groovy script and a jar,
 * and points soapui.home at a temporary folder. importOnStartup runs on its own thread, since it
 * waits on the Import Settings dialog, while the test thread ticks the global options and presses
 * OK on the event thread. The setting must then be live in the core and saved to its settings
 * file, and the script and jar copied under the new home without the bin level.
 */
package com.eviware.soapui.actions;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.dialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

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
        // Saved so the property can be put back after the test.
        String oldHome = System.getProperty( "soapui.home" );
        System.setProperty( "soapui.home", home.toString() );
        try
        {
            SoapUIPro.SoapUIProCore core = new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() );
            SoapUI.setSoapUICore( core, false );
            // A separate thread because importOnStartup does not return while the Import Settings
            // dialog is open.
            Thread action = new Thread( () -> new ImportProSettingsAction().importOnStartup( old.toString() ) );
            action.start();
            JDialog shown = dialog( "Import Settings" );
            SwingUtilities.invokeAndWait( () -> {
                // Both clicks in one event-thread task: the option is ticked before OK closes the
                // dialog.
                button( shown, "Import global configuration options" ).doClick();
                button( shown, "OK" ).doClick();
            } );
            // Waits at most 10 s for the import to finish.
            action.join( 10000 );

            assertEquals( "kept", core.getSettings().getString( "Custom", null ) );
            assertTrue( Files.readString( dir.resolve( "settings.xml" ) ).contains( "kept" ) );
            assertEquals( "class Lib {}", Files.readString( home.resolve( "scripts/Lib.groovy" ) ) );
            assertEquals( "jar", Files.readString( home.resolve( "ext/driver.jar" ) ) );
        }
        finally
        {
            // System.setProperty rejects a null value, so "." is set when no soapui.home was set
            // before.
            System.setProperty( "soapui.home", oldHome == null ? "." : oldHome );
        }
    }
}
