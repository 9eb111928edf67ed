/*
 * Builds its child editors once, on the first getComponent call, from the schema type's attributes
 * and content model. Their components are stacked in the same order as the editors list. init,
 * removeNode, cleanup, validate and dump all walk that list. The wrapper flag decides whether the
 * editor has its own node and toolbar. A wrapper passes its parent's node straight to its children
 * and is always visible.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex;

import java.awt.BorderLayout;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.xmlbeans.SchemaLocalAttribute;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Node;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.AbstractTypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.DefaultEditorContext;

/**
 * Editor of a complex type: a titled, collapsible panel with one child editor per attribute of the
 * type and per particle of its content model. An editor whose context is a model group (sequence,
 * choice, all) has no element of its own and works on its parent's node.
 */
public class ComplexTypeEditor extends AbstractTypeEditor
{
    /**
     * Filled once by initUI. Subclasses index this list, so its order must match the stacked
     * components.
     */
    private final List<TypeEditor> editors = new ArrayList<TypeEditor>();
    private JPanel panel;
    private JPanel contentPanel;

    public ComplexTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }

    public JComponent getComponent()
    {
        if( panel == null )
            initUI();
        return panel;
    }

    public JComponent getContentComponent()
    {
        getComponent();
        return contentPanel;
    }

    protected void initUI()
    {
        panel = new JPanel( new BorderLayout() );
        contentPanel = new JPanel();
        contentPanel.setLayout( new BoxLayout( contentPanel, BoxLayout.Y_AXIS ) );
        // Wrappers get no toolbar of their own.
        if( !isWrapper() )
            panel.add( startToolbar( Boolean.TRUE ), BorderLayout.NORTH );
        panel.add( contentPanel, BorderLayout.CENTER );
        // Editors are built before the loop below adds their components, so a failed child simply
        // has no component.
        buildEditors();
        for( TypeEditor editor : editors )
            contentPanel.add( editor.getComponent() );
    }

    // the attributes of the type, then the particles of its content model
    protected void buildEditors()
    {
        SchemaType type = getContext().getSchemaType();
        // Attributes are skipped for wrappers, because a model group has no attributes.
        if( type != null && !isWrapper() && type.getAttributeModel() != null )
            for( SchemaLocalAttribute attribute : type.getAttributeModel().getAttributes() )
                addEditor( TypeEditorFactory.get().createEditor( this, attribute ) );
        SchemaParticle model = getContentModel();
        // && binds tighter than ||. It returns when there is no model, or when a non-wrapper's
        // model is the very particle it edits, so that particle gets no child editor.
        if( model == null || model == getContext().getSchemaParticle() && !isWrapper() )
            return;
        // A single element or wildcard gets one child editor. A model group gets one per child
        // particle.
        if( model.getParticleType() == SchemaParticle.ELEMENT || model.getParticleType() == SchemaParticle.WILDCARD )
            addEditor( model );
        else
            for( SchemaParticle child : model.getParticleChildren() )
                addEditor( child );
    }

    protected void addEditor( SchemaParticle particle )
    {
        try
        {
            // A failing child is logged and skipped, so its siblings are still built.
            addEditor( TypeEditorFactory.get().createEditor( this, new DefaultEditorContext( particle ) ) );
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
        }
    }

    protected void addEditor( TypeEditor editor )
    {
        // A factory may return null, for example for an attribute; such results are dropped.
        if( editor != null )
            editors.add( editor );
    }

    public List<TypeEditor> getEditors()
    {
        return editors;
    }

    public boolean isWrapper()
    {
        SchemaParticle particle = getContext().getSchemaParticle();
        // Without a particle this is false. Element and wildcard particles are false too; any
        // other particle type, that is a model group, is true.
        return particle != null && particle.getParticleType() != SchemaParticle.ELEMENT
                && particle.getParticleType() != SchemaParticle.WILDCARD;
    }

    public boolean isComplex()
    {
        return true;
    }

    public void init( Node parentNode )
    {
        getComponent();
        Node node;
        // Wrappers have no element of their own, so the children see the parent's node directly.
        if( isWrapper() )
            node = parentNode;
        else
        {
            super.init( parentNode, false );
            node = getDomNode();
        }
        for( TypeEditor editor : editors )
            editor.init( node );
        // A wrapper is always visible, whatever its node.
        panel.setVisible( getVisibleForViewType( node ) || isWrapper() );
    }

    public TypeEditorComponent getEditorComponent()
    {
        return null;
    }

    public void cleanup()
    {
        for( TypeEditor editor : editors )
            editor.cleanup();
        // Only non-wrappers hand cleanup to the superclass.
        if( !isWrapper() )
            super.cleanup();
    }

    public void removeNode()
    {
        // A wrapper owns no node, so it removes each child's node instead.
        if( isWrapper() )
            for( TypeEditor editor : editors )
                editor.removeNode();
        else
            super.removeNode();
    }

    public boolean validate( List<EditorValidationError> errors )
    {
        boolean valid = true;
        // &= keeps validating the remaining children after a failure, so all errors are gathered.
        for( TypeEditor editor : editors )
            valid &= editor.validate( errors );
        return valid;
    }

    public void dump( String prefix, PrintStream out )
    {
        super.dump( prefix, out );
        // Each nesting level adds one space to the prefix.
        for( TypeEditor editor : editors )
            editor.dump( prefix + " ", out );
    }
}
