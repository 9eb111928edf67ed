// Stand-in for the host framework's dark-styled dialog base: written from this project's callers.
package com.eviware.soapui.ui.support.dialogs;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;

public abstract class DarkDialog extends ReadyApiBaseDialog
{
    protected static final Color DARK_BACKGROUND = new Color( 0x2B, 0x2D, 0x30 );
    protected JPanel panel;
    protected JButton okButton;

    public DarkDialog( String caption, Dimension dimension )
    {
        super( caption, dimension );
    }

    @Override
    protected Color getDefaultBackgroundColor()
    {
        return DARK_BACKGROUND;
    }

    protected ButtonBuilder buildButton( boolean isDefault )
    {
        return new ButtonBuilder( isDefault );
    }

    /**
     * Builds a dialog button: action first, then text.
     */
    public class ButtonBuilder
    {
        private final JButton button = new JButton();

        ButtonBuilder( boolean isDefault )
        {
            if( isDefault )
                getRootPane().setDefaultButton( button );
        }

        public ButtonBuilder setAction( Action action )
        {
            button.setAction( action );
            return this;
        }

        public ButtonBuilder setText( String text )
        {
            button.setText( text );
            return this;
        }

        public JButton build()
        {
            return button;
        }
    }
}
