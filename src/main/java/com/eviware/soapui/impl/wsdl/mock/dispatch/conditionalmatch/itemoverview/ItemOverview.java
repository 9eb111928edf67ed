/*
 * Carries one item's type and name, and the names of what it is linked to, for the overview view
 * to read.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

import java.util.ArrayList;
import java.util.List;

/**
 * What an item of the conditional match editors is linked to: matches, signatures and responses.
 */
public class ItemOverview
{
    private final ItemOverviewType type;
    private final String name;
    private final List<String> matches, signatures, responses;

    public ItemOverview( ItemOverviewType type, String name, List<String> matches, List<String> signatures,
                         List<String> responses )
    {
        this.type = type;
        this.name = name;
        // Null lists become empty ones, so readers can iterate or call isEmpty without null
        // checks. Non-null lists are stored as passed, not copied, so later changes by the caller
        // show through the getters.
        this.matches = matches == null ? new ArrayList<String>() : matches;
        this.signatures = signatures == null ? new ArrayList<String>() : signatures;
        this.responses = responses == null ? new ArrayList<String>() : responses;
    }

    public ItemOverviewType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public List<String> getMatches()
    {
        return matches;
    }

    public List<String> getSignatures()
    {
        return signatures;
    }

    public List<String> getResponses()
    {
        return responses;
    }
}
