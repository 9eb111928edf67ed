/*
 * Adds a count assertion for the selected outline node. A JSON node's path has every numeric index
 * replaced with a wildcard, so the count covers all matching array elements. An XML node's DOM
 * node becomes an XPath wrapped in count(...). For JSON content the base class uses the "JsonPath
 * Count" assertion id.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

public class AddXPathCountAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathCountAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Count", assertable, outlineEditor);
    }

    @Override
    protected String createXPath(OutlineTreeNode treeNode) {
    	if ( treeNode instanceof JsonTreeNode ) {
    		String jsonPath = ((JsonTreeNode)treeNode).getJsonPath();
    		// Each bracketed run of digits becomes [*]; for example $.items[2].tags[0] turns into
    		// $.items[*].tags[*].
    		jsonPath = jsonPath.replaceAll( "\\[\\d+\\]", "\\[\\*\\]" );
    		return jsonPath;
    	}
    	else {
    		// Any node that is not a JsonTreeNode is treated as XML; another outline node type
    		// would fail this cast.
    		XmlTreeNode xmlTreeNode = (XmlTreeNode) treeNode;
    		// The modifier supplies the prefix "count( " and the suffix ")", giving an expression
    		// of the form count( path).
    		return XmlUtils.createXPath(xmlTreeNode.getDomNode(), true, false, new DefaultXPathModifier("count( ", ")") );
    	}
    }

    @Override
    protected String getJsonPathAssertionId() {
    	return "JsonPath Count";
    }
    
    @Override
    protected String createName(OutlineTreeNode treeNode) {
        return "Check count of [" + treeNode.getNodeName() + "]";
    }
}
