/*
 * Pairs an old WsdlOperation with a new BindingOperation through the shared OperationPairs:
 * canDrop decides whether a drop is allowed, drop records the pairing, and getDropInfo describes
 * it. The drop action and drop zone arguments are ignored. drop does not call canDrop, connects
 * unconditionally and always returns true.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd;

import javax.wsdl.BindingOperation;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.OperationPairs;

/**
 * Pairs an old operation dropped onto a new binding operation.
 */
public class OperationDropHandler
{
    private final OperationPairs pairs;

    public OperationDropHandler( OperationPairs pairs )
    {
        this.pairs = pairs;
    }

    public boolean canDrop( WsdlOperation source, BindingOperation target, int dropAction, int dropZone )
    {
        // The destination is compared by identity. If source A is already paired with B, dropping
        // A on B is refused, while dropping A on C is allowed.
        return source != null && target != null && pairs.getDestination( source ) != target;
    }

    public boolean drop( WsdlOperation source, BindingOperation target, int dropAction, int dropZone )
    {
        pairs.connect( source, target );
        return true;
    }

    public String getDropInfo( WsdlOperation source, BindingOperation target, int dropAction, int dropZone )
    {
        // Both arguments must be non-null here, giving for example "Map [getQuote] to
        // [getQuoteV2]".
        return "Map [" + source.getName() + "] to [" + target.getName() + "]";
    }
}
