// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import java.util.LinkedList;

public class TreePathUtils
{
    /** The path from the root down to the node. */
    public static TreePath getPath( TreeNode node )
    {
        LinkedList<Object> path = new LinkedList<Object>();
        for( TreeNode n = node; n != null; n = n.getParent() )
            path.addFirst( n );
        return new TreePath( path.toArray() );
    }
}
