// Stand-in for the host framework's submit listener: written from this project's callers.
package com.eviware.soapui.model.iface;

public interface SubmitListener
{
    boolean beforeSubmit( Submit submit, SubmitContext context );

    void afterSubmit( Submit submit, SubmitContext context );
}
