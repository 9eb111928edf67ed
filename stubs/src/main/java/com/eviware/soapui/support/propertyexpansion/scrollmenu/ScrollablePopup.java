// Stand-in for the host framework's popup menu that scrolls when it gets long: header items stay on
// top, the other items go to "More..." sub menus. Written from this project's callers.
package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ScrollablePopup extends JPopupMenu implements ScrollableMenuContainer
{
    private static final int PAGE_SIZE = 25;
    private int headerCount;
    private ScrollableMenu overflow;

    public ScrollablePopup( String label )
    {
        super( label );
    }

    @Override
    public JMenuItem add( JMenuItem item )
    {
        if( overflow != null )
            return overflow.add( item );
        if( getComponentCount() - headerCount >= PAGE_SIZE )
        {
            overflow = new ScrollableMenu( "More..." );
            super.add( overflow );
            return overflow.add( item );
        }
        return super.add( item );
    }

    public void addHeader( JMenuItem item )
    {
        insert( item, headerCount++ );
    }

    public void addHeader( Action action )
    {
        addHeader( new JMenuItem( action ) );
    }

    @Override
    public void removeAll()
    {
        super.removeAll();
        headerCount = 0;
        overflow = null;
    }
}
