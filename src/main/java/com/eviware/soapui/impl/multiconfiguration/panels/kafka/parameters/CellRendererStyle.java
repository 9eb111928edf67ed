package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import com.welvitro.ready.ui.style.GlobalStyles;

/**
 * Styles of the Kafka parameter table cells: the border of the first column, the border of the
 * other columns and the cell font.
 */
public class CellRendererStyle
{
    public static final Border FIRST_COLUMN_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder( 0, 0, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR ),
            BorderFactory.createEmptyBorder( 0, 8, 0, 4 ) );
    public static final Border CELL_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder( 0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR ),
            BorderFactory.createEmptyBorder( 0, 4, 0, 4 ) );
    public static final Font CELL_FONT = GlobalStyles.Fonts.createRegular( 12 );
}
