// Stand-in for the host framework's security test step list panel: written from this project's callers.
package com.eviware.soapui.security.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.log.JSecurityTestRunLog;
import com.eviware.soapui.security.registry.SecurityCheckRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

// Tree of the test steps of the security test with their scans, with configure and remove actions.
public class JSecurityTestTestStepList extends JPanel
{
    private final SecurityTest securityTest;
    private final JSecurityTestRunLog securityTestRunLog;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
    private final DefaultTreeModel treeModel = new DefaultTreeModel( root, true );
    private final JTree tree = new JTree( treeModel );
    private final JPopupMenu testStepPopUp = new JPopupMenu();
    private final JPopupMenu securityScanPopUp = new JPopupMenu();
    private final Action configureScanAction = new AbstractAction( "Configure" )
    {
        public void actionPerformed( ActionEvent e )
        {
            SecurityScan scan = selectedScan();
            if( scan instanceof SecurityCheck )
                SecurityCheckRegistry.getInstance().getUIBuilder()
                        .buildSecurityCheckConfigurationDialog( ( SecurityCheck )scan ).setVisible( true );
        }
    };
    private final Action removeScanAction = new AbstractAction( "Remove" )
    {
        public void actionPerformed( ActionEvent e )
        {
            SecurityScan scan = selectedScan();
            if( scan != null && UISupport.confirm( "Remove scan [" + scan.getName() + "]?", "Remove Scan" ) )
            {
                securityTest.removeSecurityScan( scan.getTestStep(), scan );
                refresh();
            }
        }
    };

    public JSecurityTestTestStepList( SecurityTest securityTest, JSecurityTestRunLog securityTestRunLog )
    {
        super( new BorderLayout() );
        this.securityTest = securityTest;
        this.securityTestRunLog = securityTestRunLog;
        tree.setRootVisible( false );
        tree.setShowsRootHandles( true );
        JXToolBar toolbar = UISupport.createToolbar();
        initToolbarLeft( toolbar );
        add( toolbar, BorderLayout.NORTH );
        add( new JScrollPane( tree ), BorderLayout.CENTER );
        initTestStepPopUpActions();
        securityScanPopUp.add( configureScanAction );
        securityScanPopUp.add( removeScanAction );
        tree.addTreeSelectionListener( e -> selectionChanged() );
        tree.addMouseListener( new MouseAdapter()
        {
            public void mouseReleased( MouseEvent e )
            {
                TreePath path = tree.getPathForLocation( e.getX(), e.getY() );
                if( !e.isPopupTrigger() || path == null )
                    return;
                tree.setSelectionPath( path );
                DefaultMutableTreeNode node = ( DefaultMutableTreeNode )path.getLastPathComponent();
                ( node instanceof TestStepNode ? testStepPopUp : securityScanPopUp ).show( tree, e.getX(), e.getY() );
            }
        } );
        refresh();
    }

    protected void initToolbarLeft( JXToolBar left )
    {
        left.addFixed( UISupport.createToolbarButton( configureScanAction ) );
        left.addFixed( UISupport.createToolbarButton( removeScanAction ) );
    }

    protected void initTestStepPopUpActions()
    {
    }

    public void refresh()
    {
        root.removeAllChildren();
        for( TestStep step : securityTest.getTestCase().getTestStepList() )
        {
            TestStepNode stepNode = new TestStepNode( step );
            for( SecurityScan scan : securityTest.getTestStepSecurityScans( step.getId() ) )
                stepNode.add( new DefaultMutableTreeNode( scan, false ) );
            root.add( stepNode );
        }
        treeModel.reload();
    }

    private SecurityScan selectedScan()
    {
        Object node = tree.getLastSelectedPathComponent();
        Object value = node instanceof DefaultMutableTreeNode ? ( ( DefaultMutableTreeNode )node ).getUserObject() : null;
        return value instanceof SecurityScan ? ( SecurityScan )value : null;
    }

    private void selectionChanged()
    {
        Object node = tree.getLastSelectedPathComponent();
        if( node instanceof TestStepNode )
            enableTestStepActions( ( DefaultMutableTreeNode )node );
        else if( node != null )
            enableSecurityScanActions();
    }

    protected void enableTestStepActions( DefaultMutableTreeNode node )
    {
        configureScanAction.setEnabled( false );
        removeScanAction.setEnabled( false );
    }

    protected void enableSecurityScanActions()
    {
        configureScanAction.setEnabled( !securityTest.isRunning() );
        removeScanAction.setEnabled( !securityTest.isRunning() );
    }

    public SecurityTest getSecurityTest()
    {
        return securityTest;
    }

    public JSecurityTestRunLog getSecurityTestRunLog()
    {
        return securityTestRunLog;
    }

    public JPopupMenu getTestStepPopUp()
    {
        return testStepPopUp;
    }

    public JPopupMenu getSecurityScanPopUp()
    {
        return securityScanPopUp;
    }
}
