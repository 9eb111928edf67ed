// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/** An editable list of strings with Add, Edit and Remove buttons (and any added ones). */
public class StringListFormComponent extends AbstractFormComponent
{
    private final DefaultListModel<String> model = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>( model );
    private final JPanel buttons = new JPanel();
    private final List<JButton> selectionButtons = new ArrayList<JButton>();

    public StringListFormComponent( String tooltip, boolean editable )
    {
        setLayout( new BorderLayout( 3, 3 ) );
        list.setToolTipText( tooltip );
        add( new JScrollPane( list ), BorderLayout.CENTER );
        buttons.setLayout( new BoxLayout( buttons, BoxLayout.Y_AXIS ) );
        add( buttons, BorderLayout.EAST );
        if( editable )
        {
            addButton( new AbstractAction( "Add.." )
            {
                public void actionPerformed( ActionEvent e )
                {
                    String value = UISupport.prompt( "Specify value to add", "Add", "" );
                    if( value != null )
                        model.addElement( value );
                }
            }, false );
            addButton( new AbstractAction( "Edit.." )
            {
                public void actionPerformed( ActionEvent e )
                {
                    int ix = list.getSelectedIndex();
                    String value = UISupport.prompt( "Specify value", "Edit", model.get( ix ) );
                    if( value != null )
                        model.set( ix, value );
                }
            }, true );
            addButton( new AbstractAction( "Remove" )
            {
                public void actionPerformed( ActionEvent e )
                {
                    model.remove( list.getSelectedIndex() );
                }
            }, true );
        }
        list.addListSelectionListener( e -> updateButtons() );
        updateButtons();
    }

    private void updateButtons()
    {
        for( JButton button : selectionButtons )
            button.setEnabled( list.getSelectedIndex() != -1 );
    }

    /** Adds a button; with requireSelection it is enabled only while an entry is selected. */
    public void addButton( Action action, boolean requireSelection )
    {
        JButton button = new JButton( action );
        buttons.add( button );
        if( requireSelection )
        {
            selectionButtons.add( button );
            button.setEnabled( list.getSelectedIndex() != -1 );
        }
    }

    public JList<String> getList()
    {
        return list;
    }

    public String[] getData()
    {
        String[] data = new String[model.size()];
        model.copyInto( data );
        return data;
    }

    public void setData( String[] data )
    {
        model.clear();
        for( String value : data )
            model.addElement( value );
    }

    public String getValue()
    {
        return String.join( "\n", getData() );
    }

    public void setValue( String value )
    {
        setData( value == null || value.length() == 0 ? new String[0] : value.split( "\n" ) );
    }
}
