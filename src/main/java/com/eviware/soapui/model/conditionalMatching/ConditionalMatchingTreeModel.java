/*
 * Holds a condition tree and caches a duplicate-name check. containsDuplicates reports the result
 * of the last evaluateForDuplicates call and is false until that method is first called, so edits
 * made after the call are not reflected.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Tree of match conditions under an unnamed root; notes whether any node has two children of one name.
public class ConditionalMatchingTreeModel
{
    private final ConditionalMatchingNodeModel root = ConditionalMatchingNodeModel.createRoot();
    private boolean containsDuplicates;

    public ConditionalMatchingNodeModel getRoot()
    {
        return root;
    }

    public void evaluateForDuplicates()
    {
        containsDuplicates = hasDuplicates( root.getChildren() );
    }

    public boolean containsDuplicates()
    {
        return containsDuplicates;
    }

    /**
     * Checks names among siblings only, depth first, so the same name at two levels, as in a/a, is
     * not a duplicate.
     */
    private static boolean hasDuplicates( List<ConditionalMatchingNodeModel> nodes )
    {
        Set<String> names = new HashSet<>();
        for( ConditionalMatchingNodeModel node : nodes )
            if( !names.add( node.getName() ) || hasDuplicates( node.getChildren() ) )
                return true;
        return false;
    }
}
