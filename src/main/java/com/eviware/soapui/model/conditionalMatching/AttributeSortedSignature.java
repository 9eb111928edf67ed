/*
 * Wraps a signature config and, once at construction, copies its headers and body items into
 * sorted sets, so comparisons can walk them in a fixed order whatever order the config holds.
 * Changes made to the config after construction are not reflected in the sets.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.Comparator;
import java.util.TreeSet;

import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;

// A signature with its headers and body items sorted by name, for comparing with a request.
public class AttributeSortedSignature
{
    private final ConditionalMatchSignatureModelConfig signature;
    /**
     * Headers are ordered by name alone, so a later header with the same name as one already added
     * is dropped by the set.
     */
    private final TreeSet<ConditionalMatchSignatureHeaderModelConfig> sortedHeaders = new TreeSet<>(
            Comparator.comparing( ConditionalMatchSignatureHeaderModelConfig::getName ) );
    private final TreeSet<AttributeSortedBodyItem> sortedBodyItems = new TreeSet<>();

    public AttributeSortedSignature( ConditionalMatchSignatureModelConfig signature )
    {
        this.signature = signature;
        sortedHeaders.addAll( signature.getHeaderList() );
        signature.getBodyItemList().forEach( item -> sortedBodyItems.add( new AttributeSortedBodyItem( item ) ) );
    }

    public ConditionalMatchSignatureModelConfig getSignature()
    {
        return signature;
    }

    public TreeSet<ConditionalMatchSignatureHeaderModelConfig> getSortedHeaders()
    {
        return sortedHeaders;
    }

    public TreeSet<AttributeSortedBodyItem> getSortedBodyItems()
    {
        return sortedBodyItems;
    }
}
