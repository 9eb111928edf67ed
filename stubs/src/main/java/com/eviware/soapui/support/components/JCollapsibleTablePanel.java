// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import java.awt.Font;

/** A collapsible panel holding a table; its title can be highlighted (shown bold). */
public class JCollapsibleTablePanel extends JCollapsiblePanel
{
    private final JTable table;

    public JCollapsibleTablePanel( JTable table, String title )
    {
        super( new JScrollPane( table ), title );
        this.table = table;
    }

    public JTable getTable()
    {
        return table;
    }

    public void setHighlightedTitle( boolean highlight )
    {
        getTitleLabel().setFont( getTitleLabel().getFont().deriveFont( highlight ? Font.BOLD : Font.PLAIN ) );
    }
}
