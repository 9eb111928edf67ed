// Stand-in for the host framework's editor inspector contract (a panel below an editor): written
// from this project's callers.
package com.eviware.soapui.support.editor;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public interface EditorInspector<T extends EditorDocument> extends EditorLocationListener<T>
{
    String TITLE_PROPERTY = EditorInspector.class.getName() + "@title";
    String ENABLED_PROPERTY = EditorInspector.class.getName() + "@enabled";

    String getInspectorId();

    String getTitle();

    String getDescription();

    JComponent getComponent();

    void init( Editor<T> editor );

    Editor<T> getEditor();

    boolean isEnabled();

    void setEnabled( boolean enabled );

    boolean isEnabledFor( EditorView<T> view );

    boolean isActive();

    void activate();

    void deactivate();

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );

    void release();
}
