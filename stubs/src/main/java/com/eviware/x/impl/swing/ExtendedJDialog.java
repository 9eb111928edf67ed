// Stand-in for the host framework's Swing dialogs: written from this project's callers.
package com.eviware.x.impl.swing;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/** A modal question dialog that remembers the value entered, the button pressed and the "don't ask" box. */
public class ExtendedJDialog extends JDialog implements ValueListener
{
    private ButtonType result;
    private Object value;
    private boolean dontAsk;

    public ExtendedJDialog( Frame owner, String title )
    {
        super( owner, title );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    }

    public void registerKeyboardAction( int keyCode, ActionListener action )
    {
        getRootPane().registerKeyboardAction( action, KeyStroke.getKeyStroke( keyCode, 0 ),
                JComponent.WHEN_IN_FOCUSED_WINDOW );
    }

    public void close( ButtonType button )
    {
        result = button;
        setVisible( false );
        dispose();
    }

    public ButtonType getButtonResult()
    {
        return result;
    }

    public boolean getBoolResult()
    {
        return result == ButtonType.YES || result == ButtonType.OK || result == ButtonType.ALL;
    }

    /** TRUE for yes, FALSE for no, null for cancel or close. */
    public Boolean getResult()
    {
        return result == ButtonType.YES || result == ButtonType.OK ? Boolean.TRUE
                : result == ButtonType.NO ? Boolean.FALSE : null;
    }

    /** 0 = yes, 1 = yes to all, 2 = no, 3 = cancelled. */
    public int getIntOption()
    {
        return result == ButtonType.YES ? 0 : result == ButtonType.ALL ? 1 : result == ButtonType.NO ? 2 : 3;
    }

    public Object getValue()
    {
        return getBoolResult() ? value : null;
    }

    public String getStringValue()
    {
        return getBoolResult() && value != null ? String.valueOf( value ) : null;
    }

    public boolean isDontAsk()
    {
        return dontAsk;
    }

    private void textChanged( DocumentEvent e )
    {
        Document doc = e.getDocument();
        try
        {
            value = doc.getText( 0, doc.getLength() );
        }
        catch( BadLocationException ex )
        {
            value = null;
        }
    }

    public void insertUpdate( DocumentEvent e )
    {
        textChanged( e );
    }

    public void removeUpdate( DocumentEvent e )
    {
        textChanged( e );
    }

    public void changedUpdate( DocumentEvent e )
    {
        textChanged( e );
    }

    public void valueChanged( ListSelectionEvent e )
    {
        value = ( ( JList<?> )e.getSource() ).getSelectedValue();
    }

    public void actionPerformed( ActionEvent e )
    {
        if( e.getSource() instanceof JCheckBox )
            dontAsk = ( ( JCheckBox )e.getSource() ).isSelected();
        else if( e.getSource() instanceof JComboBox )
            value = ( ( JComboBox<?> )e.getSource() ).getSelectedItem();
    }

    public void mouseClicked( MouseEvent e )
    {
        if( e.getClickCount() == 2 && e.getSource() instanceof JList )
        {
            value = ( ( JList<?> )e.getSource() ).getSelectedValue();
            close( ButtonType.OK );
        }
    }

    public void mousePressed( MouseEvent e )
    {
    }

    public void mouseReleased( MouseEvent e )
    {
    }

    public void mouseEntered( MouseEvent e )
    {
    }

    public void mouseExited( MouseEvent e )
    {
    }
}
