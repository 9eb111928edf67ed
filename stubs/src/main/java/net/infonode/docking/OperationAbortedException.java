// Stand-in for the docking kit's signal that a listener refused an operation (such as closing).
package net.infonode.docking;

public class OperationAbortedException extends Exception {
    public OperationAbortedException(String message) {
        super(message);
    }
}
