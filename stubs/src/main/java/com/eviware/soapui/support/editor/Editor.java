// Stand-in for the host framework's editor: shows the views of one document as tabs and its
// inspectors below, keeping views and inspectors on the same document and location. Written from
// this project's callers.
package com.eviware.soapui.support.editor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Editor<T extends EditorDocument> extends JPanel implements EditorLocationListener<T>
{
    public static final String OUTLINE_TABLE_PROPERTY = Editor.class.getName() + "@outlineTable";
    private T document;
    private final List<EditorView<T>> views = new ArrayList<EditorView<T>>();
    private final List<EditorInspector<T>> inspectors = new ArrayList<EditorInspector<T>>();
    private final JTabbedPane viewTabs = new JTabbedPane( JTabbedPane.LEFT );
    private final JTabbedPane inspectorTabs = new JTabbedPane( JTabbedPane.BOTTOM );
    private final JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, viewTabs, null );
    private EditorView<T> currentView;

    public Editor( T document )
    {
        super( new BorderLayout() );
        this.document = document;
        split.setResizeWeight( 0.8 );
        add( viewTabs, BorderLayout.CENTER );
        viewTabs.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                int ix = viewTabs.getSelectedIndex();
                if( ix >= 0 && ix < views.size() && views.get( ix ) != currentView )
                    switchTo( views.get( ix ) );
            }
        } );
    }

    public T getDocument()
    {
        return document;
    }

    public void setDocument( T document )
    {
        this.document = document;
        for( EditorView<T> view : views )
            view.setDocument( document );
    }

    public void addEditorView( EditorView<T> view )
    {
        views.add( view );
        view.setEditor( this );
        view.setDocument( document );
        view.addLocationListener( this );
        viewTabs.addTab( view.getTitle(), view.getComponent() );
        if( currentView == null )
            switchTo( view );
    }

    public EditorView<T> getView( String viewId )
    {
        for( EditorView<T> view : views )
        {
            if( view.getViewId().equals( viewId ) )
                return view;
        }
        return null;
    }

    public List<EditorView<T>> getViews()
    {
        return views;
    }

    public EditorView<T> getCurrentView()
    {
        return currentView;
    }

    public void selectView( int index )
    {
        if( index >= 0 && index < views.size() )
            viewTabs.setSelectedIndex( index );
    }

    public void selectView( String viewId )
    {
        EditorView<T> view = getView( viewId );
        if( view != null )
            selectView( views.indexOf( view ) );
    }

    private void switchTo( EditorView<T> view )
    {
        EditorLocation<T> location = null;
        if( currentView != null )
        {
            location = currentView.getEditorLocation();
            if( !currentView.deactivate() )
            {
                viewTabs.setSelectedIndex( views.indexOf( currentView ) );
                return;
            }
        }
        currentView = view;
        view.activate( location );
        for( int i = 0; i < inspectors.size(); i++ )
            inspectorTabs.setEnabledAt( i, inspectors.get( i ).isEnabled() && inspectors.get( i ).isEnabledFor( view ) );
    }

    public void addInspector( EditorInspector<T> inspector )
    {
        inspectors.add( inspector );
        inspector.init( this );
        inspectorTabs.addTab( inspector.getTitle(), null, inspector.getComponent(), inspector.getDescription() );
        if( inspectors.size() == 1 )
        {
            remove( viewTabs );
            split.setTopComponent( viewTabs );
            split.setBottomComponent( inspectorTabs );
            add( split, BorderLayout.CENTER );
        }
    }

    public EditorInspector<T> getInspector( String inspectorId )
    {
        for( EditorInspector<T> inspector : inspectors )
        {
            if( inspector.getInspectorId().equals( inspectorId ) )
                return inspector;
        }
        return null;
    }

    public List<EditorInspector<T>> getInspectors()
    {
        return inspectors;
    }

    /**
     * Passes a location of the current view on to the other views and the inspectors.
     */
    public void locationChanged( EditorLocation<T> location )
    {
        for( EditorInspector<T> inspector : inspectors )
            inspector.locationChanged( location );
    }

    public void setEditable( boolean editable )
    {
        for( EditorView<T> view : views )
            view.setEditable( editable );
    }

    @Override
    public void requestFocus()
    {
        if( currentView != null )
            currentView.requestFocus();
    }

    public void release()
    {
        for( EditorView<T> view : views )
        {
            view.removeLocationListener( this );
            view.release();
        }
        for( EditorInspector<T> inspector : inspectors )
            inspector.release();
        views.clear();
        inspectors.clear();
        if( document != null )
            document.release();
    }
}
