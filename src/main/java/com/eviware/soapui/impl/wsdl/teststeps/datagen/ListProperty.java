/*
 * Returns values from a user-edited list, either cycling through it in order or picking an entry
 * at random, and expands property expressions in the chosen entry against the run context. The
 * list is loaded from and saved as repeated "value" entries plus a "random" flag, and trailing
 * entries without content are dropped on save. The text editor rebuilds the whole list from its
 * lines on each edit and saves at once. prepare resets the sequential position at the start of
 * each run.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.binding.PresentationModel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class ListProperty extends AbstractDataGeneratorProperty
{
    public static final String TYPE = "List";
    /**
     * Entries in editor line order, blank middle lines included.
     */
    private StringList values;
    /**
     * Index of the next value in sequential mode; reset by prepare and wrapped back to 0 once past
     * the end.
     */
    private int position;

    private RSyntaxTextArea textArea;
    private boolean random;

    public ListProperty()
    {
        super( TYPE, "Selects a value from a list of values", false );
    }

    @Override
    protected void load( XmlObjectConfigurationReader reader )
    {
        values = new StringList( reader.readStrings( "value" ));
        random = reader.readBoolean( "random", false );
    }

    @Override
    protected void save( XmlObjectConfigurationBuilder builder )
    {
       // Only trailing entries without content are removed, so [a, "", b, "", ""] is saved as [a,
       // "", b].
       while( values.size() > 0 && !StringUtils.hasContent( values.get( values.size()-1 )) )
           values.remove( values.size()-1 );

       builder.add( "value", values.toStringArray() );
       builder.add( "random", random );
    }

    @Override
    public synchronized String getValue( TestCaseRunContext context, TestCaseRunner runner )
    {
        String result = null;
        // An empty list yields null in either mode.
        if( random && values.size() > 0 )
        {
            double v = Math.random();
            // Truncates to an index below size. For example, size 4 and v 0.9 give 3, and the
            // next line maps any index that reaches size to the last value.
            int pos = (int) (v * values.size());
            result = pos < values.size() ? values.get( pos ) : values.get( values.size()-1 );
        }
        else if( !random && values.size() > 0 )
        {
            // Wraps to the first entry, which also covers a list that shrank after editing; with
            // three values the order is 0, 1, 2, 0.
            if( position >= values.size() )
                position = 0;

            result = values.get( position );
            position++;
        }

        if( result == null )
            return null;

        // Expansion runs on each returned entry, so expressions in the list resolve against
        // whichever context is passed in, a mock one included.
        return PropertyExpander.expandProperties( context, result );
    }

    @Override
    public void prepare( TestCaseRunContext context, TestCaseRunner runner )
    {
        super.prepare( context, runner );
        // Each run starts again from the first entry.
        position = 0;
    }

    @Override
    protected JComponent buildUI()
    {
        JPanel panel = new JPanel( new BorderLayout());

        textArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
        RTextScrollPane scrollPane = new RTextScrollPane( textArea );
        textArea = SyntaxEditorUtil.addDefaultActions( textArea, scrollPane, false );

        StringBuffer text = new StringBuffer();
        for( Iterator i = values.iterator(); i.hasNext(); )
        {
            text.append( ( String ) i.next() ).append( "\r\n" );
        }

        // Entries are joined with CRLF, and trim removes the final line break so the editor does
        // not open with an extra empty line.
        textArea.setText( text.toString().trim() );

        textArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
        {
            public void update( Document document )
            {
                // The list is rebuilt from scratch on each edit. A middle empty line still spans
                // its line break, so it adds "" after trim, while a final line with no characters
                // has equal offsets and is skipped.
                values.clear();
                for( int i = 0; i < textArea.getLineCount(); i++ )
                {
                    try
                    {
                        int startOffset = textArea.getLineStartOffset( i );
                        int endOffset = textArea.getLineEndOffset( i );
                        if( endOffset <= startOffset )
                            continue;

                        values.add( textArea.getText( startOffset, endOffset - startOffset ).trim() );
                    }
                    catch( BadLocationException e )
                    {
                        SoapUI.logError( e, "Unable to determine the list property line boundaries" );
                    }

                }

                // Saves on every document change, so the stored config always matches the editor
                // text.
                saveConfig();
            }
        } );

        panel.add( scrollPane, BorderLayout.CENTER );

        // The checkbox binds to the "random" bean property through isRandom and setRandom.
        SimpleBindingForm form = new SimpleBindingForm( new PresentationModel( this ));
        form.appendCheckBox( "random", "Randomize", "Randomize selection of values" );
        panel.add( form.getPanel(), BorderLayout.SOUTH );

        return new JScrollPane( panel );
    }

    public boolean isRandom()
    {
        return random;
    }

    public void setRandom( boolean random )
    {
        this.random = random;
        // Saved at once, so toggling the checkbox updates the stored config.
        saveConfig();
    }

    public void addPropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
    }

    public void removePropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
    }

    @Override
    public boolean isRequestPart()
    {
        // Always false for this type.
        return false;
    }
}
