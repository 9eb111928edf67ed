/*
 * Saves settings through a runner core that was given a password, and checks that the saved value
 * no longer shows in the file's bytes. It then opens the file with a desktop core on another
 * thread and answers its password prompt twice, first wrong and then right. answer waits until
 * each dialog has closed, so the second answer is given to a new prompt. A last runner given a
 * wrong password must load no value for the key.
 */
package com.eviware.soapui.ui.support.dialogs;

import static com.eviware.soapui.support.SharedTestSupport.dialog;
import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUIPro;

/**
 * A settings file saved with a password is encrypted; the desktop core asks for the password until
 * the right one is given, while a runner given a wrong password gets no settings from it.
 */
class SettingsPasswordPromptTest
{
    @TempDir
    Path dir;

    /**
     * Polls every 50 ms until the dialog stops showing, so the next call cannot act on this same
     * dialog.
     */
    static void answer( String password ) throws Exception
    {
        JDialog shown = dialog( "File Decryption" );
        SwingUtilities.invokeAndWait( () -> {
            find( shown, JPasswordField.class, null ).setText( password );
            find( shown, AbstractButton.class, "OK" ).doClick();
        } );
        while( shown.isShowing() )
            Thread.sleep( 50 );
    }

    @Test
    void asksForPasswordUntilItOpensTheSettings() throws Exception
    {
        String file = dir.resolve( "soapui-settings.xml" ).toString();
        SoapUIPro.SoapUIProCore runner = new SoapUIPro.SoapUIProCore( true, file, "secret" );
        runner.getSettings().setString( "Custom", "kept" );
        runner.saveSettings();
        // Reading as ISO-8859-1 decodes any byte, so the check works on encrypted content, and the
        // plain value must not appear in it.
        assertFalse( Files.readString( Path.of( file ), java.nio.charset.StandardCharsets.ISO_8859_1 ).contains( "kept" ) );

        CompletableFuture<SoapUIPro.SoapUIProCore> desktop = CompletableFuture.supplyAsync(
                () -> new SoapUIPro.SoapUIProCore( false, file ) );
        answer( "wrong" );
        answer( "secret" );
        assertEquals( "kept", desktop.get( 30, TimeUnit.SECONDS ).getSettings().getString( "Custom", null ) );

        assertNull( new SoapUIPro.SoapUIProCore( true, file, "bad" ).getSettings().getString( "Custom", null ) );
    }
}
