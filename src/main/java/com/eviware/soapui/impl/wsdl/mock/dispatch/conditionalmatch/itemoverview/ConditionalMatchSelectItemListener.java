package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

/**
 * Told when an editor starts looking up an item's links and when the overview is ready.
 */
public interface ConditionalMatchSelectItemListener
{
    void onProceedingsHaveBegun( ItemOverviewType itemOverviewType );

    void onItemSelected( ItemOverview overview );
}
