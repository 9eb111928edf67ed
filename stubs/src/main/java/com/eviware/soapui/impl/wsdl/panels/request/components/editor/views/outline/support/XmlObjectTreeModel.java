// Stand-in for the host framework's XML tree-table model (older editor package): written from this project's
// callers. The model, its XmlTreeNode and XmlTreeTableModelEvent are those of the current editor package.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlObject;

public class XmlObjectTreeModel extends com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel
{
    // starts with an empty document; the tree sets its XML later
    public XmlObjectTreeModel( SchemaTypeSystem schemaTypeSystem )
    {
        super( schemaTypeSystem, XmlObject.Factory.newInstance() );
    }
}
