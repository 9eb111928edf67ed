/*
 * Registers as the panel builder for WsdlTestSuitePro model items and supplies both a desktop
 * panel and an overview panel for them. A SoapUIProViewFactory, either injected or the default
 * one, creates the views.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.DefaultSoapUIProViewFactory;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;

import java.awt.Component;

@PluginPanelBuilder(targetModelItem = WsdlTestSuitePro.class, moduleSpecific = true)
public class ProWsdlTestSuitePanelBuilder
        extends EmptyPanelBuilder<WsdlTestSuitePro>
{
    private SoapUIProViewFactory viewFactory;

    /**
     * Used when no injector supplies a factory, so the builder always has a view factory.
     */
    public ProWsdlTestSuitePanelBuilder()
    {
        this( new DefaultSoapUIProViewFactory() );
    }

    @Inject
    public ProWsdlTestSuitePanelBuilder( SoapUIProViewFactory viewFactory )
    {
        this.viewFactory = viewFactory;
    }

    @Override
    public DesktopPanel buildDesktopPanel( WsdlTestSuitePro modelItem )
    {
        // The test suite panel is wrapped in a test run view, and the factory is passed along so
        // the wrapper can create further views.
        ProWsdlTestSuiteDesktopPanel desktopPanel = viewFactory.createTestSuiteDesktopPanel( modelItem );
        return viewFactory.createTestRunWrapperView( modelItem, desktopPanel, viewFactory );
    }

    @Override
    public boolean hasDesktopPanel()
    {
        return true;
    }

    @Override
    public Component buildOverviewPanel( WsdlTestSuitePro modelItem )
    {
        // The overview lists only the Name property, read from the model item's "name" property.
        JPropertiesTable<WsdlTestSuitePro> table = new JPropertiesTable<WsdlTestSuitePro>( "TestSuite Properties", modelItem );

        table.addProperty( "Name", "name", true );

        table.setPropertyObject( modelItem );

        return table;
    }
}
