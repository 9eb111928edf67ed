/*
 * Supplies the "Form" view for the XML editor. It wraps a WSDL request, a mock response, or the
 * mock response behind a mock response test step in a form model that the form view reads from and
 * writes to. Both models forward message parts, attachments and MTOM to the wrapped item. Each
 * keeps its chosen view type in that item's settings and announces changes through its own
 * property change support. The view must call getActions before its validate action runs, because
 * that call is what gives the model its view. For any other model item, both create methods return
 * null, so no form view is offered.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.RequestEditorViewFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.ResponseEditorViewFactory;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class XmlFormEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
	/**
	 * Identifier under which both the request and response registries find this view.
	 */
	public static final String VIEW_ID = "Form";

	public String getViewId()
	{
		return VIEW_ID;
	}

	public XmlEditorView createRequestEditorView( XmlEditor xmlEditor, ModelItem modelItem )
	{
		// Only WSDL requests get a form on the request side; null tells the caller there is no
		// form view for this item.
		if( modelItem instanceof WsdlRequest )
			return new XmlFormEditorView(
					new WsdlRequestXmlFormEditorModel( ( WsdlRequest )modelItem ), xmlEditor );
		return null;
	}

	/**
	 * Adapter from a WSDL request to the form model: data calls go to the request, while view type
	 * and actions live here.
	 */
	private static class WsdlRequestXmlFormEditorModel implements XmlFormEditorModel
	{
		/**
		 * Key for the view type in the request's own settings, so the choice is kept per request.
		 */
		private static final String VIEW_TYPE_KEY = WsdlRequestXmlFormEditorModel.class.getSimpleName() + "@viewType";
		private final WsdlRequest request;
		private final PropertyChangeSupport propertyChangeSupport;
		private XmlFormEditorView formEditorView;
		private ActionList actionList;

		public WsdlRequestXmlFormEditorModel( WsdlRequest request )
		{
			this.request = request;
			this.propertyChangeSupport = new PropertyChangeSupport( this );
			actionList = new DefaultActionList();

			actionList.addAction( new ValidateFormEditorAction() );
			actionList.addAction( new ClearFormEditorAction() );
		}

		public Attachment attachFile( File attachmentFile, boolean removeFile )
		{
			try
			{
				return request.attachFile( attachmentFile, removeFile );
			}
			catch( java.io.IOException e )
			{
				// The model interface declares no checked exceptions, so an I/O failure while
				// attaching is rethrown unchecked.
				throw new java.io.UncheckedIOException( e );
			}
		}

		public Attachment[] getAttachmentsForPart( String partName )
		{
			return request.getAttachmentsForPart( partName );
		}

		public WsdlOperation getOperation()
		{
			return request.getOperation();
		}

		public MessagePart[] getMessageParts()
		{
			return request.getRequestParts();
		}

		public void removeAttachment( Attachment attachment )
		{
			request.removeAttachment( attachment );
		}

		public void setMtomEnabled( boolean toggleOn )
		{
			request.setMtomEnabled( toggleOn );
		}

		public void addPropertyChangeListener( String property, PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( property, listener );

		}

		public void addPropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( listener );

		}

		public void removePropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( String property, PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( property, listener );

		}

		/**
		 * Besides returning the shared action list, this records the view that the validate action
		 * works on; until it is called that field stays null.
		 */
		public ActionList getActions( XmlFormEditorView view )
		{
			this.formEditorView = view;
			return actionList;
		}

		public class ValidateFormEditorAction extends AbstractAction
		{
			public ValidateFormEditorAction()
			{
				putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/validate_request.gif" ) );
				putValue( Action.SHORT_DESCRIPTION, "Validates the current form values" );
			}

			public void actionPerformed( ActionEvent e )
			{
				// An info message appears only on success; on failure the view's validate call is
				// left to report.
				if( formEditorView.validate() )
				{
					UISupport.showInfoMessage( "Validation OK" );
				}
			}
		}

		public class ClearFormEditorAction extends AbstractAction
		{
			public ClearFormEditorAction()
			{
				putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/create_empty_request.gif" ) );
				putValue( Action.SHORT_DESCRIPTION, "Clears all form values" );
			}

			public void actionPerformed( ActionEvent e )
			{
				if( UISupport.confirm( "Clear request?", "Clear" ) )
				{
					// Clearing replaces the content with a freshly generated request for the same
					// operation. It then resets the view to ALL so that every field of the new
					// empty message is visible.
					String xml = request.getOperation().createRequest( false );
					request.setRequestContent( xml );
					setViewType( ViewType.ALL );

				}

			}
		}

		public ViewType getViewType()
		{
			// A missing or unknown stored string maps to ALL through forString.
			return ViewType.forString( request.getSettings().getString( VIEW_TYPE_KEY, null ) );
		}

		public void setViewType( ViewType viewType )
		{
			// An unchanged value writes nothing and fires no event. Otherwise the old value is
			// read first, the new name is stored, and listeners of VIEWTYPE get old and new. For
			// example, DATA to MANDATORY stores "Mandatory" and fires DATA then MANDATORY.
			if( getViewType() == viewType )
				return;
			else
			{
				ViewType oldValue = getViewType();
				request.getSettings().setString( VIEW_TYPE_KEY, viewType.toString() );
				propertyChangeSupport.firePropertyChange( VIEWTYPE, oldValue, viewType );
			}
		}
	}

	public XmlEditorView createResponseEditorView( XmlEditor xmlEditor, ModelItem modelItem )
	{
		// A mock response is wrapped directly; a mock response test step is unwrapped to its mock
		// response first, so both share one model type.
		if( modelItem instanceof WsdlMockResponse )
			return new XmlFormEditorView( new WsdlMockResponseXmlFormEditorModel(
					( WsdlMockResponse )modelItem ), xmlEditor );
		if( modelItem instanceof WsdlMockResponseTestStep )
			return new XmlFormEditorView( new WsdlMockResponseXmlFormEditorModel(
					( ( WsdlMockResponseTestStep )modelItem ).getMockResponse() ), xmlEditor );
		return null;
	}

	/**
	 * Response-side twin of the request model, backed by a mock response and its mock operation.
	 */
	private static class WsdlMockResponseXmlFormEditorModel implements XmlFormEditorModel
	{
		/**
		 * Built from the request model's class name, so this key is the same string the request
		 * model uses, but it is stored in the mock response's settings.
		 */
		private static final String VIEW_TYPE_KEY = WsdlRequestXmlFormEditorModel.class.getSimpleName() + "@viewType";
		private final WsdlMockResponse response;
		private final PropertyChangeSupport propertyChangeSupport;
		private XmlFormEditorView formEditorView;
		private ActionList actionList;

		public WsdlMockResponseXmlFormEditorModel( WsdlMockResponse response )
		{
			this.response = response;
			this.propertyChangeSupport = new PropertyChangeSupport( this );
			actionList = new DefaultActionList();

			actionList.addAction( new ValidateFormEditorAction() );
			actionList.addAction( new ClearFormEditorAction() );
		}

		public Attachment attachFile( File attachmentFile, boolean removeFile )
		{
			try
			{
				return response.attachFile( attachmentFile, removeFile );
			}
			catch( java.io.IOException e )
			{
				throw new java.io.UncheckedIOException( e );
			}
		}

		public Attachment[] getAttachmentsForPart( String partName )
		{
			return response.getAttachmentsForPart( partName );
		}

		public WsdlOperation getOperation()
		{
			// The WSDL operation is reached through the mock operation, which must be set for this
			// call to succeed.
			return response.getMockOperation().getOperation();
		}

		public MessagePart[] getMessageParts()
		{
			return response.getResponseParts();
		}

		public void removeAttachment( Attachment attachment )
		{
			response.removeAttachment( attachment );
		}

		public void setMtomEnabled( boolean toggleOn )
		{
			response.setMtomEnabled( toggleOn );
		}

		public void addPropertyChangeListener( String property, PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( property, listener );

		}

		public void addPropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( listener );

		}

		public void removePropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( String property, PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( property, listener );

		}

		public ActionList getActions( XmlFormEditorView view )
		{
			// As in the request model, this call is what lets the validate action find its view.
			this.formEditorView = view;
			return actionList;
		}

		public class ValidateFormEditorAction extends AbstractAction
		{
			public ValidateFormEditorAction()
			{
				putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/validate_request.gif" ) );
				putValue( Action.SHORT_DESCRIPTION, "Validates the current form values" );
			}

			public void actionPerformed( ActionEvent e )
			{
				if( formEditorView.validate() )
				{
					UISupport.showInfoMessage( "Validation OK" );
				}
			}
		}

		public class ClearFormEditorAction extends AbstractAction
		{
			public ClearFormEditorAction()
			{
				putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/create_empty_request.gif" ) );
				putValue( Action.SHORT_DESCRIPTION, "Clears all form values" );
			}

			public void actionPerformed( ActionEvent e )
			{
				if( UISupport.confirm( "Clear request?", "Clear" ) )
				{
					// Clearing here generates an empty response for the operation instead of a
					// request, then shows all fields.
					String xml = response.getMockOperation().getOperation().createResponse( false );
					response.setResponseContent( xml );
					setViewType( ViewType.ALL );

				}

			}
		}

		public ViewType getViewType()
		{
			return ViewType.forString( response.getSettings().getString( VIEW_TYPE_KEY, null ) );
		}

		public void setViewType( ViewType viewType )
		{
			// Same change guard and event as the request model, with the value stored in the mock
			// response's settings.
			if( getViewType() == viewType )
				return;
			else
			{
				ViewType oldValue = getViewType();
				response.getSettings().setString( VIEW_TYPE_KEY, viewType.toString() );
				propertyChangeSupport.firePropertyChange( VIEWTYPE, oldValue, viewType );
			}
		}
	}
}
