/*
 * Exercises the browser-engine bridge when no engine is present. The first test expects
 * initialize, the cache service and the file picker to throw, with initialize reporting the
 * no-engine message. The second builds a cache visitor adapter by reflection and feeds it a proxy
 * cache entry, then checks a file filter and a byte buffer stream. The third creates the prompt
 * service through its factory and calls prompt and promptUsernameAndPassword on worker threads. It
 * answers the Swing dialogs those calls open from the event thread.
 */
package com.teamdev.xpcom;

import static com.eviware.soapui.support.SharedTestSupport.dialog;
import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsICacheEntryInfo;
import org.mozilla.interfaces.nsICacheVisitor;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

import com.teamdev.xpcom.cache.CacheEntriesVisitor;
import com.teamdev.xpcom.cache.CacheEntry;
import com.teamdev.xpcom.cache.CacheService;
import com.teamdev.xpcom.promptservice.impl.nsPromptService;
import com.teamdev.xpcom.promptservice.impl.nsPromptServiceFactory;
import com.teamdev.xpcom.util.FileFilter;
import com.teamdev.xpcom.util.FilePickerDialog;
import com.teamdev.xpcom.util.stream.BufferInputStream;

/**
 * Without a browser engine, starting it, the cache and the file picker report that none is there;
 * the prompt service registered with the engine still asks the user through Swing dialogs.
 */
class XpcomTest
{
    @Test
    void engineServicesReportNoEngine()
    {
        assertEquals( Mozilla.NO_ENGINE, assertThrows( XPCOMException.class, Xpcom::initialize ).getMessage() );
        // A failed initialize must leave the bridge marked as not initialized.
        assertFalse( Xpcom.isInitialized() );
        assertThrows( XPCOMException.class, CacheService::getInstance );
        assertThrows( XPCOMException.class, FilePickerDialog::new );
    }

    @Test
    void cacheEntriesFiltersAndStreamsPassValuesOn() throws Exception
    {
        List<CacheEntry> seen = new ArrayList<>();
        // The adapter turns engine visitor callbacks into CacheEntry objects handed to the given
        // visitor, which seen::add collects.
        Constructor<?> adapter = Class.forName( "com.teamdev.xpcom.cache.CacheVisitorAdapter" )
                .getDeclaredConstructor( CacheEntriesVisitor.class );
        adapter.setAccessible( true );
        nsICacheVisitor visitor = ( nsICacheVisitor )adapter.newInstance( ( CacheEntriesVisitor )seen::add );
        // The proxy answers each getter by its return type: 1700000000 for long, 1 for int, false
        // for boolean and null for anything else.
        nsICacheEntryInfo info = ( nsICacheEntryInfo )Proxy.newProxyInstance( getClass().getClassLoader(),
                new Class<?>[] { nsICacheEntryInfo.class }, ( proxy, method, args ) -> Map
                        .<Class<?>, Object>of( long.class, 1700000000L, int.class, 1, boolean.class, false )
                        .get( method.getReturnType() ) );
        // Both callbacks must return true.
        assertTrue( visitor.visitDevice( "disk", null ) );
        assertTrue( visitor.visitEntry( "key", info ) );
        // The long is read as seconds and scaled by 1000, so 1700000000 becomes a Date of
        // 1700000000000 ms.
        assertEquals( 1700000000000L, seen.get( 0 ).getLastModified().getTime() );

        assertEquals( Set.of( "*.txt" ), new FileFilter( "Text", Set.of( "*.txt" ) ).getExtensions() );

        BufferInputStream stream = new BufferInputStream();
        ByteBuffer bytes = ByteBuffer.wrap( "abc".getBytes() );
        // write drains the ByteBuffer and returns how many bytes it took, which is 3 for abc.
        assertEquals( 3, stream.write( bytes ) );
        assertFalse( bytes.hasRemaining() );
        byte[] read = new byte[3];
        // read with a length of 3 returns the same three bytes in the same order.
        assertEquals( 3, stream.read( read, 3 ) );
        assertArrayEquals( "abc".getBytes(), read );
    }

    @Test
    void promptServiceAsksTheUser() throws Exception
    {
        // The instance is created through the factory with the prompt service interface id, and
        // the outer argument is null.
        nsPromptService service = ( nsPromptService )new nsPromptServiceFactory().createInstance( null,
                Mozilla.getInterfaceIID( nsIPromptService.class ) );
        // Single-element arrays serve as out parameters that the service writes the answers into.
        String[] value = { "" };
        // Runs off the test thread, because prompt does not return until its dialog is answered.
        CompletableFuture<Boolean> prompt = CompletableFuture.supplyAsync( () -> service.prompt( null, "Name",
                "Your name?", value, null, new boolean[1] ) );
        // The dialog title is Prompt followed by the title argument, here Name.
        JDialog input = dialog( "Prompt Name" );
        SwingUtilities.invokeAndWait( () -> {
            find( input, JTextField.class, null ).setText( "Ann" );
            find( input, AbstractButton.class, "OK" ).doClick();
        } );
        // A result of true comes with the typed text written back into value[0].
        assertTrue( prompt.get( 10, TimeUnit.SECONDS ) );
        assertEquals( "Ann", value[0] );

        String[] user = { "" };
        String[] password = { "" };
        CompletableFuture<Boolean> login = CompletableFuture.supplyAsync( () -> service.promptUsernameAndPassword( null,
                "Login", "Sign in", user, password, null, new boolean[1] ) );
        // The login dialog has its own fixed title, not the Login argument passed in.
        JDialog auth = dialog( "Authentication required" );
        SwingUtilities.invokeAndWait( () -> {
            find( auth, JTextField.class, null ).setText( "bob" );
            find( auth, JPasswordField.class, null ).setText( "pw" );
            find( auth, AbstractButton.class, "OK" ).doClick();
        } );
        assertTrue( login.get( 10, TimeUnit.SECONDS ) );
        assertArrayEquals( new String[] { "bob", "pw" }, new String[] { user[0], password[0] } );
    }
}
