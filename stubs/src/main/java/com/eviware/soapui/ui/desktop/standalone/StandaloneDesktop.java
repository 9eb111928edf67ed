// Stand-in for the host framework's default desktop (one tab per open panel): written from this
// project's callers.
package com.eviware.soapui.ui.desktop.standalone;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.util.PanelBuilderRegistry;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

public class StandaloneDesktop extends AbstractSoapUIDesktop
{
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<DesktopPanel> panels = new ArrayList<DesktopPanel>();
    private final DefaultActionList actions = new DefaultActionList( "Desktop" );
    private final PropertyChangeListener titleListener = new PropertyChangeListener()
    {
        public void propertyChange( PropertyChangeEvent evt )
        {
            int ix = panels.indexOf( evt.getSource() );
            if( ix >= 0 )
            {
                DesktopPanel panel = panels.get( ix );
                tabs.setTitleAt( ix, panel.getTitle() );
                tabs.setIconAt( ix, panel.getIcon() );
                tabs.setToolTipTextAt( ix, panel.getDescription() );
            }
        }
    };

    public StandaloneDesktop( Workspace workspace )
    {
        super( workspace );
        actions.addAction( new AbstractAction( "Close Current" )
        {
            public void actionPerformed( ActionEvent e )
            {
                int ix = tabs.getSelectedIndex();
                if( ix >= 0 )
                    closeDesktopPanel( panels.get( ix ) );
            }
        } );
        actions.addAction( new AbstractAction( "Close All" )
        {
            public void actionPerformed( ActionEvent e )
            {
                closeAll();
            }
        } );
    }

    public DesktopPanel showDesktopPanel( ModelItem modelItem )
    {
        DesktopPanel panel = getDesktopPanel( modelItem );
        if( panel == null )
        {
            PanelBuilder<ModelItem> builder = PanelBuilderRegistry.getPanelBuilder( modelItem );
            if( builder == null || !builder.hasDesktopPanel() )
                return null;
            panel = builder.buildDesktopPanel( modelItem );
            if( panel == null )
                return null;
        }
        return showDesktopPanel( panel );
    }

    public DesktopPanel showDesktopPanel( DesktopPanel desktopPanel )
    {
        if( !panels.contains( desktopPanel ) )
        {
            panels.add( desktopPanel );
            tabs.addTab( desktopPanel.getTitle(), desktopPanel.getIcon(), desktopPanel.getComponent(),
                    desktopPanel.getDescription() );
            desktopPanel.addPropertyChangeListener( titleListener );
            fireDesktopPanelCreated( desktopPanel );
        }
        tabs.setSelectedIndex( panels.indexOf( desktopPanel ) );
        desktopPanel.getComponent().requestFocusInWindow();
        return desktopPanel;
    }

    public boolean closeDesktopPanel( DesktopPanel desktopPanel )
    {
        int ix = panels.indexOf( desktopPanel );
        if( ix < 0 )
            return false;
        if( !desktopPanel.onClose( true ) )
            return false;
        panels.remove( ix );
        tabs.removeTabAt( ix );
        desktopPanel.removePropertyChangeListener( titleListener );
        fireDesktopPanelClosed( desktopPanel );
        return true;
    }

    public boolean closeDesktopPanel( ModelItem modelItem )
    {
        DesktopPanel panel = getDesktopPanel( modelItem );
        return panel != null && closeDesktopPanel( panel );
    }

    public boolean hasDesktopPanel( ModelItem modelItem )
    {
        return getDesktopPanel( modelItem ) != null;
    }

    public DesktopPanel getDesktopPanel( ModelItem modelItem )
    {
        for( DesktopPanel panel : panels )
        {
            if( panel.getModelItem() == modelItem )
                return panel;
        }
        return null;
    }

    public DesktopPanel[] getDesktopPanels()
    {
        return panels.toArray( new DesktopPanel[panels.size()] );
    }

    public JComponent getDesktopComponent()
    {
        return tabs;
    }

    public ActionList getActions()
    {
        return actions;
    }

    public void transferTo( SoapUIDesktop desktop )
    {
        for( DesktopPanel panel : getDesktopPanels() )
        {
            int ix = panels.indexOf( panel );
            panels.remove( ix );
            tabs.removeTabAt( ix );
            panel.removePropertyChangeListener( titleListener );
            desktop.showDesktopPanel( panel );
        }
    }
}
