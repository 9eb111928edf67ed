/*
 * Extends a Swing text area so its background, text and border colors follow its state. Every
 * constructor leads to the four-argument one, which sets the font and disabled text color and
 * applies the colors once. The overridden setEditable and setEnabled reapply the colors after the
 * superclass changes state.
 */
package com.welvitro.soapui.ui.components.textarea;

import com.welvitro.ready.ui.style.JTextAreaStyle;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * Simple JTextArea styled with JTextAreaStyle colors.
 */
public class SimpleTextArea extends JTextArea {

	public SimpleTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		this.setFont(FontFactory.createRegular());
        this.setDisabledTextColor(JTextAreaStyle.FOREGROUND_DISABLED_COLOR);
        this.updateMainColors();
	}
	
	public SimpleTextArea(int rows, int columns) {
		// A null document and null text let the superclass create its default document with no
		// initial text.
		this(null, null, rows, columns);
		
	}

	public SimpleTextArea() {	
        this(0,0);
	}

	private Color getBackgroundColor() {
	    return this.shouldUseDisabledColor() ? JTextAreaStyle.BACKGROUND_DISABLED_COLOR : JTextAreaStyle.BACKGROUND_COLOR;
	}
	
    private Color getBorderColor() {
        return this.shouldUseDisabledColor() ? JTextAreaStyle.BORDER_DISABLED_COLOR : JTextAreaStyle.BORDER_COLOR;
    }
    
    private Color getForegroundColor() {
        return this.shouldUseDisabledColor() ? JTextAreaStyle.FOREGROUND_DISABLED_COLOR : JTextAreaStyle.FOREGROUND_COLOR;
    }
    
    /** 
     * Overrides superclass method to refresh colors when editing is enabled or disabled.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // The refresh must follow the super call so the color check reads the new flag.
        this.updateMainColors();
    }
    
    /** 
     * Overrides superclass method to refresh colors when the text area is enabled or disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.updateMainColors();
    }
    
    private boolean shouldUseDisabledColor() {
        // A disabled or a read-only area gets the disabled palette; only an area that is both
        // enabled and editable gets the normal one.
        if( this.isEnabled() && this.isEditable()) {
            return false;
        }
        return true;
    }
	
    private void updateMainColors() {
        this.setBackground(this.getBackgroundColor());
        this.setForeground(this.getForegroundColor());
        this.setBorder(BorderFactory.createLineBorder(this.getBorderColor()));
    }
}
