// Stand-in for the host framework's XML source view (older editor package): written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.AbstractEditorView;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.JXEditTextArea;

// The XML of the document as editable text; edits are written back to the document as they are typed.
public class XmlSourceEditorView extends AbstractEditorView
{
    private JPanel panel;
    private JXEditTextArea inputArea;
    private RTextScrollPane editorScrollPane;
    private String pendingXml;
    private boolean updating;

    public XmlSourceEditorView( XmlEditor xmlEditor )
    {
        super( "Source", xmlEditor );
    }

    public JComponent getComponent()
    {
        if( panel == null )
        {
            panel = new JPanel( new BorderLayout() );
            buildUI();
        }
        return panel;
    }

    protected void buildUI()
    {
        inputArea = JXEditTextArea.createXmlEditor();
        inputArea.setText( pendingXml == null ? "" : pendingXml );
        inputArea.setCaretPosition( 0 );
        inputArea.getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate( DocumentEvent e )
            {
                textChanged();
            }

            public void removeUpdate( DocumentEvent e )
            {
                textChanged();
            }

            public void changedUpdate( DocumentEvent e )
            {
            }
        } );
        editorScrollPane = new RTextScrollPane( inputArea );
        panel.add( editorScrollPane, BorderLayout.CENTER );
    }

    private void textChanged()
    {
        if( updating )
            return;
        updating = true;
        try
        {
            getXmlDocument().setXml( inputArea.getText() );
        }
        finally
        {
            updating = false;
        }
    }

    protected void setXml( String xml )
    {
        pendingXml = xml;
        if( inputArea == null || updating )
            return;
        updating = true;
        try
        {
            inputArea.setText( xml == null ? "" : xml );
            inputArea.setCaretPosition( 0 );
        }
        finally
        {
            updating = false;
        }
    }

    public JXEditTextArea getInputArea()
    {
        getComponent();
        return inputArea;
    }

    public RTextScrollPane getEditorScrollPane()
    {
        return editorScrollPane;
    }

    // the caret position, lines counted from 0
    public XmlLocation getLocation()
    {
        if( inputArea == null )
            return new XmlLocation( 0, 0 );
        int line = inputArea.getCaretLineNumber();
        try
        {
            return new XmlLocation( line, inputArea.getCaretPosition() - inputArea.getLineStartOffset( line ) );
        }
        catch( BadLocationException e )
        {
            return new XmlLocation( line, 0 );
        }
    }

    public boolean saveDocument( boolean validate )
    {
        if( inputArea == null )
            return true;
        String xml = inputArea.getText();
        if( validate && xml.trim().length() > 0 )
        {
            try
            {
                XmlObject.Factory.parse( xml );
            }
            catch( XmlException e )
            {
                UISupport.showErrorMessage( "XML is not valid: " + e.getMessage() );
                return false;
            }
        }
        getXmlDocument().setXml( xml );
        return true;
    }

    public void setEditable( boolean enabled )
    {
        getInputArea().setEditable( enabled );
    }
}
