// Stand-in for the host framework's factory of attachments inspectors: written from this project's
// callers.
package com.eviware.soapui.support.editor.inspectors.attachments;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.inspectors.attachment.ResponseAttachmentsContainer;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlInspector;

public class AttachmentsInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
    public static final String INSPECTOR_ID = "Attachments";

    public String getInspectorId()
    {
        return INSPECTOR_ID;
    }

    @SuppressWarnings( "rawtypes" )
    public EditorInspector<?> createRequestInspector( Editor editor, ModelItem modelItem )
    {
        return createRequestInspector( ( XmlEditor )editor, modelItem );
    }

    @SuppressWarnings( "rawtypes" )
    public EditorInspector<?> createResponseInspector( Editor editor, ModelItem modelItem )
    {
        return createResponseInspector( ( XmlEditor )editor, modelItem );
    }

    public XmlInspector createRequestInspector( XmlEditor editor, ModelItem modelItem )
    {
        return modelItem instanceof AttachmentContainer ? new AttachmentsInspector( ( AttachmentContainer )modelItem )
                : null;
    }

    public XmlInspector createResponseInspector( XmlEditor editor, ModelItem modelItem )
    {
        return modelItem instanceof AbstractHttpRequest ? new AttachmentsInspector( new ResponseAttachmentsContainer(
                ( AbstractHttpRequest<?> )modelItem ) ) : null;
    }
}
