/*
 * Builds a text outline of a body tree by recursion, writing each node as name{children} in the
 * sets' sorted order, and then hashes that text. The request and signature versions walk different
 * node types but write the same format.
 */
package com.eviware.soapui.model.conditionalMatching.services;

import java.math.BigInteger;
import java.util.Optional;
import java.util.TreeSet;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;

// Hash of a body structure (field names, nested, sorted; array values left out), equal for a
// request and a signature of the same shape, so most non-matching signatures are skipped quickly.
public class ConditionalMatchHashService
{
    public static int countRequestHash( ConditionalMatchRequestTreeModel request )
    {
        StringBuilder builder = new StringBuilder();
        appendRequest( builder, request.getBody().children() );
        // Returns the same kind of String.hashCode value that countSignatureHash wraps in a
        // BigInteger.
        return builder.toString().hashCode();
    }

    public static BigInteger countSignatureHash( Optional<AttributeSortedSignature> signature )
    {
        // A null Optional and an empty one both give null, not the hash of an empty outline.
        if( signature == null || !signature.isPresent() )
            return null;
        StringBuilder builder = new StringBuilder();
        appendSignature( builder, signature.get().getSortedBodyItems() );
        return BigInteger.valueOf( builder.toString().hashCode() );
    }

    private static void appendRequest( StringBuilder builder, TreeSet<ConditionalMatchRequestBodyNodeModel> items )
    {
        for( ConditionalMatchRequestBodyNodeModel item : items )
        {
            // Skips simple array values, so a field ids holding [1, 2] writes ids{}, the same as
            // an empty array. An array of objects such as [{a: 1}] writes ids{[0]{a{}}}.
            if( !item.isNotArraySimpleItem() )
                continue;
            builder.append( item.name() ).append( '{' );
            appendRequest( builder, item.children() );
            builder.append( '}' );
        }
    }

    private static void appendSignature( StringBuilder builder, TreeSet<AttributeSortedBodyItem> items )
    {
        for( AttributeSortedBodyItem item : items )
        {
            builder.append( item.getName() ).append( '{' );
            appendSignature( builder, item.getChildren() );
            builder.append( '}' );
        }
    }
}
