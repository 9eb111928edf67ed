// Stand-in for the host framework's project editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.project;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class WsdlProjectDesktopPanel extends ModelItemDesktopPanel<WsdlProject>
{
    private WsdlProjectTestSuitesTabPanel testSuitesPanel;
    private PropertyHolderTable propertiesTable;
    private GroovyEditorComponent loadScriptEditor, saveScriptEditor;

    public WsdlProjectDesktopPanel( WsdlProject project )
    {
        super( project );
        setLayout( new BorderLayout() );
        JTabbedPane tabs = new JTabbedPane();
        addTabs( tabs );
        add( tabs, BorderLayout.CENTER );
    }

    /**
     * Only the Overview and TestSuites tabs are built in this stub, while the host framework's
     * project panel adds further tabs.
     */
    protected void addTabs( JTabbedPane tabs )
    {
        JPanel overview = new JPanel( new BorderLayout() );
        overview.add( buildOverviewToolbar(), BorderLayout.NORTH );
        JLabel summary = new JLabel( "Interfaces: " + getModelItem().getInterfaceCount() + ", TestSuites: "
                + getModelItem().getTestSuiteCount() + ", MockServices: " + getModelItem().getMockServiceCount() );
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build( summary );
        addOverviewInspectors( inspectorPanel );
        overview.add( inspectorPanel.getComponent(), BorderLayout.CENTER );
        tabs.addTab( "Overview", overview );
        testSuitesPanel = buildTestSuitesTab();
        tabs.addTab( "TestSuites", testSuitesPanel );
    }

    protected JXToolBar buildOverviewToolbar()
    {
        return UISupport.createSmallToolbar();
    }

    protected void addOverviewInspectors( JInspectorPanel inspectorPanel )
    {
        propertiesTable = new PropertyHolderTable( getModelItem() );
        inspectorPanel.addInspector( new JComponentInspector<PropertyHolderTable>( propertiesTable, "Properties",
                "Project level properties", true ) );
        inspectorPanel.addInspector( new GroovyEditorInspector( buildLoadScriptPanel(), "Load Script",
                "Script to run after loading the project" ) );
        inspectorPanel.addInspector( new GroovyEditorInspector( buildSaveScriptPanel(), "Save Script",
                "Script to run before saving the project" ) );
    }

    protected WsdlProjectTestSuitesTabPanel buildTestSuitesTab()
    {
        return new WsdlProjectTestSuitesTabPanel( getModelItem() );
    }

    protected GroovyEditorComponent buildLoadScriptPanel()
    {
        loadScriptEditor = new GroovyEditorComponent( new SettingScriptModel( "afterLoadScript", "Load" ), null );
        return loadScriptEditor;
    }

    protected GroovyEditorComponent buildSaveScriptPanel()
    {
        saveScriptEditor = new GroovyEditorComponent( new SettingScriptModel( "beforeSaveScript", "Save" ), null );
        return saveScriptEditor;
    }

    public boolean onClose( boolean canCancel )
    {
        if( testSuitesPanel != null )
            testSuitesPanel.release();
        if( propertiesTable != null )
            propertiesTable.release();
        if( loadScriptEditor != null )
            loadScriptEditor.release();
        if( saveScriptEditor != null )
            saveScriptEditor.release();
        return super.onClose( canCancel );
    }

    private class SettingScriptModel extends AbstractGroovyEditorModel
    {
        private final String key;

        SettingScriptModel( String key, String name )
        {
            super( new String[] { "log", "project" }, WsdlProjectDesktopPanel.this.getModelItem(), name );
            this.key = key;
        }

        /**
         * This stub keeps the script in the project's settings under the given key, unlike the
         * host framework, which keeps the load and save scripts in the project's own
         * configuration.
         */
        public String getScript()
        {
            return getModelItem().getSettings() == null ? "" : getModelItem().getSettings().getString( key, "" );
        }

        public void setScript( String text )
        {
            if( getModelItem().getSettings() != null )
                getModelItem().getSettings().setString( key, text );
        }
    }
}
