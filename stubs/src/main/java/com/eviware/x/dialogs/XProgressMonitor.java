// Stand-in for the host framework's dialogs toolkit: written from this project's callers.
package com.eviware.x.dialogs;

public interface XProgressMonitor
{
    void setProgress( int value, String string );
}
