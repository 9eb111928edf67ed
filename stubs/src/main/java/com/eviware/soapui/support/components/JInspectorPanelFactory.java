// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/** Creates inspector panels of the class set in inspectorPanelClass. */
public class JInspectorPanelFactory
{
    public static Class<? extends JInspectorPanel> inspectorPanelClass = JInspectorPanelImplPro.class;

    public static JInspectorPanel build( JComponent contentComponent )
    {
        return build( contentComponent, SwingConstants.BOTTOM );
    }

    public static JInspectorPanel build( JComponent contentComponent, int tabPlacement )
    {
        try
        {
            return inspectorPanelClass.getConstructor( JComponent.class, int.class ).newInstance( contentComponent,
                    tabPlacement );
        }
        catch( ReflectiveOperationException e )
        {
            throw new IllegalStateException( "Cannot create inspector panel " + inspectorPanelClass, e );
        }
    }

    /** The inspector panel of a request editor: inspectors below the content. */
    public static JInspectorPanel buildRequestInspectorPanel( JComponent contentComponent, String name )
    {
        return build( contentComponent, SwingConstants.BOTTOM );
    }
}
