/*
 * Keeps a list of occurrence editors in step with the repeated element in the parent's DOM node.
 * init counts the occurrences already in the message, builds one editor per occurrence (padded up
 * to minOccurs) and remembers the parent node. The toolbar buttons later append or drop editors
 * against that same stored node. Every editor also sits in the content panel, so the list and the
 * panel hold the same editors in the same order.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Node;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorSupport;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorFactory;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

/**
 * Editor of a repeated (or optional) complex element: one complex editor per occurrence in the
 * message, at least minOccurs of them, with toolbar buttons that add an occurrence at the end or
 * remove the last one. It has no element of its own and works on its parent's node.
 */
public class MultipleComplexTypeEditor extends AbstractTypeEditor
{
    /**
     * Occurrence editors in index order. The editor at position i was created with the context
     * index i.
     */
    private final List<TypeEditor> editors = new ArrayList<TypeEditor>();
    private JPanel panel;
    private JPanel contentPanel;
    /**
     * Set by init and used by addOccurrence, so Add only works on the node from the last init.
     */
    private Node parentNode;

    public MultipleComplexTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }

    public JComponent getComponent()
    {
        // contentPanel exists only after this block has run. init and getContentComponent call
        // getComponent first for that reason.
        if( panel == null )
        {
            panel = new JPanel( new BorderLayout() );
            JXToolBar toolbar = startToolbar( Boolean.TRUE );
            toolbar.addSpace( 5 );
            toolbar.addFixed( UISupport.createToolbarButton( new AbstractAction( "Add" )
            {
                public void actionPerformed( ActionEvent e )
                {
                    addOccurrence();
                }
            } ) );
            toolbar.addFixed( UISupport.createToolbarButton( new AbstractAction( "Remove" )
            {
                public void actionPerformed( ActionEvent e )
                {
                    removeLastOccurrence();
                }
            } ) );
            panel.add( toolbar, BorderLayout.NORTH );
            contentPanel = new JPanel();
            contentPanel.setLayout( new BoxLayout( contentPanel, BoxLayout.Y_AXIS ) );
            panel.add( contentPanel, BorderLayout.CENTER );
        }
        return panel;
    }

    public JComponent getContentComponent()
    {
        getComponent();
        return contentPanel;
    }

    /**
     * Each occurrence gets a context derived from this one plus its index. A factory failure is
     * logged and yields null, and no editor is recorded for it.
     */
    private TypeEditor createOccurrence( int index )
    {
        try
        {
            TypeEditor editor = TypeEditorFactory.get().createComplexTypeEditor( this,
                    new DefaultEditorContext( getContext(), index ) );
            editors.add( editor );
            contentPanel.add( editor.getComponent() );
            return editor;
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
            return null;
        }
    }

    private void addOccurrence()
    {
        // A negative maxOccurs means no upper limit. With maxOccurs 3 and three editors, an error
        // is shown and nothing is added.
        if( getContext().getMaxOccurs() >= 0 && editors.size() >= getContext().getMaxOccurs() )
        {
            UISupport.showErrorMessage( "No more than " + getContext().getMaxOccurs() + " occurrences allowed" );
            return;
        }
        // The new editor takes index editors.size(), so it always goes after the existing ones.
        TypeEditor editor = createOccurrence( editors.size() );
        if( editor != null )
        {
            // Only occurrences added here call getNode(true) before init. Those built by init skip
            // that call.
            editor.getNode( true );
            editor.init( parentNode );
        }
        contentPanel.revalidate();
    }

    private void removeLastOccurrence()
    {
        // The isEmpty check also stops removal when minOccurs is 0. With minOccurs 1 and one
        // editor, Remove does nothing.
        if( editors.isEmpty() || editors.size() <= getContext().getMinOccurs() )
            return;
        TypeEditor editor = editors.remove( editors.size() - 1 );
        // The editor's node is removed from the message before its component leaves the panel. The
        // editor is then dropped from the list.
        editor.removeNode();
        contentPanel.remove( editor.getComponent() );
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    public void init( Node parentNode )
    {
        getComponent();
        this.parentNode = parentNode;
        // Clearing both the list and the panel keeps a repeated init from stacking duplicate
        // editors.
        editors.clear();
        contentPanel.removeAll();
        int count = 0;
        // Probes indexes 0, 1, 2, … until one has no matching node. A null parent gives a count of
        // 0.
        while( parentNode != null
                && EditorSupport.selectContextNode( new DefaultEditorContext( getContext(), count ), parentNode, false ) != null )
            count++;
        // With 2 occurrences found and minOccurs 3, three editors are built. The one at index 2
        // has no node in the message yet.
        for( int i = 0; i < Math.max( count, getContext().getMinOccurs() ); i++ )
        {
            TypeEditor editor = createOccurrence( i );
            if( editor != null )
                editor.init( parentNode );
        }
        // The parent is passed only when at least one occurrence exists; otherwise null is passed.
        panel.setVisible( getVisibleForViewType( count > 0 ? parentNode : null ) );
        contentPanel.revalidate();
    }

    public boolean isWrapper()
    {
        return true;
    }

    public boolean isComplex()
    {
        return true;
    }

    public TypeEditorComponent getEditorComponent()
    {
        return null;
    }

    /**
     * Removes every occurrence's node, but the editors stay in the list and the panel.
     */
    public void removeNode()
    {
        for( TypeEditor editor : editors )
            editor.removeNode();
    }

    public void cleanup()
    {
        for( TypeEditor editor : editors )
            editor.cleanup();
    }

    public boolean validate( List<EditorValidationError> errors )
    {
        boolean valid = true;
        // The non-short-circuit &= runs every editor, so all errors are collected even after one
        // fails.
        for( TypeEditor editor : editors )
            valid &= editor.validate( errors );
        return valid;
    }

    public void dump( String prefix, PrintStream out )
    {
        super.dump( prefix, out );
        for( TypeEditor editor : editors )
            editor.dump( prefix + " ", out );
    }
}
