/*
 * Adds a selector on top of the complex editor's child list: combo index i matches child editor i,
 * and only that child's component is visible. A user pick removes the nodes of the other
 * alternatives. The selection set by init only changes visibility, and the updating flag keeps the
 * combo listener from removing anything during that programmatic change.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Node;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;

/**
 * Complex editor for a choice: a combo box picks the alternative that is shown and kept; the nodes of
 * the other alternatives are removed when another one is picked. On init the alternative that has a
 * node in the message is picked.
 */
public class ChoiceTypeEditor extends ComplexTypeEditor
{
    private JPanel choicePanel;
    private JComboBox<String> choiceCombo;
    /**
     * True only while init sets the combo, so that this change does not reach select with removal.
     */
    private boolean updating;

    public ChoiceTypeEditor( TypeEditor parent, EditorContext context )
    {
        super( parent, context );
    }

    public JComponent getComponent()
    {
        if( choicePanel == null )
        {
            // Builds the children first, so the combo items follow editor order.
            JComponent content = super.getComponent();
            choiceCombo = new JComboBox<String>();
            for( TypeEditor editor : getEditors() )
                choiceCombo.addItem( editor.getName() );
            choiceCombo.addActionListener( e -> {
                if( !updating )
                    select( choiceCombo.getSelectedIndex(), true );
            } );
            // choicePanel is assigned before select runs. The getComponent call inside select
            // therefore returns it instead of building again.
            choicePanel = new JPanel( new BorderLayout() );
            choicePanel.add( choiceCombo, BorderLayout.NORTH );
            choicePanel.add( content, BorderLayout.CENTER );
            select( 0, false );
        }
        return choicePanel;
    }

    private void select( int index, boolean removeOthers )
    {
        for( int i = 0; i < getEditors().size(); i++ )
        {
            TypeEditor editor = getEditors().get( i );
            // Hiding an unselected alternative keeps its node unless removeOthers is true.
            editor.getComponent().setVisible( i == index );
            if( i != index && removeOthers )
                editor.removeNode();
        }
        getComponent().revalidate();
    }

    public void init( Node parentNode )
    {
        // super.init calls getComponent, which dispatches to this override, so choiceCombo exists
        // below.
        super.init( parentNode );
        int selected = 0;
        // The last alternative with a node wins. If alternatives 0 and 2 both have nodes, 2 is
        // selected; if none has one, 0 is selected.
        for( int i = 0; i < getEditors().size(); i++ )
            if( getEditors().get( i ).getNode( false ) != null )
                selected = i;
        updating = true;
        // With no alternatives, the combo is cleared with index -1.
        choiceCombo.setSelectedIndex( getEditors().isEmpty() ? -1 : selected );
        updating = false;
        select( selected, false );
    }
}
