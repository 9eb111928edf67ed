/*
 * Lets a list show mock response configs by name, while other values reach the default renderer as
 * they are.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.eviware.soapui.config.RESTMockResponseConfig;

/**
 * Shows a response of a mock action by its name.
 */
public class ResponseListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
                                                   boolean cellHasFocus )
    {
        // Only the text changes; selection and focus colouring still come from the default
        // renderer.
        Object text = value instanceof RESTMockResponseConfig ? ( ( RESTMockResponseConfig )value ).getName() : value;
        return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
    }
}
