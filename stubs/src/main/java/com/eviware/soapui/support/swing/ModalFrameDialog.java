// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import javax.swing.JOptionPane;
import java.awt.Frame;

public class ModalFrameDialog
{
    /** Asks for a value over the frame; null when cancelled. */
    public static String showInputDialog( Frame owner, String title, String description, String value )
    {
        return ( String )JOptionPane.showInputDialog( owner, description, title, JOptionPane.QUESTION_MESSAGE, null,
                null, value );
    }
}
