/*
 * Highlighter that restyles only the model column it was built for. The edit column gets blue text
 * in a plain font, like a link; any other column gets alternating row backgrounds.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;

/**
 * Highlights one column of an environment services table; the edit column is shown as a link.
 */
public class EnvironmentTableConditionalHighlighter extends AbstractHighlighter
{
    private final int column;
    private final boolean editColumn;

    public EnvironmentTableConditionalHighlighter( int column, boolean editColumn )
    {
        this.column = column;
        this.editColumn = editColumn;
    }

    protected Component doHighlight( Component component, ComponentAdapter adapter )
    {
        // The view column is mapped to its model index, so the rule follows the column even when
        // columns are reordered.
        if( adapter.viewToModel( adapter.column ) != column )
            return component;
        if( editColumn )
        {
            component.setForeground( new Color( 0, 102, 204 ) );
            component.setFont( component.getFont().deriveFont( Font.PLAIN ) );
        }
        else if( !adapter.isSelected() )
            component.setBackground( adapter.row % 2 == 0 ? Color.WHITE : new Color( 245, 245, 245 ) );
        return component;
    }
}
