// Stand-in for the host framework's Swing dialogs: written from this project's callers.
package com.eviware.x.impl.swing;

public enum ButtonType
{
    OK( "OK" ), CANCEL( "Cancel" ), YES( "Yes" ), NO( "No" ), ALL( "Yes to all" );

    private final String label;

    ButtonType( String label )
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }
}
