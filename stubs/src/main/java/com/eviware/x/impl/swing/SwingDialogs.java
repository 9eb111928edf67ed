// Stand-in for the host framework's Swing dialogs: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XProgressDialog;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dialogs shown with JOptionPane, owned by the given parent component. */
public class SwingDialogs implements XDialogs
{
    protected static final MessageSupport messages = MessageSupport.getMessages( SwingDialogs.class );
    private final Component parent;

    /** The given parent, or the main frame when none was given. */
    private Component parent()
    {
        return parent != null ? parent : com.eviware.soapui.support.UISupport.getMainFrame();
    }

    public SwingDialogs( Component parent )
    {
        this.parent = parent;
    }

    public void showErrorMessage( String message )
    {
        JOptionPane.showMessageDialog( parent(), message, "Error", JOptionPane.ERROR_MESSAGE );
    }

    public void showInfoMessage( String message )
    {
        showInfoMessage( message, "Information" );
    }

    public void showInfoMessage( String message, String title )
    {
        JOptionPane.showMessageDialog( parent(), message, title, JOptionPane.INFORMATION_MESSAGE );
    }

    private JScrollPane infoPane( String message, Dimension size )
    {
        JEditorPane pane = new JEditorPane( message != null && message.startsWith( "<html" ) ? "text/html"
                : "text/plain", message );
        pane.setEditable( false );
        pane.setCaretPosition( 0 );
        JScrollPane scrollPane = new JScrollPane( pane );
        scrollPane.setPreferredSize( size );
        return scrollPane;
    }

    public void showExtendedInfo( String title, String description, String message, Dimension size )
    {
        JOptionPane.showMessageDialog( parent(), description == null ? infoPane( message, size ) : new Object[] {
                description, infoPane( message, size ) }, title, JOptionPane.INFORMATION_MESSAGE );
    }

    public boolean confirmExtendedInfo( String title, String description, String message, Dimension size )
    {
        return JOptionPane.showConfirmDialog( parent(), description == null ? infoPane( message, size ) : new Object[] {
                description, infoPane( message, size ) }, title, JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.OK_OPTION;
    }

    public boolean confirm( String question, String title )
    {
        return confirm( question, title, parent );
    }

    public boolean confirm( String question, String title, Component parent )
    {
        return JOptionPane.showConfirmDialog( parent != null ? parent : parent(), question, title,
                JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION;
    }

    public boolean confirm( String question, String title, String helpUrl, String urlDescription )
    {
        return confirm( question, title );
    }

    public Boolean confirmOrCancel( String question, String title )
    {
        int result = JOptionPane.showConfirmDialog( parent(), question, title, JOptionPane.YES_NO_CANCEL_OPTION );
        return result == JOptionPane.YES_OPTION ? Boolean.TRUE : result == JOptionPane.NO_OPTION ? Boolean.FALSE : null;
    }

    /** 0 = yes, 1 = yes to all, 2 = no, 3 = cancelled. */
    public int yesYesToAllOrNo( String question, String title )
    {
        String[] options = { ButtonType.YES.getLabel(), ButtonType.ALL.getLabel(), ButtonType.NO.getLabel() };
        int result = JOptionPane.showOptionDialog( parent(), question, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0] );
        return result < 0 ? 3 : result;
    }

    public String prompt( String question, String title, String value )
    {
        return ( String )JOptionPane.showInputDialog( parent(), question, title, JOptionPane.QUESTION_MESSAGE, null, null,
                value );
    }

    public String prompt( String question, String title, String value, Font font )
    {
        return prompt( question, title, value );
    }

    public String prompt( String question, String title )
    {
        return prompt( question, title, ( String )null );
    }

    public Object prompt( String question, String title, Object[] objects )
    {
        return prompt( question, title, objects, null );
    }

    public Object prompt( String question, String title, Object[] objects, String value )
    {
        return JOptionPane.showInputDialog( parent(), question, title, JOptionPane.QUESTION_MESSAGE, null, objects,
                value == null && objects.length > 0 ? objects[0] : value );
    }

    public char[] promptPassword( String question, String title )
    {
        JPasswordField field = new JPasswordField();
        int result = JOptionPane.showConfirmDialog( parent(), new Object[] { question, field }, title,
                JOptionPane.OK_CANCEL_OPTION );
        return result == JOptionPane.OK_OPTION ? field.getPassword() : null;
    }

    public dontAskResult confirmDontAsk( String question, String title )
    {
        javax.swing.JCheckBox box = new javax.swing.JCheckBox( messages.get( "SwingDialogs.DontShowAgain" ) );
        int result = JOptionPane.showConfirmDialog( parent(), new Object[] { question, box }, title,
                JOptionPane.YES_NO_OPTION );
        return new dontAskResult( result == JOptionPane.YES_OPTION, box.isSelected() );
    }

    public boolean showInfoMessageDontAsk( String infoMessage, String title, String helpLinkText, String helpLinkUrl )
    {
        javax.swing.JCheckBox box = new javax.swing.JCheckBox( messages.get( "SwingDialogs.DontShowAgain" ) );
        JOptionPane.showMessageDialog( parent(), new Object[] { infoMessage, box }, title,
                JOptionPane.INFORMATION_MESSAGE );
        return box.isSelected();
    }

    public XProgressDialog createProgressDialog( String label, int length, String initialValue, boolean canCancel )
    {
        return new ProgressDialog( label, label, length, initialValue, canCancel );
    }

    /** Asks for the XPath as text, starting from the given one. */
    public String selectXPath( String title, String description, String xml, String xpath )
    {
        return prompt( description, title, xpath );
    }

    /** A one-row bar: a growing gap, then one button per type; each closes the dialog with its type. */
    protected JPanel buildButtonBar( final ExtendedJDialog dialog, ButtonType... buttons )
    {
        StringBuilder columns = new StringBuilder( "fill:pref:grow" );
        for( int i = 0; i < buttons.length; i++ )
            columns.append( ", 4dlu, pref" );
        JPanel panel = new JPanel( new FormLayout( columns.toString(), "pref" ) );
        panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        for( int i = 0; i < buttons.length; i++ )
        {
            final ButtonType type = buttons[i];
            JButton button = new JButton( type.getLabel() );
            button.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    dialog.close( type );
                }
            } );
            panel.add( button, ( 3 + 2 * i ) + ", 1" );
            if( i == 0 )
                dialog.getRootPane().setDefaultButton( button );
        }
        return panel;
    }
}
