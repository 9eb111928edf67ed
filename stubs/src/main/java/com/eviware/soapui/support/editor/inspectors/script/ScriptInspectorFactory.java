// Stand-in for the host framework's factory of the script inspector of mock responses (the Groovy
// script run before the response is returned): written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.script;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

public class ScriptInspectorFactory implements RequestInspectorFactory
{
    public static final String INSPECTOR_ID = "Script";

    public String getInspectorId()
    {
        return INSPECTOR_ID;
    }

    public EditorInspector<?> createRequestInspector( Editor<?> editor, ModelItem modelItem )
    {
        return modelItem instanceof WsdlMockResponse ? new ScriptInspector( ( WsdlMockResponse )modelItem ) : null;
    }

    private static class ScriptInspector extends AbstractXmlInspector
    {
        private final WsdlMockResponse mockResponse;
        private JPanel panel;

        ScriptInspector( WsdlMockResponse mockResponse )
        {
            super( "Script", "Script to run when the mock response is dispatched", true, INSPECTOR_ID );
            this.mockResponse = mockResponse;
        }

        public JComponent getComponent()
        {
            if( panel == null )
            {
                final RSyntaxTextArea area = new RSyntaxTextArea( 10, 60 );
                area.setSyntaxEditingStyle( SyntaxConstants.SYNTAX_STYLE_GROOVY );
                area.setText( mockResponse.getScript() == null ? "" : mockResponse.getScript() );
                area.getDocument().addDocumentListener( new DocumentListener()
                {
                    public void insertUpdate( DocumentEvent e )
                    {
                        mockResponse.setScript( area.getText() );
                    }

                    public void removeUpdate( DocumentEvent e )
                    {
                        mockResponse.setScript( area.getText() );
                    }

                    public void changedUpdate( DocumentEvent e )
                    {
                    }
                } );
                PropertyExpansionPopupListener.enable( area, mockResponse );
                panel = new JPanel( new BorderLayout() );
                panel.add( new RTextScrollPane( area ), BorderLayout.CENTER );
            }
            return panel;
        }
    }
}
