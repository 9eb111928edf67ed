// Stand-in for the host framework's test run log panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.testcase;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestStepResult;

// One line per logged text or step result, oldest first.
public class JTestRunLog extends JPanel
{
    private final Settings settings;
    private final DefaultListModel<String> lines = new DefaultListModel<String>();

    public JTestRunLog( Settings settings )
    {
        super( new BorderLayout() );
        this.settings = settings;
        add( new JScrollPane( new JList<String>( lines ) ), BorderLayout.CENTER );
    }

    public void addText( final String text )
    {
        final String line = new SimpleDateFormat( "HH:mm:ss.SSS" ).format( new Date() ) + " - " + text;
        SwingUtilities.invokeLater( () -> lines.addElement( line ) );
    }

    public void addTestStepResult( TestStepResult result )
    {
        String name = result.getTestStep() == null ? "?" : result.getTestStep().getName();
        StringBuilder text = new StringBuilder( "Step [" + name + "] " + result.getStatus() + ": took "
                + result.getTimeTaken() + " ms" );
        for( String message : result.getMessages() )
            text.append( "\n  -> " ).append( message );
        addText( text.toString() );
    }

    public void clear()
    {
        SwingUtilities.invokeLater( lines::clear );
    }

    public void release()
    {
        clear();
    }
}
