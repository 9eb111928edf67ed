// Stand-in for the host framework's editor view contract (one tab of an editor): written from this
// project's callers.
package com.eviware.soapui.support.editor;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public interface EditorView<T extends EditorDocument> extends EditorLocationListener<T>
{
    String TITLE_PROPERTY = EditorView.class.getName() + "@title";

    String getTitle();

    String getViewId();

    JComponent getComponent();

    void setEditor( Editor<T> editor );

    Editor<T> getEditor();

    T getDocument();

    void setDocument( T document );

    boolean activate( EditorLocation<T> location );

    boolean deactivate();

    boolean isActive();

    EditorLocation<T> getEditorLocation();

    void setLocation( EditorLocation<T> location );

    void setEditable( boolean enabled );

    boolean isInspectable();

    void requestFocus();

    void addLocationListener( EditorLocationListener<T> listener );

    void removeLocationListener( EditorLocationListener<T> listener );

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );

    void release();
}
