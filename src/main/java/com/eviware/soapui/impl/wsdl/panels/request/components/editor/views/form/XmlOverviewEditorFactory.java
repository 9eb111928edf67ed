/*
 * Provides an "Overview" view for response and request editors by reusing XmlFormEditorView with a
 * model fixed to OVERVIEW, which gives the view the title "Report" and no view type selector.
 * createResponseEditorView wraps a WsdlRequest so the form shows its response parts and the
 * response attachments, and createRequestEditorView wraps a WsdlMockResponse so the form shows the
 * operation's request parts and the attachments of the mock request it received. Any other model
 * item gets null. Both models are read-only: attachFile returns null, while removeAttachment,
 * setMtomEnabled and setViewType do nothing. Neither model calls its PropertyChangeSupport to fire
 * an event.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.RequestEditorViewFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.ResponseEditorViewFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XmlOverviewEditorFactory implements ResponseEditorViewFactory, RequestEditorViewFactory
{
	public static final String VIEW_ID = "Overview";

	public String getViewId()
	{
		return VIEW_ID;
	}

	public XmlEditorView createResponseEditorView( XmlEditor xmlEditor, ModelItem modelItem )
	{
		// Only WsdlRequest items get this view; for any other item the factory returns null.
		return modelItem instanceof WsdlRequest ? new XmlFormEditorView( new WsdlResponseXmlFormEditorModel(
				( WsdlRequest )modelItem ), xmlEditor ) : null;
	}

	private static class WsdlResponseXmlFormEditorModel implements XmlFormEditorModel
	{

		private final WsdlRequest request;
		private final PropertyChangeSupport propertyChangeSupport;
		private ActionList actions;

		public WsdlResponseXmlFormEditorModel( WsdlRequest request )
		{
			this.request = request;
			this.propertyChangeSupport = new PropertyChangeSupport( this );
			this.actions = new DefaultActionList();
		}

		public Attachment attachFile( File file, boolean cache )
		{
			return null;
		}

		public Attachment[] getAttachmentsForPart( String name )
		{
			// Before any response exists, an empty array is returned instead of reading
			// attachments.
			return request.getResponse() == null ? new Attachment[0] : request.getResponse().getAttachmentsForPart( name );
		}

		public WsdlOperation getOperation()
		{
			return request.getOperation();
		}

		public MessagePart[] getMessageParts()
		{
			// The request's response parts, so the form lays out the message the response holds.
			return request.getResponseParts();
		}

		public void removeAttachment( Attachment attachment )
		{
		}

		public void setMtomEnabled( boolean enabled )
		{
		}

		public void addPropertyChangeListener( String name, PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( name, listener );
		}

		public void addPropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( String name, PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( name, listener );
		}

		public ActionList getActions( XmlFormEditorView xmlFormEditorView )
		{
			return actions;
		}

		/**
		 * Fixed OVERVIEW type; calls to setViewType below are ignored, so the view cannot switch
		 * modes.
		 */
		public ViewType getViewType()
		{
			return ViewType.OVERVIEW;
		}

		public void setViewType( ViewType viewType )
		{
		}
	}

	public XmlEditorView createRequestEditorView( XmlEditor xmlEditor, ModelItem modelItem )
	{
		// On the request side, only mock responses get this view, showing the request the mock
		// received.
		return modelItem instanceof WsdlMockResponse ? new XmlFormEditorView( new WsdlMockResponseXmlFormEditorModel(
				( WsdlMockResponse )modelItem ), xmlEditor ) : null;
	}

	private static class WsdlMockResponseXmlFormEditorModel implements XmlFormEditorModel
	{

		private final WsdlMockResponse mockResponse;
		private final PropertyChangeSupport propertyChangeSupport;
		private ActionList actions;

		public WsdlMockResponseXmlFormEditorModel( WsdlMockResponse mockResponse )
		{
			this.mockResponse = mockResponse;
			this.propertyChangeSupport = new PropertyChangeSupport( this );
			this.actions = new DefaultActionList();
		}

		public Attachment attachFile( File file, boolean cache )
		{
			return null;
		}

		public Attachment[] getAttachmentsForPart( String name )
		{
			// The parts shown are those of the incoming mock request, so its attachments are listed.
			List<Attachment> result = new ArrayList<Attachment>();
			// With no mock result yet the array is empty; otherwise part names are matched
			// exactly, so for name "file" and attachments on parts "file", "file" and "img", two
			// are returned.
			if( mockResponse.getMockResult() != null )
				for( Attachment attachment : mockResponse.getMockResult().getMockRequest().getRequestAttachments() )
					if( name.equals( attachment.getPart() ) )
						result.add( attachment );
			return result.toArray( new Attachment[result.size()] );
		}

		public WsdlOperation getOperation()
		{
			return mockResponse.getMockOperation().getOperation();
		}

		public MessagePart[] getMessageParts()
		{
			// The operation's default request parts, matching the incoming request whose
			// attachments are listed above.
			return mockResponse.getMockOperation().getOperation().getDefaultRequestParts();
		}

		public void removeAttachment( Attachment attachment )
		{
		}

		public void setMtomEnabled( boolean enabled )
		{
		}

		public void addPropertyChangeListener( String name, PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( name, listener );
		}

		public void addPropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( String name, PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( name, listener );
		}

		public ActionList getActions( XmlFormEditorView xmlFormEditorView )
		{
			return actions;
		}

		public ViewType getViewType()
		{
			// Fixed OVERVIEW type, as in the response model, so this view also shows as "Report".
			return ViewType.OVERVIEW;
		}

		public void setViewType( ViewType viewType )
		{
		}
	}
}
