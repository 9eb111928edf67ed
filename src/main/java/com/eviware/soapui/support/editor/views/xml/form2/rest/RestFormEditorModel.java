/*
 * Supplies the form editor for a REST request: getRootParticle builds a fresh root holding one
 * particle per request parameter and, when the request has a body with at least one request
 * representation that names an element found in the WADL schema, a representation choice particle.
 * If neither exists, a label reporting missing definitions is shown instead. The model listens to
 * the request for method, attachment and parameter changes; each releases the current root and
 * fires a model change so the editor rebuilds it. getXml reads from the representation particle
 * when one exists and otherwise from the raw request content.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.xml.LabelEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.RootXmlFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.SchemaItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlAnySimpleType;

public class RestFormEditorModel extends ModelItemFormEditorModel<RestRequestInterface> implements TestPropertyListener,
		PropertyChangeListener
{
	private RootXmlFormEditorParticle rootParticle;
	private RequestRepresentationsChoiceEditorParticle representationsParticle;

	public RestFormEditorModel( RestRequestInterface request )
	{
		super( request );

		// Both listeners are removed again in release.
		request.addPropertyChangeListener( this );
		request.addTestPropertyListener( this );
	}

	@Override
	public FormEditorParticle getRootParticle()
	{
		// A new root is built on every call; the previous one is released only through
		// resetRootParticle.
		rootParticle = new RootXmlFormEditorParticle( this );

		// parameters
		RestParamsPropertyHolder paramsPropertyHolder = getModelItem().getParams();
		// Parameters are added in the holder's index order, so the form follows the request's
		// parameter order.
		for( int c = 0; c < paramsPropertyHolder.getPropertyCount(); c++ )
		{
			RestParamProperty property = paramsPropertyHolder.getPropertyAt( c );
			RestParamContentParticle particle = new RestParamContentParticle( property, rootParticle );
			rootParticle.add( particle );
		}

		// need to find all valid request representations
		if( getModelItem().hasRequestBody() )
		{
			List<RestRepresentation> representations = new ArrayList<RestRepresentation>();
			try
			{
				SchemaTypeLoader loader = getModelItem().getResource().getService().getWadlContext().getSchemaTypeLoader();
				representations.addAll( Arrays.asList( getModelItem().getRepresentations( RestRepresentation.Type.REQUEST,
						null ) ) );

				// Drops representations with no element or whose element the schema loader cannot
				// find; decrementing c after a removal keeps the element that shifts into position
				// c from being skipped.
				for( int c = 0; c < representations.size(); c++ )
				{
					if( representations.get( c ).getElement() == null
							|| loader.findElement( representations.get( c ).getElement() ) == null )
					{
						representations.remove( c );
						c-- ;
					}
				}
			}
			catch( Exception e )
			{
				// If loading the schema fails, the error is logged and whatever was collected
				// before the failure decides whether the choice is shown.
				SoapUI.logError( e );
			}

			// The filtered list decides only whether the choice appears; the choice particle reads
			// the request's representations on its own.
			if( representations.size() > 0 )
			{
				representationsParticle = new RequestRepresentationsChoiceEditorParticle( getModelItem(), rootParticle );
				rootParticle.add( representationsParticle );
			}
		}
		else
		{
			// Without a body there is no choice particle, so getXml returns the request content
			// unchanged.
			representationsParticle = null;
		}

		// The label keeps the form from being empty when there are neither parameters nor a usable
		// representation.
		if( rootParticle.getParticles().length == 0 )
		{
			rootParticle.add( new LabelEditorParticle( new SchemaItem.TypeSchemaItem( XmlAnySimpleType.type,
					new QName( "empty" ), 1, 1, false ), rootParticle, "Missing parameter/body definitions for Request", "" ) );
		}

		return rootParticle;
	}

	@Override
	public String getXml()
	{
		if( representationsParticle == null )
			return getModelItem().getRequestContent();
		else
			return representationsParticle.getXml();
	}

	@Override
	public void setXml( String xml )
	{
		// The passed text is not parsed here; when a representation form exists the root is
		// discarded so the next getRootParticle rebuilds it from the request.
		if( representationsParticle != null )
		{
			resetRootParticle();
		}
	}

	@Override
	public AttachmentContainer getAttachmentContainer()
	{
		return ( AttachmentContainer ) getModelItem();
	}

	@Override
	public void release()
	{
		super.release();

		getModelItem().removePropertyChangeListener( this );
		getModelItem().removeTestPropertyListener( this );
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		// Changing the method or the attachments can change which parameters and body apply, so
		// the whole form is rebuilt.
		if( evt.getPropertyName().equals( "method" ) )
		{
			resetRootParticle();
		}
		else if( evt.getPropertyName().equals( AbstractHttpRequest.ATTACHMENTS_PROPERTY ) )
		{
			resetRootParticle();
		}
	}

	private void resetRootParticle()
	{
		if( rootParticle != null )
		{
			// The old root is released before the change event so that listeners rebuilding the
			// form start from a fresh particle tree.
			rootParticle.release();
			rootParticle = null;
		}

		fireModelChanged();
	}

	/**
	 * Value edits do not change the form's structure, so no rebuild is needed.
	 */
	public void propertyValueChanged( String propertyName, String oldValue, String newValue )
	{
	}

	/**
	 * Adding, moving, removing or renaming a parameter changes the set or order of parameter
	 * particles, so each triggers a rebuild.
	 */
	public void propertyAdded( String name )
	{
		resetRootParticle();
	}

	public void propertyMoved( String name, int oldIndex, int newIndex )
	{
		resetRootParticle();
	}

	public void propertyRemoved( String name )
	{
		resetRootParticle();
	}

	public void propertyRenamed( String oldName, String newName )
	{
		resetRootParticle();
	}
}
