// Stand-in for the host framework's "Get Data" dialog: lists the property holders above the context
// item (the item itself, its parents up to the project) with their properties and inserts an
// expansion of the chosen property into the target. Written from this project's callers.
package com.eviware.soapui.support.propertyexpansion;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionImpl;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestProperty;

public class GetDataWizard extends JDialog
{
    private final PropertyExpansionTarget target;
    private final JTree tree;

    // the settings are not used: the dialog keeps no state between uses
    public GetDataWizard( ModelItem modelItem, PropertyExpansionTarget target, Settings settings )
    {
        this( modelItem, target );
    }

    public GetDataWizard( ModelItem modelItem, PropertyExpansionTarget target )
    {
        super( SoapUI.getFrame(), "Get Data", true );
        this.target = target;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "Properties" );
        for( ModelItem item = modelItem; item != null; item = item.getParent() )
        {
            if( item instanceof TestPropertyHolder && ( ( TestPropertyHolder )item ).getPropertyCount() > 0 )
            {
                DefaultMutableTreeNode holderNode = new DefaultMutableTreeNode( item.getName() );
                for( TestProperty property : ( ( TestPropertyHolder )item ).getPropertyList() )
                    holderNode.add( new DefaultMutableTreeNode( new PropertyNode( property ) ) );
                root.add( holderNode );
            }
        }
        tree = new JTree( root );
        for( int i = 0; i < tree.getRowCount(); i++ )
            tree.expandRow( i );
        tree.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                if( e.getClickCount() == 2 )
                    insertSelected();
            }
        } );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( new JButton( new AbstractAction( "OK" )
        {
            public void actionPerformed( ActionEvent e )
            {
                insertSelected();
            }
        } ) );
        buttons.add( new JButton( new AbstractAction( "Cancel" )
        {
            public void actionPerformed( ActionEvent e )
            {
                dispose();
            }
        } ) );
        getContentPane().add( new JScrollPane( tree ), BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        setSize( 400, 450 );
        setLocationRelativeTo( getOwner() );
    }

    private void insertSelected()
    {
        TreePath path = tree.getSelectionPath();
        Object node = path == null ? null : ( ( DefaultMutableTreeNode )path.getLastPathComponent() ).getUserObject();
        if( node instanceof PropertyNode )
        {
            target.insertPropertyExpansion( new PropertyExpansionImpl( ( ( PropertyNode )node ).property, null ), null );
            dispose();
        }
    }

    private static class PropertyNode
    {
        private final TestProperty property;

        PropertyNode( TestProperty property )
        {
            this.property = property;
        }

        @Override
        public String toString()
        {
            return property.getName();
        }
    }
}
