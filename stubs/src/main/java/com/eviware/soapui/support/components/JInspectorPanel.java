// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.JComponent;
import java.util.List;

/** A content component with a row of inspector tabs below it. */
public interface JInspectorPanel
{
    <T extends Inspector> T addInspector( T inspector );

    void removeInspector( Inspector inspector );

    Inspector getInspector( String inspectorId );

    Inspector getInspectorByTitle( String title );

    List<Inspector> getInspectors();

    Inspector getCurrentInspector();

    void setCurrentInspector( String title );

    void activate( Inspector inspector );

    void deactivate();

    JComponent getComponent();

    void setContentComponent( JComponent component );

    float getDefaultDividerLocation();

    void setDefaultDividerLocation( float location );

    int getDividerLocation();

    void setDividerLocation( int location );

    void setResetDividerLocation();

    double getResizeWeight();

    void setResizeWeight( double resizeWeight );

    void setInspectorsVisible( boolean visible );

    void setInspectorVisible( Inspector inspector, boolean visible );

    void setToolbarVisible( boolean visible );

    void release();
}
