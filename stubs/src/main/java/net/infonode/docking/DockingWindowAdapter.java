// Stand-in for the docking kit's empty window listener.
package net.infonode.docking;

public class DockingWindowAdapter implements DockingWindowListener {
    public void viewFocusChanged(View previouslyFocusedView, View focusedView) {
    }

    public void windowClosing(DockingWindow window) throws OperationAbortedException {
    }

    public void windowClosed(DockingWindow window) {
    }
}
