package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

/**
 * Told when the conditional match model was changed by an editor.
 */
public interface ConditionalMatchModelChangedListener
{
    void onModelChanged();
}
