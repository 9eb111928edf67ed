package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd;

/**
 * Told when the pairing of old and new operations changes.
 */
public interface OperationListener
{
    void update();
}
