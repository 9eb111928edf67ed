// Stand-in for the host framework's XML tree-table model (older editor package): written from this project's
// callers. The model and its XmlTreeNode are those of the current editor package.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support;

import javax.swing.tree.TreePath;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;

public class XmlObjectTreeModel extends com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel
{
    // starts with an empty document; the tree sets its XML later
    public XmlObjectTreeModel( SchemaTypeSystem schemaTypeSystem )
    {
        super( schemaTypeSystem, XmlObject.Factory.newInstance() );
    }

    // the path of the last node (in document order) that starts at or before the given line and column
    public TreePath findXmlTreeNode( int line, int column )
    {
        XmlTreeNode found = find( getRootNode(), line, column, null );
        return found == null ? null : found.getTreePath();
    }

    private XmlTreeNode find( XmlTreeNode node, int line, int column, XmlTreeNode found )
    {
        if( node == null )
            return found;
        XmlLineNumber ln = node.getNodeLineNumber();
        if( ln != null && ( ln.getLine() < line || ln.getLine() == line && ln.getColumn() <= column ) )
            found = node;
        for( int c = 0; c < node.getChildCount(); c++ )
            found = find( node.getChild( c ), line, column, found );
        return found;
    }
}
