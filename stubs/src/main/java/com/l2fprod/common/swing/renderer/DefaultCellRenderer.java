// Stand-in for the property-sheet kit's table cell renderer: a plain label renderer that shows
// icons as icons and other values as text.
package com.l2fprod.common.swing.renderer;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultCellRenderer extends DefaultTableCellRenderer {
    @Override
    protected void setValue(Object value) {
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else {
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }
    }
}
