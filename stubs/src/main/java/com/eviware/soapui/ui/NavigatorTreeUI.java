// Stand-in for the host framework's navigator tree look: written from this project's callers.
package com.eviware.soapui.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

public class NavigatorTreeUI extends BasicTreeUI
{
    public static ComponentUI createUI( JComponent c )
    {
        return new NavigatorTreeUI();
    }

    /**
     * X position where the node of the given depth starts in a row.
     */
    public int getRowX( int row, int depth )
    {
        return super.getRowX( row, depth );
    }
}
