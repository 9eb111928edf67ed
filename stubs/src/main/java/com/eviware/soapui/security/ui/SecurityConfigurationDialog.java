// Stand-in for the host framework's security scan configuration dialog: written from this project's callers.
package com.eviware.soapui.security.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.UISupport;

// Modal dialog showing the parameters of a scan.
public class SecurityConfigurationDialog extends JDialog
{
    private final SecurityScan securityScan;

    public SecurityConfigurationDialog( SecurityScan securityScan )
    {
        super( UISupport.getMainFrame(), "Configure " + securityScan.getName(), true );
        this.securityScan = securityScan;
        getContentPane().add( buildParametersTable(), BorderLayout.CENTER );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        JButton ok = new JButton( "OK" );
        ok.addActionListener( e -> setVisible( false ) );
        buttons.add( ok );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        pack();
        setLocationRelativeTo( getOwner() );
    }

    public SecurityScan getSecurityScan()
    {
        return securityScan;
    }

    protected Component buildParametersTable()
    {
        if( !( securityScan instanceof AbstractSecurityScanWithProperties ) )
            return new JPanel();
        return new JScrollPane( new JTable( new SecurityParametersTableModel(
                ( ( AbstractSecurityScanWithProperties )securityScan ).getParameterHolder() ) ) );
    }
}
