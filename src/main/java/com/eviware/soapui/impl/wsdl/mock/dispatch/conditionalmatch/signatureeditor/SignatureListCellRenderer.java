/*
 * Displays signature configs in a list by their name and leaves every other value to the default
 * list rendering.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;

/**
 * Shows a signature by its name.
 */
public class SignatureListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
                                                   boolean cellHasFocus )
    {
        // The name is passed on to the superclass, which still applies selection and focus
        // styling; a null name gives an empty cell.
        Object text = value instanceof ConditionalMatchSignatureModelConfig ? ( ( ConditionalMatchSignatureModelConfig )value )
                .getName() : value;
        return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
    }
}
