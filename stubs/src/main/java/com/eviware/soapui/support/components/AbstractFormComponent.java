// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.JPanel;

/** A form component with a text value, read and set by SimpleForm. */
public abstract class AbstractFormComponent extends JPanel
{
    public abstract String getValue();

    public abstract void setValue( String value );
}
