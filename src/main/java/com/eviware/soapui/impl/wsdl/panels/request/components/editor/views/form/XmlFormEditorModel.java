package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.PropertyChangeNotifier;
import com.eviware.soapui.support.action.swing.ActionList;

import java.io.File;

public interface XmlFormEditorModel extends PropertyChangeNotifier
{
	/**
	 * The toString texts are what gets stored in settings, and forString maps them back. Changing
	 * a text without updating forString makes stored values read as ALL.
	 */
	public enum ViewType
	{
		ALL
		{
			public final String toString()
			{
				return "All";
			}
		},
		DATA
		{
			public final String toString()
			{
				return "Data";
			}
		},
		MANDATORY
		{
			public final String toString()
			{
				return "Mandatory";
			}
		},
		MANDATORY_AND_DATA
		{
			public final String toString()
			{
				return "Mandatory and Data";
			}
		},
		OVERVIEW
		{
			public final String toString()
			{
				return "Overview";
			}
		};

		/**
		 * Takes any object and matches exact, case-sensitive text. Null, "All" and any other value
		 * yield ALL.
		 */
		public static ViewType forString( Object text )
		{
			if( "Data".equals( text ) )
				return DATA;
			else if( "Mandatory".equals( text ) )
				return MANDATORY;
			else if( "Mandatory and Data".equals( text ) )
				return MANDATORY_AND_DATA;
			else if( "Overview".equals( text ) )
				return OVERVIEW;
			else
				return ALL;
		}
	};

	/**
	 * Built from Class.toString, so the names start with "interface ", e.g. "interface
	 * com.eviware...XmlFormEditorModel@viewtype".
	 */
	public static final String OPERATION = XmlFormEditorModel.class + "@operation";
	public static final String VIEWTYPE = XmlFormEditorModel.class + "@viewtype";

	/**
	 * Return the message parts of the model ie request, response etc.
	 * 
	 * @return
	 */
	public MessagePart[] getMessageParts();

	/**
	 * Return the operation if any.
	 * 
	 * @return
	 */
	public WsdlOperation getOperation();

	/**
	 * Allow the panel to find attachments based on part name.
	 * 
	 * @param name
	 *           is the name of the WsdlRequestPart/WsdlResponsePart
	 * @return
	 */
	public Attachment[] getAttachmentsForPart( String name );

	/**
	 * Remove the attachment on the model.
	 * 
	 * @param attachment
	 */
	public void removeAttachment( Attachment attachment );

	/**
	 * Attach file.
	 * 
	 * @param file
	 *           the file
	 * @param createLink
	 *           the create link
	 * @return the attachment
	 */
	public Attachment attachFile( File file, boolean createLink );

	public void setMtomEnabled( boolean enable );

	/**
	 * Implementations keep the given view so their actions can act on it.
	 */
	public ActionList getActions( XmlFormEditorView xmlFormEditorView );

	public ViewType getViewType();

	public void setViewType( ViewType viewType );

}
