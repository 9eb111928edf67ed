// Stand-in for the host framework's list of the assertions of an assertable: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

/**
 * Lists an assertable's assertions, each followed by its errors, and rebuilds the whole list from
 * the assertable whenever an assertion is added, removed or moved, or the failed-only filter
 * changes. The constructor registers the panel as listener, so release must be called to
 * unregister it. Double-clicking a configurable assertion configures it; clicking an error passes
 * it to selectError, which does nothing here.
 */
public class AssertionsPanel extends JPanel implements AssertionsListener
{
    private final Assertable assertable;
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();
    private final JList<Object> list = new JList<Object>( model );
    private boolean filtered;

    public AssertionsPanel( Assertable assertable )
    {
        super( new BorderLayout() );
        this.assertable = assertable;
        JXToolBar toolbar = UISupport.createToolbar();
        addToolbarButtons( toolbar );
        add( toolbar, BorderLayout.NORTH );
        add( new JScrollPane( list ), BorderLayout.CENTER );
        list.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                Object value = list.getSelectedValue();
                if( e.getClickCount() == 2 && value instanceof TestAssertion && ( ( TestAssertion )value ).isConfigurable() )
                    ( ( TestAssertion )value ).configure();
                else if( value instanceof AssertionError )
                    selectError( ( AssertionError )value );
            }
        } );
        assertable.addAssertionsListener( this );
        refresh();
    }

    protected void addToolbarButtons( JXToolBar toolbar )
    {
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Add" )
        {
            public void actionPerformed( ActionEvent e )
            {
                String[] names = com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry.getInstance()
                        .getAvailableAssertionNames( assertable );
                Object name = UISupport.prompt( "Select assertion to add", "Add Assertion", names );
                if( name != null )
                    assertable.addAssertion( name.toString() );
            }
        } ) );
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Remove" )
        {
            public void actionPerformed( ActionEvent e )
            {
                Object value = list.getSelectedValue();
                if( value instanceof TestAssertion
                        && UISupport.confirm( "Remove assertion [" + ( ( TestAssertion )value ).getName() + "]?", "Remove" ) )
                    assertable.removeAssertion( ( TestAssertion )value );
            }
        } ) );
    }

    protected void selectError( AssertionError error )
    {
    }

    // lists each assertion with its errors below it; a filtered list shows only failed ones
    private void refresh()
    {
        model.clear();
        for( TestAssertion a : assertable.getAssertionList() )
        {
            if( filtered && a.getStatus() != Assertable.AssertionStatus.FAILED )
                continue;
            model.addElement( a );
            if( a.getErrors() != null )
                for( AssertionError err : a.getErrors() )
                    model.addElement( err );
        }
    }

    public boolean isFiltered()
    {
        return filtered;
    }

    public void setFiltered( boolean filtered )
    {
        this.filtered = filtered;
        refresh();
    }

    public void assertionAdded( TestAssertion assertion )
    {
        refresh();
    }

    public void assertionRemoved( TestAssertion assertion )
    {
        refresh();
    }

    public void assertionMoved( TestAssertion assertion, int ix, int offset )
    {
        refresh();
    }

    public void release()
    {
        assertable.removeAssertionsListener( this );
    }
}
