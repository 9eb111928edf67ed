// Stand-in for the host framework's filter field: shows only the components of a list whose name
// contains the typed text (refiltered shortly after typing stops). Written from this project's
// callers.
package com.eviware.soapui.ui.readydialog.components;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ComponentFilterField<T extends Component> extends JTextField
{
    private final List<T> model;
    private final FilterableContainer<T> container;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> pending;

    public interface FilterableContainer<T>
    {
        void clear();

        void refresh();

        Consumer<T> getComponentAdder();
    }

    public ComponentFilterField( List<T> model, FilterableContainer<T> container, ScheduledExecutorService executor )
    {
        this.model = model;
        this.container = container;
        this.executor = executor;
        getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate( DocumentEvent e )
            {
                schedule();
            }

            public void removeUpdate( DocumentEvent e )
            {
                schedule();
            }

            public void changedUpdate( DocumentEvent e )
            {
                schedule();
            }
        } );
    }

    public void setBorderColor( Color color )
    {
        setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( color ),
                BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) ) );
    }

    private synchronized void schedule()
    {
        if( pending != null )
            pending.cancel( false );
        Runnable filter = new Runnable()
        {
            public void run()
            {
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        applyFilter();
                    }
                } );
            }
        };
        if( executor == null )
            filter.run();
        else
            pending = executor.schedule( filter, 300, TimeUnit.MILLISECONDS );
    }

    public void applyFilter()
    {
        String text = getText().trim().toLowerCase();
        container.clear();
        for( T item : model )
        {
            String name = item.getName();
            if( text.isEmpty() || ( name != null && name.toLowerCase().contains( text ) ) )
                container.getComponentAdder().accept( item );
        }
        container.refresh();
    }
}
