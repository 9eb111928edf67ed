/*
 * Adds a button to the mock response step's query-match toolbar that picks the query XPath from a
 * tree of nodes. The button's action needs sample XML. It uses the last mock request received, or
 * a freshly generated request for the operation when there is none. It checks that the content
 * parses, opens the node path dialog and stores the chosen expression as the query. When the
 * content came from a received request and the user confirms, it also copies the value the XPath
 * selects into the match field.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProWsdlMockResponseStepDesktopPanel extends WsdlMockResponseStepDesktopPanel {

    public ProWsdlMockResponseStepDesktopPanel(WsdlMockResponseTestStep testStep) {
        super(testStep);
    }

    @Override
    protected JXToolBar buildQueryMatchToolbar() {
        JXToolBar toolbar = super.buildQueryMatchToolbar();
        // The unrelated gap keeps the added button visually apart from the buttons the parent
        // toolbar already holds.
        toolbar.addUnrelatedGap();
        toolbar.addFixed(UISupport.createToolbarButton(new SelectQueryXPathAction()));
        return toolbar;
    }

    private class SelectQueryXPathAction extends AbstractAction {

        public SelectQueryXPathAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Prompts to select the query XPath expression");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Either a missing result or a result without a mock request falls back to
            // createRequest(true), so the dialog always gets some content.
            String content = getModelItem().getLastResult() == null || getModelItem().getLastResult().getMockRequest() == null ?
                    getModelItem().getOperation().createRequest(true) : getModelItem().getLastResult().getMockRequest().getRequestContent();

            try {
                // The parsed object is discarded; this call only makes malformed content throw
                // into the catch block before the dialog is opened.
                XmlUtils.createXmlObject(content);
                String xpath = NodePathSelectDialog.selectNodePath("Select Source XPath", "Select XPath expression for Query", content, getModelItem().getQuery(), PathLanguage.XPATH);
                // A null path leaves the query unchanged.
                if (xpath != null) {
                    getModelItem().setQuery(xpath);
                    // Repeats the check from the content choice, so the match is offered only when
                    // the content is a received request rather than the generated fallback.
                    if (getModelItem().getLastResult() != null && getModelItem().getLastResult().getMockRequest() != null && UISupport
                            .confirm("Select matching value from request into Match?", "Set XPath")) {
                        getModelItem().setMatch(XmlUtils.getXPathValue(content, xpath));
                    }
                }
            } catch (Exception e1) {
                // Every exception in the block ends here, whether it comes from parsing, the
                // dialog or evaluating the XPath, and the message includes the content used.
                UISupport.showErrorMessage("Failed to select XPath for source property value [" + content + "]");
            }
        }
    }
}
