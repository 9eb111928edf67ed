// Stand-in for the host framework's log monitor (one tab per logger): written from this project's
// callers.
package com.eviware.soapui.support.log;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

public class Log4JMonitor extends JTabbedPane
{
    private final Map<String, JLogList> areas = new LinkedHashMap<String, JLogList>();
    private JLogList defaultArea;

    public Log4JMonitor()
    {
        super( JTabbedPane.BOTTOM );
    }

    public JLogList addLogArea( String title, String loggerName, boolean isDefault )
    {
        JLogList area = new JLogList( title );
        area.addLogger( loggerName );
        areas.put( loggerName, area );
        addTab( title, area );
        if( isDefault )
        {
            defaultArea = area;
            setSelectedComponent( area );
        }
        return area;
    }

    public boolean hasLogArea( String loggerName )
    {
        return areas.containsKey( loggerName );
    }

    public JLogList getLogArea( String loggerName )
    {
        return areas.get( loggerName );
    }

    public void logEvent( Object msg )
    {
        if( defaultArea != null )
            defaultArea.addLine( msg );
    }
}
