// Stand-in for the host framework's dialog choosing an operation of the project to link a step to:
// written from this project's callers.
package com.eviware.soapui.ui.readydialog.support;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

public class AddMessageDrivenOperationDialog extends JDialog
{
    private final JList<Operation> list;
    private Object selection;

    public AddMessageDrivenOperationDialog( String title, String description, ModelItem project, Operation current )
    {
        super( SoapUI.getFrame(), title, true );
        List<Operation> operations = new ArrayList<Operation>();
        collect( project, operations );
        list = new JList<Operation>( operations.toArray( new Operation[operations.size()] ) );
        list.setCellRenderer( new DefaultListCellRenderer()
        {
            @Override
            public java.awt.Component getListCellRendererComponent( JList<?> l, Object value, int index,
                    boolean isSelected, boolean cellHasFocus )
            {
                Operation op = ( Operation )value;
                String parent = op.getParent() == null ? "" : op.getParent().getName() + " - ";
                return super.getListCellRendererComponent( l, parent + op.getName(), index, isSelected, cellHasFocus );
            }
        } );
        if( current != null )
            list.setSelectedValue( current, true );
        JLabel label = new JLabel( description );
        label.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( new JButton( new AbstractAction( "OK" )
        {
            public void actionPerformed( ActionEvent e )
            {
                selection = list.getSelectedValue();
                dispose();
            }
        } ) );
        buttons.add( new JButton( new AbstractAction( "Cancel" )
        {
            public void actionPerformed( ActionEvent e )
            {
                selection = null;
                dispose();
            }
        } ) );
        getContentPane().add( label, BorderLayout.NORTH );
        getContentPane().add( new JScrollPane( list ), BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        setSize( 450, 400 );
        setLocationRelativeTo( getOwner() );
    }

    private static void collect( ModelItem item, List<Operation> result )
    {
        if( item == null )
            return;
        boolean container = false;
        if( item.getChildren() != null )
        {
            for( ModelItem child : item.getChildren() )
            {
                container |= child instanceof Operation;
                collect( child, result );
            }
        }
        // a channel holding operations is not itself offered
        if( item instanceof Operation && !container )
            result.add( ( Operation )item );
    }

    /**
     * The chosen operation, or null when cancelled.
     */
    public Object getSelection()
    {
        return selection;
    }
}
