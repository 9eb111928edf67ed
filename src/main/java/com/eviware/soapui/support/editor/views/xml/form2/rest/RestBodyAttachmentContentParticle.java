/*
 * Exposes the files attached to a REST request as a multi-value form field for one representation,
 * counting only attachments whose content type exactly equals that representation's media type. An
 * index into the values is a position in that filtered list, in the request's attachment order.
 * Values are added by attaching the file at a given path and removed by detaching the attachment
 * at the filtered index.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.types.StringList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;

public class RestBodyAttachmentContentParticle extends AbstractFormEditorParticle implements
		MultipleContentEditorParticle
{
	private RestRequestInterface request;
	private RestRepresentation representation;

	public RestBodyAttachmentContentParticle( RestRequestInterface request, RestRepresentation representation,
			FormEditorParticle parent )
	{
		super( "Files", representation.getDescription(), parent, FormEditorParticle.Type.CONTENT );

		this.request = request;
		this.representation = representation;
	}

	/**
	 * Values are reported as base64 binary content, matching file bodies.
	 */
	@Override
	public SchemaType getSchemaType()
	{
		return XmlBase64Binary.type;
	}

	@Override
	public boolean isRequired()
	{
		return true;
	}

	@Override
	public boolean isAttribute()
	{
		return false;
	}

	@Override
	public String[] getOptions()
	{
		return new String[0];
	}

	@Override
	public String[] getValues()
	{
		StringList result = new StringList();
		for( Attachment attachment : request.getAttachments() )
		{
			// The match is an exact string comparison, so a media type with parameters, such as a
			// charset suffix, does not match the bare type.
			if( attachment.getContentType().equals( representation.getMediaType() ) )
				result.add( attachment.getName() );
		}

		return result.toStringArray();
	}

	@Override
	public int getValueCount()
	{
		int result = 0;

		for( Attachment attachment : request.getAttachments() )
		{
			if( attachment.getContentType().equals( representation.getMediaType() ) )
				result++ ;
		}

		return result;
	}

	@Override
	public String getValueAt( int ix )
	{
		// Rebuilds the filtered list on each call; an index at or beyond getValueCount is outside
		// the array.
		return getValues()[ix];
	}

	@Override
	public void setValueAt( int ix, String value )
	{
		// Replacing detaches the file at ix, then attaches the file at the path in value.
		removeValueAt( ix );
		addValue( value );
	}

	@Override
	public void removeValueAt( int ix )
	{
		List<Attachment> attachments = new ArrayList<Attachment>();
		for( Attachment attachment : request.getAttachments() )
		{
			if( attachment.getContentType().equals( representation.getMediaType() ) )
				attachments.add( attachment );
		}

		// Resolves ix against the filtered list, so index 0 is the first matching attachment even
		// if unrelated attachments come before it.
		request.removeAttachment( attachments.get( ix ) );
	}

	@Override
	public void addValue( String value )
	{
		try
		{
			// The value is treated as a file system path; an IOException while attaching is shown
			// to the user instead of being thrown.
			request.attachFile( new File( value ), true );
		}
		catch( IOException e )
		{
			UISupport.showErrorMessage( e );
		}
	}

	@Override
	public int getMaxValues()
	{
		// No upper bound on the number of files, and none are required.
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMinValues()
	{
		return 0;
	}
}
