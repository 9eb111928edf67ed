// Stand-in for the host framework's XML source view: the document's XML as syntax-highlighted text;
// edits are written back to the document. Written from this project's callers.
package com.eviware.soapui.support.editor.views.xml.source;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;

public class XmlSourceEditorView<T extends ModelItem> extends AbstractXmlEditorView<XmlDocument>
{
    private final T modelItem;
    private JPanel panel;
    private RSyntaxTextArea inputArea;
    private RTextScrollPane editorScrollPane;
    private boolean updating;

    public XmlSourceEditorView( XmlEditor<XmlDocument> xmlEditor, T modelItem )
    {
        super( "XML", xmlEditor, "Source" );
        this.modelItem = modelItem;
    }

    public T getModelItem()
    {
        return modelItem;
    }

    protected void buildUI()
    {
        inputArea = new RSyntaxTextArea( 20, 60 );
        inputArea.setSyntaxEditingStyle( SyntaxConstants.SYNTAX_STYLE_XML );
        inputArea.setCodeFoldingEnabled( true );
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
        inputArea.addCaretListener( new CaretListener()
        {
            public void caretUpdate( CaretEvent e )
            {
                if( !updating )
                    fireLocationChanged( getEditorLocation() );
            }
        } );
        editorScrollPane = new RTextScrollPane( inputArea );
        panel = new JPanel( new BorderLayout() );
        panel.add( editorScrollPane, BorderLayout.CENTER );
        documentUpdated();
    }

    private void textChanged()
    {
        if( updating || getDocument() == null )
            return;
        updating = true;
        try
        {
            DocumentContent old = getDocument().getDocumentContent( EditorDocument.Format.RAW );
            getDocument().setDocumentContent( new DocumentContent( old == null ? null : old.getContentType(), inputArea
                    .getText() ) );
        }
        finally
        {
            updating = false;
        }
    }

    public RSyntaxTextArea getInputArea()
    {
        getComponent();
        return inputArea;
    }

    public RTextScrollPane getEditorScrollPane()
    {
        getComponent();
        return editorScrollPane;
    }

    public JComponent getComponent()
    {
        if( panel == null )
            buildUI();
        return panel;
    }

    @Override
    public void documentUpdated()
    {
        if( inputArea == null || updating )
            return;
        updating = true;
        try
        {
            String xml = getXml();
            inputArea.setText( xml == null ? "" : xml );
            inputArea.setCaretPosition( 0 );
        }
        finally
        {
            updating = false;
        }
    }

    @Override
    public XmlLocation getEditorLocation()
    {
        if( inputArea == null )
            return null;
        try
        {
            int pos = inputArea.getCaretPosition();
            int line = inputArea.getLineOfOffset( pos );
            return new XmlLocation( line, pos - inputArea.getLineStartOffset( line ) );
        }
        catch( BadLocationException e )
        {
            return null;
        }
    }

    @Override
    public void setLocation( EditorLocation<XmlDocument> location )
    {
        if( location == null || getComponent() == null )
            return;
        try
        {
            int line = Math.min( Math.max( location.getLine(), 0 ), inputArea.getLineCount() - 1 );
            int start = inputArea.getLineStartOffset( line );
            int end = inputArea.getLineEndOffset( line );
            inputArea.setCaretPosition( Math.min( start + Math.max( location.getColumn(), 0 ), Math.max( start, end - 1 ) ) );
        }
        catch( BadLocationException e )
        {
            // location outside the text: caret stays
        }
    }

    @Override
    public void locationChanged( EditorLocation<XmlDocument> location )
    {
        if( !isActive() )
            setLocation( location );
    }

    @Override
    public void setEditable( boolean enabled )
    {
        getInputArea().setEditable( enabled );
    }

    @Override
    public void requestFocus()
    {
        getInputArea().requestFocusInWindow();
    }
}
