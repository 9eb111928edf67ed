/*
 * Builds a modal dialog that lists every REST request found across the project's interfaces and
 * operations. Picking a request copies its name into the name field. OK checks the choice, stores
 * the request and name, then hides the dialog so the caller's show returns. The caller reads the
 * two getters afterwards; both are null until an OK has been accepted.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.UISupport;

/**
 * Lets the user pick a REST request of the project and name the conditional match made from it;
 * names already used are refused.
 */
public class AddRequestFromApiDialog extends JDialog
{
    private final DefaultListModel<RestRequest> requests = new DefaultListModel<RestRequest>();
    private final JList<RestRequest> requestList = new JList<RestRequest>( requests );
    private final JTextField nameField = new JTextField( 30 );
    /**
     * Both are set together, only by an accepted OK.
     */
    private RestRequest selectedRequest;
    private String requestName;

    public AddRequestFromApiDialog( WsdlProject project, List<String> usedNames )
    {
        this( project, usedNames, false );
    }

    // with requestOnly no name is asked for: only the request is picked
    public AddRequestFromApiDialog( WsdlProject project, List<String> usedNames, boolean requestOnly )
    {
        super( UISupport.getMainFrame(), "Add Conditional Match from API", true );
        for( Interface iface : project.getInterfaceList() )
            for( Operation op : iface.getOperationList() )
                for( Request r : op.getRequestList() )
                    if( r instanceof RestRequest )
                        requests.addElement( ( RestRequest )r );
        // Overwrites any typed name each time the selection changes.
        requestList.addListSelectionListener( e -> {
            if( requestList.getSelectedValue() != null )
                nameField.setText( requestList.getSelectedValue().getName() );
        } );
        JButton ok = new JButton( "OK" );
        ok.addActionListener( e -> {
            String name = nameField.getText().trim();
            // With no request selected or a blank name, OK does nothing and the dialog stays open.
            // In request-only mode the name field is hidden but is still filled by the selection,
            // so the name becomes the request's own name.
            if( requestList.getSelectedValue() == null || name.length() == 0 )
                return;
            // The match against used names is exact after trimming. It is skipped in request-only
            // mode and when no list is given.
            if( !requestOnly && usedNames != null && usedNames.contains( name ) )
            {
                UISupport.showErrorMessage( "Name [" + name + "] is already used" );
                return;
            }
            selectedRequest = requestList.getSelectedValue();
            requestName = name;
            setVisible( false );
        } );
        JButton cancel = new JButton( "Cancel" );
        // Cancel leaves the stored request and name unchanged.
        cancel.addActionListener( e -> setVisible( false ) );
        JPanel south = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        if( !requestOnly )
            south.add( nameField );
        south.add( ok );
        south.add( cancel );
        getContentPane().add( new JScrollPane( requestList ), BorderLayout.CENTER );
        getContentPane().add( south, BorderLayout.SOUTH );
        pack();
    }

    public RestRequest getSelectedRequest()
    {
        return selectedRequest;
    }

    public String getRequestName()
    {
        return requestName;
    }
}
