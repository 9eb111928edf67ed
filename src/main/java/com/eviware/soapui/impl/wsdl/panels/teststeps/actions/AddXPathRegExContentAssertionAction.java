/*
 * Adds a regular-expression content assertion for the selected node. createXPath asks the user for
 * a pattern. A null pattern yields the node's plain JSONPath or XPath. Otherwise the pattern is
 * folded into the path: a JSONPath gets "##matches##" and the pattern appended, and an XPath is
 * wrapped in matches( path, 'pattern' ).
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

public class AddXPathRegExContentAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathRegExContentAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Content matching RegEx", assertable, outlineEditor);
    }

    @Override
    protected String createXPath(OutlineTreeNode treeNode) {
        // The prompt title reflects whether the node is JSON or XML.
        String pattern = UISupport.prompt("Specify regular expression to match",
                (treeNode instanceof JsonTreeNode ? "Add JSONPath Assertion" : "Add XPath Assertion"), (String) null);
        // With a null pattern the assertion is still created, using the unmodified path.
        if (pattern == null) {
        	if ( treeNode instanceof JsonTreeNode ) {
                return ((JsonTreeNode)treeNode).getJsonPath();
        	}
        	else {
	            // Every node that is not a JsonTreeNode is treated as XML here and below; another
	            // type would fail the cast.
	            XmlTreeNode xmlTreeNode = (XmlTreeNode) treeNode;
	                return XmlUtils.createXPath(xmlTreeNode.getDomNode(), false, true, null);
        	}
        } else {
        	if ( treeNode instanceof JsonTreeNode ) {
        		String jsonPath = ((JsonTreeNode) treeNode).getJsonPath();
        		// For example, $.name with pattern ab.* becomes $.name##matches##ab.*.
        		jsonPath += "##matches##" + pattern;
        		return jsonPath;
        	}
        	else {
	            XmlTreeNode xmlTreeNode = (XmlTreeNode) treeNode;
	           
	            // The pattern is placed inside single quotes as entered; for ab.* the result has
	            // the form matches( path, 'ab.*' ).
	            return XmlUtils.createXPath(xmlTreeNode.getDomNode(), false, true, new DefaultXPathModifier("matches( ", ", '" + pattern + "' )"));
	            
        	}
        }
    }

    @Override
    protected String getJsonPathAssertionId() {
        // Used by the base class in place of "XPath Match" when the content is JSON.
        return "JsonPath RegEx Match";
    }

    @Override
    protected String createName(OutlineTreeNode treeNode) {
        return "Match content of [" + treeNode.getNodeName() + "] using RegEx";
    }
}
