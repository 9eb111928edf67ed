// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import com.eviware.soapui.model.ModelItem;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import java.awt.Component;

/** Shows a model item in a list or combo by its name and icon. */
public class ModelItemListCellRenderer extends DefaultListCellRenderer
{
    @Override
    public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus )
    {
        JLabel label = ( JLabel )super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
        if( value instanceof ModelItem )
        {
            label.setText( ( ( ModelItem )value ).getName() );
            label.setIcon( ( ( ModelItem )value ).getIcon() );
        }
        return label;
    }
}
