// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import org.jdesktop.swingx.JXTable;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

/** Creates the tables of the desktop: light grid, striped rows. */
public class JTableFactory
{
    private static final JTableFactory instance = new JTableFactory();
    private static final Color STRIPE = new Color( 245, 245, 250 );
    private static final Color GRID = new Color( 225, 225, 225 );

    public static JTableFactory getInstance()
    {
        return instance;
    }

    public JTable makeJTable( TableModel model )
    {
        JTable table = new JTable( model );
        setGridAttributes( table );
        return table;
    }

    public JXTable makeJXTable( TableModel model )
    {
        JXTable table = new JXTable( model );
        setGridAttributes( table );
        table.setColumnControlVisible( false );
        return table;
    }

    public static void setGridAttributes( JTable table )
    {
        table.setShowGrid( true );
        table.setGridColor( GRID );
        table.setIntercellSpacing( new Dimension( 1, 1 ) );
    }

    /** Gives the renderer of an odd row the stripe background, of an even row white. */
    public static void applyStripesToRenderer( int row, Component component )
    {
        component.setBackground( row % 2 == 1 ? STRIPE : Color.WHITE );
    }
}
