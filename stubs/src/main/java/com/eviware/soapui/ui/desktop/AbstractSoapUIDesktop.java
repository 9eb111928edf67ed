// Stand-in for the host framework's desktop base class: written from this project's callers.
package com.eviware.soapui.ui.desktop;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;

public abstract class AbstractSoapUIDesktop implements SoapUIDesktop
{
    private final Workspace workspace;
    private final List<DesktopListener> listeners = new ArrayList<DesktopListener>();

    public AbstractSoapUIDesktop( Workspace workspace )
    {
        this.workspace = workspace;
    }

    public Workspace getWorkspace()
    {
        return workspace;
    }

    public void init()
    {
    }

    public void release()
    {
    }

    public boolean closeAll()
    {
        boolean result = true;
        for( DesktopPanel panel : getDesktopPanels() )
            result &= closeDesktopPanel( panel );
        return result;
    }

    /**
     * Closes every open panel that depends on the given item, for instance when it is removed.
     */
    public void closeDependantPanels( ModelItem modelItem )
    {
        for( DesktopPanel panel : getDesktopPanels() )
        {
            if( panel.dependsOn( modelItem ) )
                closeDesktopPanel( panel );
        }
    }

    public void addDesktopListener( DesktopListener listener )
    {
        listeners.add( listener );
    }

    public void removeDesktopListener( DesktopListener listener )
    {
        listeners.remove( listener );
    }

    protected void fireDesktopPanelCreated( DesktopPanel desktopPanel )
    {
        for( DesktopListener listener : listeners.toArray( new DesktopListener[listeners.size()] ) )
            listener.desktopPanelCreated( desktopPanel );
    }

    protected void fireDesktopPanelClosed( DesktopPanel desktopPanel )
    {
        for( DesktopListener listener : listeners.toArray( new DesktopListener[listeners.size()] ) )
            listener.desktopPanelClosed( desktopPanel );
    }

    protected void fireDesktopPanelSelected( DesktopPanel desktopPanel )
    {
        for( DesktopListener listener : listeners.toArray( new DesktopListener[listeners.size()] ) )
            listener.desktopPanelSelected( desktopPanel );
    }
}
