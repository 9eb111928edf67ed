// Stand-in for the host framework's dialogs toolkit: written from this project's callers.
package com.eviware.x.dialogs;

public interface Worker
{
    Object construct( XProgressMonitor monitor );

    void finished();

    boolean onCancel();

    abstract class WorkerAdapter implements Worker
    {
        public void finished()
        {
        }

        public boolean onCancel()
        {
            return false;
        }
    }
}
