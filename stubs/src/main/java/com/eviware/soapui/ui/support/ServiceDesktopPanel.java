// Stand-in for the host framework's service panel (header plus tabbed views): written from this
// project's callers.
package com.eviware.soapui.ui.support;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.eviware.soapui.model.ModelItem;

public abstract class ServiceDesktopPanel<T extends ModelItem> extends ModelItemHeaderDesktopPanel<T>
{
    private JTabbedPane tabs;

    public ServiceDesktopPanel( T modelItem )
    {
        super( modelItem );
    }

    @Override
    protected Component buildViewContainer()
    {
        JPanel panel = new JPanel( new BorderLayout() );
        tabs = new JTabbedPane();
        addTabs();
        panel.add( buildSpacingPanel(), BorderLayout.NORTH );
        panel.add( tabs, BorderLayout.CENTER );
        return panel;
    }

    protected abstract void addTabs();

    protected void addTabView( String title, Component component )
    {
        tabs.addTab( title, component );
    }

    protected JPanel buildSpacingPanel()
    {
        return new JPanel();
    }
}
