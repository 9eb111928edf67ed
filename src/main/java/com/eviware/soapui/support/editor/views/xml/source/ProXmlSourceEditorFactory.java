/*
 * Supplies the "Source" XML editor views for requests and responses, choosing richer views when
 * license data is present and not expired. Requests get a request source view only when the model
 * item is a WsdlRequest. Responses get a response view for WsdlRequest or a mock-response editor
 * with property-expansion popups for WsdlMockResponse. Every other case, and any case without a
 * valid license, falls back to the base XmlSourceEditorViewFactory.
 */
package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlEditorView;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

public class ProXmlSourceEditorFactory extends XmlSourceEditorViewFactory implements RequestEditorViewFactory,
        ResponseEditorViewFactory {
    public XmlEditorView createEditorView(XmlEditor editor) {
        // No model item is passed, so the view is built with a null request.
        return new ProResponseXmlSourceEditorView(editor, null);
    }

    public String getViewId() {
        return "Source";
    }

    @Override
    public EditorView<?> createRequestEditorView(Editor<?> editor, ModelItem modelItem) {
        // Both conditions must hold; without license data or with an expired license, the base
        // view is used even for a WsdlRequest.
        if (SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired()) {
            if (modelItem instanceof WsdlRequest) {
                return new ProRequestXmlSourceEditorView((XmlEditor) editor, (WsdlRequest) modelItem);
            }
        }

        // Reached for non-WsdlRequest items or an invalid license.
        return super.createRequestEditorView(editor, modelItem);
    }

    @Override
    public EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem) {
        if (SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired()) {
            if (modelItem instanceof WsdlRequest) {
                return new ProResponseXmlSourceEditorView((XmlEditor) editor, WsdlRequest.class.cast(modelItem));
            } else if (modelItem instanceof WsdlMockResponse) {
                // The anonymous subclass hooks into buildUI so that the popup is attached only
                // after the base class has created the input area.
                return new WsdlMockResponseXmlSourceEditor((XmlEditor) editor, (WsdlMockResponse) modelItem) {
                    @Override
                    protected void buildUI() {
                        super.buildUI();
                        // Enables the property-expansion popup on the text area, using the mock
                        // response for expansion context.
                        PropertyExpansionPopupListener.enable(getInputArea(), getMockResponse());
                    }

                };
            }
        }

        // Covers unlicensed cases and model items of any other type.
        return super.createResponseEditorView(editor, modelItem);
    }
}
