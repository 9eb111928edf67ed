// Stand-in for the host framework's dialogs toolkit: written from this project's callers.
package com.eviware.x.dialogs;

public interface XProgressDialog
{
    void run( Worker worker );

    void setVisible( boolean visible );

    void setDeterminate();
}
