/*
 * Drives the code templates preferences page on the event thread against a pro core whose settings
 * file is in a temporary folder. UISupport's dialogs are replaced by a proxy that answers every
 * prompt with "hello", every confirm with true, and any other call with null, so Add creates a
 * template with ID hello and Delete proceeds. Each getFormValues call pushes the page's state both
 * to the editor's template manager and to the CodeTemplates setting, which the test reads back
 * after an add-and-edit and after a delete.
 */
package com.eviware.soapui.actions;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;

/**
 * The code templates page of the preferences: a template added and edited on the page is used by the
 * editor's template manager and saved in the settings; a deleted one leaves both.
 */
class CodeTemplatesPrefsTest
{
    /**
     * A fresh folder for each test, holding its settings file.
     */
    @TempDir
    Path dir;

    @AfterEach
    void resetDialogs()
    {
        // Clears the stub dialogs so they do not answer dialogs in later tests.
        UISupport.setDialogs( null );
    }

    /**
     * IDs of all templates currently registered with the editor's template manager.
     */
    private static List<String> ids()
    {
        List<String> ids = new ArrayList<>();
        for( CodeTemplate t : RSyntaxTextArea.getCodeTemplateManager().getTemplates() )
            ids.add( t.getID() );
        return ids;
    }

    @Test
    void addsEditsAndRemovesTemplate() throws Exception
    {
        SoapUIPro.SoapUIProCore core = new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() );
        SoapUI.setSoapUICore( core, false );
        Settings settings = core.getSettings();
        // The final assertions expect grut and xhre to remain after the reset, with hello the only
        // template the test adds.
        core.resetCodeTemplates( settings, true, true );
        UISupport.setDialogs( ( XDialogs )Proxy.newProxyInstance( getClass().getClassLoader(),
                new Class<?>[] { XDialogs.class }, ( proxy, method, args ) -> method.getName().equals( "prompt" ) ? "hello"
                        : method.getName().equals( "confirm" ) ? Boolean.TRUE : null ) );
        CodeTemplatesPrefs prefs = new CodeTemplatesPrefs();

        JComponent[] panel = new JComponent[1];
        SwingUtilities.invokeAndWait( () -> {
            panel[0] = prefs.getForm().getPanel();
            prefs.setFormValues( settings );
            find( panel[0], AbstractButton.class, "Add" ).doClick();
            // The '|' marks the caret: the template gets "println 'hi'" before it and ";" after
            // it, while the setting keeps the raw text with the '|'.
            find( panel[0], JTextComponent.class, null ).setText( "println 'hi'|;" );
            prefs.getFormValues( settings );
        } );

        StaticCodeTemplate added = null;
        for( CodeTemplate t : RSyntaxTextArea.getCodeTemplateManager().getTemplates() )
            added = t.getID().equals( "hello" ) ? ( StaticCodeTemplate )t : added;
        assertEquals( "println 'hi'", added.getBeforeCaretText() );
        assertEquals( ";", added.getAfterCaretText() );
        assertTrue( settings.getString( "CodeTemplates", "" ).contains( "println 'hi'|;" ) );
        // Sorted because the manager's order is not what is tested.
        assertEquals( List.of( "grut", "hello", "xhre" ), ids().stream().sorted().toList() );

        SwingUtilities.invokeAndWait( () -> {
            // The proxy's confirm returns true, so the delete goes ahead; the assertions below
            // expect hello to be the template removed.
            find( panel[0], AbstractButton.class, "Delete" ).doClick();
            prefs.getFormValues( settings );
        } );
        assertEquals( List.of( "grut", "xhre" ), ids().stream().sorted().toList() );
        assertFalse( settings.getString( "CodeTemplates", "" ).contains( "hello" ) );
    }
}
