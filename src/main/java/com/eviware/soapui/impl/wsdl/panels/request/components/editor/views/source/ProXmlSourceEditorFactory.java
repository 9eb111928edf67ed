/*
 * Chooses which XML source editor view to create for request and response editors. When license
 * data is missing or expired, or the model item is neither a WsdlRequest nor a WsdlMockResponse,
 * it defers to the inherited factory. Otherwise it returns a view with a preview corner on its
 * scroll pane. WsdlRequest items get the dedicated request or response view classes, and mock
 * responses get anonymous subclasses of the inherited mock editors.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.RequestEditorViewFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.ResponseEditorViewFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.ProUISupport;

public class ProXmlSourceEditorFactory extends XmlSourceEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
   public ProXmlSourceEditorFactory()
   {
   }

   public XmlEditorView createEditorView( XmlEditor xmlEditor )
   {
      // Builds a response-style source view with a null model item, whatever editor it is given.
      return new ProResponseXmlSourceEditorView( xmlEditor, null );
   }

   public String getViewId()
   {
      return "Source";
   }

   public XmlEditorView createRequestEditorView( XmlEditor xmlEditor, ModelItem modelItem )
   {
      // The null test comes first so isExpired is never called on absent license data, and either
      // case falls back to the plain inherited view.
      if( ( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ) )
         return super.createRequestEditorView( xmlEditor, modelItem );

      if( modelItem instanceof WsdlRequest )
      {
         return new ProRequestXmlSourceEditorView( xmlEditor, ( WsdlRequest )modelItem );
      }
      else if( modelItem instanceof WsdlMockResponse )
      {
         // Mock responses reuse the inherited mock request editor and add the preview corner after
         // its own UI build.
         return new WsdlMockRequestXmlSourceEditor( xmlEditor, ( WsdlMockResponse )modelItem )
         {
            protected void buildUI()
            {
               super.buildUI();
               ProUISupport.addPreviewCorner( getEditorScrollPane(), true );
            }
         };
      }
      else
      {
         return super.createRequestEditorView( xmlEditor, modelItem );
      }
   }

   public XmlEditorView createResponseEditorView( XmlEditor xmlEditor, ModelItem modelItem )
   {
      // Uses the same license fallback as for requests, applied to response views.
      if( ( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() ) )
         return super.createResponseEditorView( xmlEditor, modelItem );

      if( modelItem instanceof WsdlRequest )
      {
         return new ProResponseXmlSourceEditorView( xmlEditor, ( WsdlRequest )modelItem );
      }
      else if( modelItem instanceof WsdlMockResponse )
      {
         return new WsdlMockResponseXmlSourceEditor( xmlEditor, ( WsdlMockResponse )modelItem )
         {
            protected void buildUI()
            {
               super.buildUI();
               ProUISupport.addPreviewCorner( getEditorScrollPane(), true );
            }
         };
      }
      else
      {
         return super.createResponseEditorView( xmlEditor, modelItem );
      }
   }
}
