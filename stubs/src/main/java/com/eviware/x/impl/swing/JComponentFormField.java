// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A form field holding any component, set with setProperty( "component", ... ); it has no value of its own. */
public class JComponentFormField extends AbstractSwingXFormField<JPanel>
{
    public JComponentFormField()
    {
        super( new JPanel( new BorderLayout() ) );
    }

    public String getValue()
    {
        return null;
    }

    public void setValue( String value )
    {
    }
}
