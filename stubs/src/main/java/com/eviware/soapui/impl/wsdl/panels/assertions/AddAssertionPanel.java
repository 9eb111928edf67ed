// Stand-in for the host framework's dialog adding an assertion from categories: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.assertions;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.Assertable;

public class AddAssertionPanel extends SimpleDialog
{
    private Assertable assertable;
    private final Map<String, List<AssertionListEntry>> categories = new LinkedHashMap<String, List<AssertionListEntry>>();
    private SelectableTable categoriesListTable, assertionsTable;
    private final AssertionEntryRenderer assertionEntryRenderer = new AssertionEntryRenderer();
    protected final RecentAssertionHandler recentAssertionHandler = new RecentAssertionHandler();
    private ListSelectionListener selectionListener;
    private Action addAssertionAction;

    public AddAssertionPanel( Assertable assertable )
    {
        super( "Add Assertion", "Select the source, property and assertion to apply", null );
        this.assertable = assertable;
        for( AbstractTestAssertionFactory f : TestAssertionRegistry.getInstance().getFactories() )
            categories.computeIfAbsent( f.getCategory() == null || f.getCategory().length() == 0 ? "Other" : f.getCategory(),
                    k -> new ArrayList<AssertionListEntry>() ).add( f.getAssertionListEntry() );
    }

    // a table whose rows can be made unselectable
    public static class SelectableTable extends JTable
    {
        private boolean selectable = true;
        private List<Integer> selectableIndexes = new ArrayList<Integer>();

        public SelectableTable( DefaultTableModel model )
        {
            super( model );
            setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        }

        public boolean isCellEditable( int row, int column )
        {
            return false;
        }

        public void setSelectable( boolean selectable )
        {
            this.selectable = selectable;
            if( !selectable )
                clearSelection();
        }

        public List<Integer> getSelectableIndexes()
        {
            return selectableIndexes;
        }

        public void setSelectableIndexes( List<Integer> indexes )
        {
            this.selectableIndexes = indexes;
            repaint();
        }

        public void changeSelection( int row, int column, boolean toggle, boolean extend )
        {
            if( selectable && ( selectableIndexes.isEmpty() || selectableIndexes.contains( row ) ) )
                super.changeSelection( row, column, toggle, extend );
        }
    }

    /**
     * This renderer has no drawing code of its own in this stub, so a cell shows only the entry's
     * toString, whereas the host framework's renderer draws each entry itself using the assertable
     * it is given.
     */
    public static class AssertionEntryRenderer extends DefaultListCellRenderer
    {
        private Assertable assertable;

        public void setAssertable( Assertable assertable )
        {
            this.assertable = assertable;
        }

        public Assertable getAssertable()
        {
            return assertable;
        }
    }

    // the names of the assertions added most recently, newest first
    public static class RecentAssertionHandler
    {
        private final Set<String> recent = new LinkedHashSet<String>();

        public void add( String name )
        {
            recent.remove( name );
            Set<String> copy = new LinkedHashSet<String>( recent );
            recent.clear();
            recent.add( name );
            recent.addAll( copy );
        }

        public List<String> get()
        {
            return new ArrayList<String>( recent );
        }
    }

    protected Component buildContent()
    {
        DefaultTableModel categoryModel = new DefaultTableModel( new Object[] { "Category" }, 0 );
        for( String c : categories.keySet() )
            categoryModel.addRow( new Object[] { c } );
        categoriesListTable = new SelectableTable( categoryModel );
        assertionsTable = new SelectableTable( new DefaultTableModel( new Object[] { "Assertion" }, 0 ) );
        categoriesListTable.getSelectionModel().addListSelectionListener( e -> renderAssertionsTable() );
        if( selectionListener != null )
            assertionsTable.getSelectionModel().addListSelectionListener( selectionListener );
        JPanel panel = new JPanel( new GridLayout( 1, 2 ) );
        panel.add( new JScrollPane( categoriesListTable ) );
        panel.add( new JScrollPane( assertionsTable ) );
        return panel;
    }

    // the categories that hold an assertion applicable to the current assertable can be selected
    public void renderCategoriesTable()
    {
        if( categoriesListTable == null )
            return;
        List<Integer> selectable = new ArrayList<Integer>();
        int ix = 0;
        for( List<AssertionListEntry> entries : categories.values() )
        {
            for( AssertionListEntry e : entries )
                if( isAssertionApplicable( e.getName() ) )
                {
                    selectable.add( ix );
                    break;
                }
            ix++;
        }
        categoriesListTable.setSelectableIndexes( selectable );
        categoriesListTable.repaint();
    }

    public void renderAssertionsTable()
    {
        if( assertionsTable == null )
            return;
        DefaultTableModel model = ( DefaultTableModel )assertionsTable.getModel();
        model.setRowCount( 0 );
        int row = categoriesListTable.getSelectedRow();
        if( row < 0 )
            return;
        List<Integer> selectable = new ArrayList<Integer>();
        int ix = 0;
        for( AssertionListEntry e : categories.get( categoriesListTable.getValueAt( row, 0 ) ) )
        {
            model.addRow( new Object[] { e } );
            if( isAssertionApplicable( e.getName() ) )
                selectable.add( ix );
            ix++;
        }
        assertionsTable.setSelectableIndexes( selectable );
    }

    protected boolean isAssertionApplicable( String name )
    {
        String type = TestAssertionRegistry.getInstance().getAssertionTypeForName( name );
        return type != null && assertable != null && TestAssertionRegistry.getInstance().canAssert( type, assertable );
    }

    public com.eviware.soapui.support.action.swing.ActionList buildActions( String helpUrl, boolean cancelable )
    {
        com.eviware.soapui.support.action.swing.ActionList actions = super.buildActions( helpUrl, cancelable );
        addAssertionAction = actions.getDefaultAction();
        return actions;
    }

    public Action getAddAssertionAction()
    {
        return addAssertionAction;
    }

    protected boolean handleOk()
    {
        int row = assertionsTable.getSelectedRow();
        if( row < 0 )
            return false;
        String name = ( ( AssertionListEntry )assertionsTable.getValueAt( row, 0 ) ).getName();
        recentAssertionHandler.add( name );
        return assertable.addAssertion( name ) != null;
    }

    public Assertable getAssertable()
    {
        return assertable;
    }

    // the panel asserts another source (step/property) from now on
    public void setAssertable( Assertable assertable )
    {
        this.assertable = assertable;
        assertionEntryRenderer.setAssertable( assertable );
    }

    public AssertionEntryRenderer getAssertionEntryRenderer()
    {
        return assertionEntryRenderer;
    }

    public SelectableTable getAssertionsTable()
    {
        return assertionsTable;
    }

    public SelectableTable getCategoriesListTable()
    {
        return categoriesListTable;
    }

    public void setSelectionListener( ListSelectionListener listener )
    {
        this.selectionListener = listener;
    }

    public void release()
    {
        dispose();
    }
}
