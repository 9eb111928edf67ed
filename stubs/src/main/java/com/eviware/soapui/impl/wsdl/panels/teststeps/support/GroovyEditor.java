// Stand-in for the host framework's script text editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

public class GroovyEditor extends JPanel implements PropertyChangeListener
{
    private final RSyntaxTextArea editArea = new RSyntaxTextArea( 10, 60 );
    private final GroovyEditorModel model;
    private boolean updating;

    public GroovyEditor( GroovyEditorModel model )
    {
        super( new BorderLayout() );
        this.model = model;
        editArea.setSyntaxEditingStyle( SyntaxConstants.SYNTAX_STYLE_GROOVY );
        editArea.setText( model.getScript() == null ? "" : model.getScript() );
        editArea.setCaretPosition( 0 );
        editArea.getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate( DocumentEvent e )
            {
                update();
            }

            public void removeUpdate( DocumentEvent e )
            {
                update();
            }

            public void changedUpdate( DocumentEvent e )
            {
                update();
            }
        } );
        model.addPropertyChangeListener( this );
        add( new RTextScrollPane( editArea ), BorderLayout.CENTER );
    }

    private void update()
    {
        if( updating )
            return;
        updating = true;
        try
        {
            model.setScript( editArea.getText() );
        }
        finally
        {
            updating = false;
        }
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
        if( !updating && "script".equals( evt.getPropertyName() ) )
        {
            updating = true;
            editArea.setText( model.getScript() == null ? "" : model.getScript() );
            updating = false;
        }
    }

    public void setText( String text )
    {
        editArea.setText( text == null ? "" : text );
    }

    public String getText()
    {
        return editArea.getText();
    }

    public RSyntaxTextArea getEditArea()
    {
        return editArea;
    }

    public GroovyEditorModel getModel()
    {
        return model;
    }

    public void release()
    {
        model.removePropertyChangeListener( this );
    }
}
