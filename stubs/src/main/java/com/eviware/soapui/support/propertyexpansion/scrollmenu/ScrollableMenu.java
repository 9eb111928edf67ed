// Stand-in for the host framework's sub menu that scrolls when it gets long: header items stay on
// top, the other items are shown in pages with "more" entries. Written from this project's callers.
package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ScrollableMenu extends JMenu implements ScrollableMenuContainer
{
    private static final int PAGE_SIZE = 25;
    private int headerCount;
    private JMenu overflow;

    public ScrollableMenu( String name )
    {
        super( name );
    }

    @Override
    public JMenuItem add( JMenuItem item )
    {
        if( overflow != null )
            return overflow instanceof ScrollableMenu ? ( ( ScrollableMenu )overflow ).add( item ) : overflow.add( item );
        if( getMenuComponentCount() - headerCount >= PAGE_SIZE )
        {
            overflow = new ScrollableMenu( "More..." );
            super.add( overflow );
            return ( ( ScrollableMenu )overflow ).add( item );
        }
        return super.add( item );
    }

    @Override
    public JMenuItem add( Action action )
    {
        return add( new JMenuItem( action ) );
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
