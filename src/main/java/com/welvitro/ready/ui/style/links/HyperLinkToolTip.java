/*
 * A Swing tooltip whose content is a read-only HTML editor pane, so tooltip text can carry
 * clickable links. Activating a link hands its URL to the Groovy closure given at construction.
 * setTipText routes text into that pane instead of the tooltip's own text. updateUI installs a
 * bare ToolTipUI, so the look and feel does not draw its usual tooltip text over the child pane.
 */
package com.welvitro.ready.ui.style.links;

import com.welvitro.ready.util.ReadyTools;

import groovy.lang.Closure;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JToolTip;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.ToolTipUI;

import net.miginfocom.swing.MigLayout;

public class HyperLinkToolTip extends JToolTip {

    private JEditorPane theEditorPane;

    /**
     * RGB components read by index 0, 1 and 2, so the list needs at least three entries. The
     * constructor reads it only once, so calling setBgColor afterwards does not recolor an
     * existing tooltip.
     */
    private List<Integer> bgColor = new ArrayList<>( Arrays.asList( 255, 255, 204 ) );

    public HyperLinkToolTip(@SuppressWarnings("rawtypes") final Closure aCallBack ) {
        // Mac layouts get 3 pixel gaps around the pane, other platforms get 1 pixel gaps.
        if (ReadyTools.isMac() ){
            setLayout( new MigLayout( "","3[]3", "3[]3" ) );
        } else {
            setLayout( new MigLayout( "","1[]1", "1[]1" ) );
        }

        this.setBorder( BorderFactory.createLineBorder( Color.BLACK) );
        this.setBackground( new Color( bgColor.get( 0 ), bgColor.get( 1 ), bgColor.get( 2 ))  );

        theEditorPane = new JEditorPane();
        theEditorPane.setBackground( new Color( bgColor.get( 0 ), bgColor.get( 1 ), bgColor.get( 2 ))  );
        theEditorPane.setContentType( "text/html" );
        theEditorPane.setEditable( false );

        theEditorPane.addHyperlinkListener( e -> {

            // Only clicks pass; ENTERED and EXITED hover events are ignored.
            if (  e.getEventType().equals( HyperlinkEvent.EventType.ACTIVATED ) ){
                aCallBack.call( e.getURL() );

            }  // end if();

        } );

        this.add( theEditorPane );
    }

    @Override
    public void setTipText( String aTipText ) {
        theEditorPane.setText( aTipText );
    }

    @Override
    public void updateUI() {

        setUI(new ToolTipUI() {
        } ); // end setUI();

    } // end updateUI();

    // Setters & getters
    public List<Integer> getBgColor() {
        return bgColor;
    }

    public void setBgColor( List<Integer> aBgColor ) {
        bgColor = aBgColor;
    } // end setBgColor();

} // end class HyperLinkToolTip
