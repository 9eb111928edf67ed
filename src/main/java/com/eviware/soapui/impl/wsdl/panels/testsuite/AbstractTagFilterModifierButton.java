/*
 * Shows a button labelled with the current show or hide choice, followed by a colon, that opens a
 * two-item radio menu beneath itself. Picking an item passes the item's text as the action command
 * to setFilterModifier(String). That method relabels the button and calls the subclass's
 * setFilterModifier(boolean), with true for show and false for hide. The show choice is selected
 * at construction.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.util.RoundedButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

public abstract class AbstractTagFilterModifierButton extends RoundedButton {

    private static final MessageSupport MESSAGES = MessageSupport.getMessages(AbstractTagFilterModifierButton.class);
    private static final String SHOW_TEXT = MESSAGES.get("AbstractTagFilterModifierButton.Tags.Show");
    private static final String HIDE_TEXT = MESSAGES.get("AbstractTagFilterModifierButton.Tags.Hide");

    private final JPopupMenu popupMenu;

    public AbstractTagFilterModifierButton() {
        super();
        setIcon(UISupport.createImageIcon("/pop-down-open.png"));
        setHorizontalTextPosition(SwingConstants.LEFT);
        // The menu items carry no explicit action command, so Swing supplies each item's text,
        // which is SHOW_TEXT or HIDE_TEXT.
        ActionListener menuActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setFilterModifier(e.getActionCommand());
            }
        };


        popupMenu = new JPopupMenu();
        ButtonGroup group = new ButtonGroup();

        JMenuItem radioButton = new JRadioButtonMenuItem(SHOW_TEXT);
        radioButton.addActionListener(menuActionListener);
        group.add(radioButton);
        popupMenu.add(radioButton);

        JMenuItem hideRadioButton = new JRadioButtonMenuItem(HIDE_TEXT);
        hideRadioButton.addActionListener(menuActionListener);
        group.add(hideRadioButton);
        popupMenu.add(hideRadioButton);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the menu directly below the button, at x 0 and y equal to the button
                // height.
                popupMenu.show(AbstractTagFilterModifierButton.this, 0, getBounds().height);
            }
        });

        UISupport.setFocusLineBorder(this);
        this.setText(SHOW_TEXT);
        // Sets the initial state to show, matching the menu item preselected on the next line.
        this.setFilterModifier(true);
        radioButton.setSelected(true);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleComboButton();
            accessibleContext.setAccessibleName(SHOW_TEXT);
        }
        return accessibleContext;
    }

    private class AccessibleComboButton extends AccessibleAbstractButton {
        /**
         * The name reported to assistive tools is both labels joined by "/", whichever one is
         * selected.
         */
        String accessibleName;

        private AccessibleComboButton() {
            accessibleName = SHOW_TEXT + "/" + HIDE_TEXT;
        }

        @Override
        public String getAccessibleName() {
            return accessibleName;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.COMBO_BOX;
        }
    }

    public void setFilterModifier(String show) {
        // Any string other than SHOW_TEXT, not only HIDE_TEXT, selects hide.
        if (show.equals(SHOW_TEXT)) {
            setText(SHOW_TEXT);
            this.setFilterModifier(true);
        } else {
            setText(HIDE_TEXT);
            this.setFilterModifier(false);
        }

    }

    protected abstract void setFilterModifier(boolean show);

    @Override
    public void setText(String text) {
        // Appends a colon to every label, so a label "X" shows as "X:" and getText returns the
        // colon too.
        super.setText(text + ":");
    }
}
