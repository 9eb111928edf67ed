/*
 * Overview view for HTTP response documents that shows their content as plain XML: a null SOAP
 * version turns off fault and header/body handling, and a null message property turns off dragging
 * values out.
 */
package com.eviware.soapui.support.editor.views.xml.overview;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class RestRequestXmlOverviewEditor extends AbstractXmlOverviewEditorView<AbstractHttpXmlRequestDesktopPanel.HttpResponseDocument> {

    public RestRequestXmlOverviewEditor(AbstractHttpRequest<?> request, XmlEditor<AbstractHttpXmlRequestDesktopPanel.HttpResponseDocument> editor) {
        super(editor);
    }

    @Override
    protected SoapVersion getSoapVersion() {
        return null;
    }

    @Override
    protected TestProperty getMessageProperty() {
        return null;
    }
}
