// Stand-in for the host framework's security scan parameter table panel: written from this project's callers.
package com.eviware.soapui.security.ui;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;

import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.impl.swing.JComponentFormField;

// Table of the parameters of a scan with add, remove and copy actions.
public class SecurityCheckedParametersTablePanel extends JPanel implements ListSelectionListener
{
    protected final SecurityParametersTableModel model;
    protected final Map<String, TestProperty> properties;
    protected final AbstractSecurityScanWithProperties securityScan;
    protected JXTable table;
    protected JXToolBar toolbar;
    protected JUndoableTextArea pathPane;
    private JTextField labelField;
    private XFormDialog dialog;

    public SecurityCheckedParametersTablePanel( SecurityParametersTableModel model, Map<String, TestProperty> properties,
            AbstractSecurityScanWithProperties securityScan )
    {
        this.model = model;
        this.properties = properties;
        this.securityScan = securityScan;
        init();
    }

    protected void init()
    {
        setLayout( new BorderLayout() );
        toolbar = UISupport.createToolbar();
        toolbar.add( UISupport.createToolbarButton( new AddNewParameterAction( this ) ) );
        toolbar.add( UISupport.createToolbarButton( new RemoveParameterAction( this ) ) );
        toolbar.add( UISupport.createToolbarButton( new CopyParameterAction( this ) ) );
        add( toolbar, BorderLayout.NORTH );
        table = JTableFactory.getInstance().makeJXTable( model );
        table.getSelectionModel().addListSelectionListener( this );
        table.setDefaultEditor( String.class, getDefaultCellEditor() );
        add( new JScrollPane( table ), BorderLayout.CENTER );
        pathPane = new JUndoableTextArea();
    }

    protected TableCellEditor getDefaultCellEditor()
    {
        return new XPathCellRender();
    }

    protected JPanel buildPathSelector()
    {
        JPanel pathPanel = new JPanel( new BorderLayout() );
        pathPanel.add( new JScrollPane( getPathPane() ), BorderLayout.CENTER );
        return pathPanel;
    }

    public SecurityParametersTableModel getModel()
    {
        return model;
    }

    public JXTable getTable()
    {
        return table;
    }

    public JUndoableTextArea getPathPane()
    {
        return pathPane;
    }

    public JTextField getLabel()
    {
        if( labelField == null )
            labelField = new JTextField( 20 );
        return labelField;
    }

    // The dialog asking for a new parameter: label, property name and XPath.
    public XFormDialog getDialog()
    {
        if( dialog == null )
        {
            XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Add Parameter" );
            XForm form = builder.createForm( "Parameter" );
            JComponentFormField labelComponent = new JComponentFormField();
            labelComponent.setProperty( "component", getLabel() );
            form.addComponent( "Parameter Label", labelComponent );
            form.addComboBox( "Parameter Name", properties.keySet().toArray(), "The test step property" );
            JComponentFormField pathComponent = new JComponentFormField();
            pathComponent.setProperty( "component", buildPathSelector() );
            form.addComponent( "XPath", pathComponent );
            dialog = builder.buildDialog( builder.buildOkCancelActions(), "Adds a parameter to the scan", null );
        }
        return dialog;
    }

    protected void enablePathField( boolean enable )
    {
        pathPane.setEnabled( enable );
    }

    public void valueChanged( ListSelectionEvent e )
    {
    }
}
