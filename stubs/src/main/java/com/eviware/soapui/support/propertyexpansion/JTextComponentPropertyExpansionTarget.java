// Stand-in for the host framework's property expansion target of a text field or area: the
// expansion replaces the selection. Written from this project's callers.
package com.eviware.soapui.support.propertyexpansion;

import java.awt.Point;

import javax.swing.text.JTextComponent;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

public class JTextComponentPropertyExpansionTarget extends AbstractPropertyExpansionTarget
{
    private final JTextComponent textComponent;

    public JTextComponentPropertyExpansionTarget( JTextComponent textComponent, ModelItem modelItem )
    {
        super( modelItem );
        this.textComponent = textComponent;
    }

    public void insertPropertyExpansion( PropertyExpansion expansion, Point point )
    {
        if( point != null )
        {
            int pos = textComponent.viewToModel2D( point );
            if( pos >= 0 )
                textComponent.setCaretPosition( pos );
        }
        textComponent.replaceSelection( expansion.toString() );
        textComponent.requestFocusInWindow();
    }

    public String getNameForCreation()
    {
        return textComponent.getName();
    }

    public String getValueForCreation()
    {
        String selected = textComponent.getSelectedText();
        return selected != null ? selected : textComponent.getText();
    }
}
