// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import javax.swing.JPanel;
import java.awt.LayoutManager;

/** The plain panel of the design kit: opaque, no border. */
public class SBPanel extends JPanel
{
    public SBPanel()
    {
    }

    public SBPanel( LayoutManager layout )
    {
        super( layout );
    }

    private int arcRadius;

    /** Radius of the rounded corners the panel (and its parts) paint with. */
    public void setArcRadius( int arcRadius )
    {
        this.arcRadius = arcRadius;
        repaint();
    }

    public int getArcRadius()
    {
        return arcRadius;
    }
}
