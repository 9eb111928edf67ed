/*
 * Each with method obtains the component lazily through getComponent, applies one setter or
 * listener, and returns the concrete builder from getBuilder so calls chain on the subclass type.
 * build hands over the current component and clears the field, so the next call creates a fresh
 * instance. addTo builds the component and adds it to a parent, using either the given constraints
 * or those stored by setConstraints. Constraints are reset whenever a new component is created, so
 * a subclass must call setConstraints only after the component exists.
 */
package com.welvitro.ready.ui.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * Base class for builder pattern classes implementation
 * Usage:
 * <pre>
 *     JPanel panel = new JPanelBuilder()
 *          .withLayout(layout)
 *          .withMouseListener(mouseListener)
 *          .build();
 *     panel.add(panel1);
 *     panel.add(panel2, panelConstraints);
 *     ...
 * </pre>
 * @param <T> instance of JComponent to build
 * @param <B> specific builder class
 */
public abstract class JComponentBuilder<T extends JComponent, B extends JComponentBuilder<T, B>> {

    /**
     * Null between builds; it holds the component being configured.
     */
    private T component;
    /**
     * Layout constraints used by addTo(Container).
     */
    private Object constraints;

    /**
     * Package-private, so only builders in this package can subclass.
     */
    JComponentBuilder() {
        // nothing needed
    }

    protected abstract T createComponent();

    /**
     * Subclasses return this, which gives the chained calls the subclass type B.
     */
    protected abstract B getBuilder();

    protected void setConstraints(Object constraints) {
        this.constraints = constraints;
    }

    protected T getComponent(){
        if (component == null) {
            component = createComponent();
            // Constraints left over from the previous component are dropped here.
            constraints = null;
        }
        return component;
    }

    public B withName(String name) {
        getComponent().setName(name);
        return getBuilder();
    }

    public B withBorder(Border border) {
        getComponent().setBorder(border);
        return getBuilder();
    }

    public B withBackground(Color background) {
        getComponent().setBackground(background);
        return getBuilder();
    }

    public B withForeground(Color foreground) {
        getComponent().setForeground(foreground);
        return getBuilder();
    }

    public B withFont(Font font) {
        getComponent().setFont(font);
        return getBuilder();
    }

    public B withLayout(LayoutManager layout) {
        getComponent().setLayout(layout);
        return getBuilder();
    }

    /**
     * Listeners are added, not replaced, so repeated calls attach several listeners.
     */
    public B withMouseListener(MouseListener mouseListener) {
        getComponent().addMouseListener(mouseListener);
        return getBuilder();
    }

    public B withPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        getComponent().addPropertyChangeListener(propertyChangeListener);
        return getBuilder();
    }

    public B withFocusListener(FocusListener listener) {
        getComponent().addFocusListener(listener);
        return getBuilder();
    }

    public B withToolTipText(String text) {
        getComponent().setToolTipText(text);
        return getBuilder();
    }

    public B withCursor(Cursor cursor) {
        getComponent().setCursor(cursor);
        return getBuilder();
    }

    public B withComponentPopupMenu(JPopupMenu popup) {
        getComponent().setComponentPopupMenu(popup);
        return getBuilder();
    }

    public B withAlignmentX(float alignmentX) {
        getComponent().setAlignmentX(alignmentX);
        return getBuilder();
    }

    public B withAlignmentY(float alignmentY) {
        getComponent().setAlignmentY(alignmentY);
        return getBuilder();
    }

    public B withOpaque(boolean isOpaque) {
        getComponent().setOpaque(isOpaque);
        return getBuilder();
    }

    public T build() {
        T result = getComponent();
        // After this reset, a second build call returns a new component rather than the same one.
        component = null;
        return result;
    }

    public T addTo(Container parent) {
        return addTo(parent, constraints);
    }

    public T addTo(Container parent, Object constraints) {
        T result = build();
        // With no constraints, the parent's layout manager places the child by its default rule.
        if (constraints == null) {
            parent.add(result);
        } else {
            parent.add(result, constraints);
        }
        return result;
    }
}
