/*
 * Renders list entries so that a conditional match model appears under its name, while any other
 * value goes to the default renderer as it is.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.eviware.soapui.config.ConditionalMatchModelConfig;

/**
 * Shows a conditional match by its name.
 */
public class ConditionalMatchListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
                                                   boolean cellHasFocus )
    {
        // Anything that is not a conditional match, null included, passes through unchanged.
        Object text = value instanceof ConditionalMatchModelConfig ? ( ( ConditionalMatchModelConfig )value ).getName()
                : value;
        return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
    }
}
