// Stand-in for the host framework's table with toolbar for editing the properties of a holder: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

public class PropertyHolderTable extends javax.swing.JPanel
{
    protected final TestPropertyHolder holder;
    protected AbstractTableModel propertiesModel;
    protected JTable propertiesTable;
    protected Action addPropertyAction, removePropertyAction, movePropertyUpAction, movePropertyDownAction;
    private JXToolBar toolbar;
    private JScrollPane scrollPane;
    private Environment selectedEnvironment;

    public PropertyHolderTable( TestPropertyHolder holder )
    {
        this( holder, null, null );
    }

    public PropertyHolderTable( TestPropertyHolder holder, AbstractTableModel model, JXToolBar toolbar )
    {
        super( new BorderLayout() );
        this.holder = holder;
        this.propertiesModel = model;
        this.toolbar = toolbar;
        buildUI();
    }

    private void buildUI()
    {
        if( propertiesModel == null )
        {
            DefaultPropertyHolderTableModel m = new DefaultPropertyHolderTableModel( holder );
            holder.addTestPropertyListener( m );
            propertiesModel = m;
        }
        JTable table = buildPropertiesTable();
        if( toolbar == null )
            toolbar = UISupport.createToolbar();
        // Only add, remove and move actions are built in this stub; the host framework's table
        // also offers loading properties from a file.
        if( holder instanceof MutableTestPropertyHolder )
        {
            addPropertyAction = new AddPropertyAction();
            removePropertyAction = new RemovePropertyAction();
            movePropertyUpAction = new MovePropertyAction( "Up", -1 );
            movePropertyDownAction = new MovePropertyAction( "Down", 1 );
            removePropertyAction.setEnabled( false );
            toolbar.add( UISupport.createToolbarButton( addPropertyAction ) );
            toolbar.add( UISupport.createToolbarButton( removePropertyAction ) );
            toolbar.add( UISupport.createToolbarButton( movePropertyUpAction ) );
            toolbar.add( UISupport.createToolbarButton( movePropertyDownAction ) );
        }
        add( toolbar, BorderLayout.NORTH );
        scrollPane = new JScrollPane( table );
        add( scrollPane, BorderLayout.CENTER );
    }

    protected JTable buildPropertiesTable()
    {
        propertiesTable = new PropertiesHolderJTable( this );
        propertiesTable.getSelectionModel().addListSelectionListener( e -> {
            if( removePropertyAction != null )
                removePropertyAction.setEnabled( propertiesTable.getSelectedRow() != -1 );
        } );
        return propertiesTable;
    }

    public TestPropertyHolder getHolder()
    {
        return holder;
    }

    public AbstractTableModel getPropertiesModel()
    {
        return propertiesModel;
    }

    public JTable getPropertiesTable()
    {
        return propertiesTable;
    }

    public Component getPropertiesScrollPane()
    {
        return scrollPane;
    }

    public JXToolBar getToolbar()
    {
        return toolbar;
    }

    public Environment getSelectedEnvironment()
    {
        return selectedEnvironment;
    }

    public void setSelectedEnvironment( Environment environment )
    {
        this.selectedEnvironment = environment;
        propertiesModel.fireTableDataChanged();
    }

    public void release()
    {
        if( propertiesModel instanceof DefaultPropertyHolderTableModel )
            ( ( DefaultPropertyHolderTableModel )propertiesModel ).release();
    }

    private TestProperty selected()
    {
        int row = propertiesTable.getSelectedRow();
        return row == -1 ? null : holder.getPropertyAt( propertiesTable.convertRowIndexToModel( row ) );
    }

    private class AddPropertyAction extends AbstractAction
    {
        AddPropertyAction()
        {
            super( "Add" );
            putValue( SHORT_DESCRIPTION, "Adds a property" );
            putValue( SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            String name = UISupport.prompt( "Specify name of property", "Add Property", "" );
            if( name == null || name.trim().length() == 0 )
                return;
            if( holder.hasProperty( name ) )
            {
                UISupport.showErrorMessage( "Property [" + name + "] already exists" );
                return;
            }
            ( ( MutableTestPropertyHolder )holder ).addProperty( name );
            propertiesModel.fireTableDataChanged();
        }
    }

    private class RemovePropertyAction extends AbstractAction
    {
        RemovePropertyAction()
        {
            super( "Remove" );
            putValue( SHORT_DESCRIPTION, "Removes the selected property" );
            putValue( SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            TestProperty p = selected();
            if( p != null && UISupport.confirm( "Remove property [" + p.getName() + "]?", "Remove Property" ) )
            {
                ( ( MutableTestPropertyHolder )holder ).removeProperty( p.getName() );
                propertiesModel.fireTableDataChanged();
            }
        }
    }

    private class MovePropertyAction extends AbstractAction
    {
        private final int offset;

        MovePropertyAction( String name, int offset )
        {
            super( name );
            this.offset = offset;
            putValue( SHORT_DESCRIPTION, "Moves the selected property " + name.toLowerCase() );
        }

        public void actionPerformed( ActionEvent e )
        {
            int row = propertiesTable.getSelectedRow();
            TestProperty p = selected();
            if( p == null || row + offset < 0 || row + offset >= holder.getPropertyCount() )
                return;
            ( ( MutableTestPropertyHolder )holder ).moveProperty( p.getName(), row + offset );
            propertiesModel.fireTableDataChanged();
            propertiesTable.setRowSelectionInterval( row + offset, row + offset );
        }
    }

    // the table of the holder's properties; the selected row gives the selected property
    public static class PropertiesHolderJTable extends com.welvitro.soapui.ui.components.PropertiesTable
    {
        private final PropertyHolderTable owner;

        public PropertiesHolderJTable()
        {
            this( null );
        }

        public PropertiesHolderJTable( PropertyHolderTable owner )
        {
            super( owner == null ? null : owner.getPropertiesModel() );
            this.owner = owner;
            setRowHeight( 19 );
        }

        public TestProperty getTestProperty()
        {
            int row = getSelectedRow();
            if( row == -1 || owner == null || owner.getHolder() == null )
                return null;
            return owner.getHolder().getPropertyAt( convertRowIndexToModel( row ) );
        }
    }
}
