/*
 * Tells the editor framework that WsdlGroovyScriptTestStep items get only a desktop editor, built
 * as a model-item panel holding a GroovyEditorComponent whose model reads and writes the step's
 * script directly.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

/**
 * Builds the Pro editor panel for WsdlGroovyScriptTestStep items.
 */
public class ProGroovyScriptStepPanelBuilder implements PanelBuilder<WsdlGroovyScriptTestStep>
{
    public boolean hasOverviewPanel()
    {
        return false;
    }

    public Component buildOverviewPanel( WsdlGroovyScriptTestStep modelItem )
    {
        return null;
    }

    public boolean hasDesktopPanel()
    {
        return true;
    }

    public DesktopPanel buildDesktopPanel( final WsdlGroovyScriptTestStep modelItem )
    {
        ModelItemDesktopPanel<WsdlGroovyScriptTestStep> panel = new ModelItemDesktopPanel<WsdlGroovyScriptTestStep>( modelItem );
        panel.setLayout( new BorderLayout() );
        // The model is given the names log, context and testRunner plus the string "Script"; the
        // anonymous subclass below supplies only the script access.
        panel.add( new GroovyEditorComponent( new AbstractGroovyEditorModel( new String[] { "log", "context", "testRunner" },
                modelItem, "Script" )
        {
            // Each read fetches the step's current script, so the model keeps no copy of the text.
            public String getScript()
            {
                return modelItem.getScript();
            }

            // Edits go straight to the step, with no buffering in this model.
            public void setScript( String text )
            {
                modelItem.setScript( text );
            }
        }, null ), BorderLayout.CENTER );
        return panel;
    }
}
