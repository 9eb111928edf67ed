// Stand-in for the host framework's XPath table cell editor: written from this project's callers.
package com.eviware.soapui.security.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

// Edits an XPath cell in a small window with a text area; OK stops editing with its text.
public class XPathCellRender extends AbstractCellEditor implements TableCellEditor
{
    protected JDialog frame;
    protected JTextArea textArea = new JTextArea( 8, 40 );
    private final JButton button = new JButton( "..." );

    public XPathCellRender()
    {
        frame = new JDialog( UISupport.getMainFrame(), "Edit XPath", true );
        frame.getContentPane().add( initToolbar( UISupport.createToolbar() ), BorderLayout.NORTH );
        frame.getContentPane().add( new JScrollPane( textArea ), BorderLayout.CENTER );
        JButton ok = new JButton( "OK" );
        ok.addActionListener( e -> {
            frame.setVisible( false );
            stopCellEditing();
        } );
        frame.getContentPane().add( ok, BorderLayout.SOUTH );
        frame.pack();
        button.addActionListener( e -> {
            frame.setLocationRelativeTo( button );
            frame.setVisible( true );
        } );
    }

    protected JXToolBar initToolbar( JXToolBar toolbar )
    {
        toolbar.addGlue();
        toolbar.add( new JButton( new AbstractAction( "Clear" )
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                textArea.setText( "" );
            }
        } ) );
        return toolbar;
    }

    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
    {
        textArea.setText( value == null ? "" : value.toString() );
        return button;
    }

    public Object getCellEditorValue()
    {
        return textArea.getText();
    }
}
