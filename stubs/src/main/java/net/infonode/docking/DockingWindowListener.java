// Stand-in for the docking kit's window listener.
package net.infonode.docking;

public interface DockingWindowListener {
    void viewFocusChanged(View previouslyFocusedView, View focusedView);

    void windowClosing(DockingWindow window) throws OperationAbortedException;

    void windowClosed(DockingWindow window);
}
