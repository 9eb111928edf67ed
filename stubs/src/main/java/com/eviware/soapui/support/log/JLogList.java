// Stand-in for the host framework's scrolling log list: written from this project's callers.
package com.eviware.soapui.support.log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class JLogList extends JPanel
{
    private static final int MAX_ROWS = 1000;
    private final String title;
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();
    private final JList<Object> list = new JList<Object>( model );
    private final AppenderSkeleton appender = new AppenderSkeleton()
    {
        protected void append( LoggingEvent event )
        {
            addLine( event.getLevel() + " " + event.getRenderedMessage() );
        }

        public boolean requiresLayout()
        {
            return false;
        }

        public void close()
        {
        }
    };

    public JLogList( String title )
    {
        super( new BorderLayout() );
        this.title = title;
        add( new JScrollPane( list ), BorderLayout.CENTER );
        JPopupMenu popup = new JPopupMenu();
        popup.add( new AbstractAction( "Clear" )
        {
            public void actionPerformed( ActionEvent e )
            {
                clear();
            }
        } );
        list.setComponentPopupMenu( popup );
    }

    public String getTitle()
    {
        return title;
    }

    public void addLine( final Object line )
    {
        if( !SwingUtilities.isEventDispatchThread() )
        {
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    addLine( line );
                }
            } );
            return;
        }
        model.addElement( line );
        while( model.size() > MAX_ROWS )
            model.remove( 0 );
        list.ensureIndexIsVisible( model.size() - 1 );
    }

    public void clear()
    {
        model.clear();
    }

    public int getLineCount()
    {
        return model.size();
    }

    public void addLogger( String loggerName )
    {
        Logger.getLogger( loggerName ).addAppender( appender );
    }

    public void release()
    {
        appender.close();
    }
}
