// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import com.eviware.soapui.support.swing.splitpane.SoapUIDivider;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/** A split pane look with the desktop's divider, which knows whether it is being dragged. */
public class SoapUISplitPaneUI extends BasicSplitPaneUI
{
    private boolean dragMode;

    @Override
    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new SoapUIDivider( this );
    }

    @Override
    protected void startDragging()
    {
        dragMode = true;
        super.startDragging();
    }

    @Override
    protected void finishDraggingTo( int location )
    {
        super.finishDraggingTo( location );
        dragMode = false;
    }

    public boolean isDragMode()
    {
        return dragMode;
    }
}
