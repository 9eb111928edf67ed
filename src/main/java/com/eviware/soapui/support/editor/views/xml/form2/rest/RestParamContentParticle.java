/*
 * Adapts a REST parameter as a single-content form-editor field whose value reads and writes go
 * straight through to the parameter, with its schema type resolved once when the field is built.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.support.RestParameter;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.RootXmlFormEditorParticle;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlString;

public class RestParamContentParticle extends AbstractFormEditorParticle implements SingleContentEditorParticle
{
	private RestParameter parameter;
	/**
	 * Resolved once in the constructor and never reassigned, so later changes to the parameter's
	 * type are not reflected here.
	 */
	private SchemaType schemaType;

	protected RestParamContentParticle( RestParameter parameter, RootXmlFormEditorParticle parent )
	{
		super( parameter.getName(), parameter.getDescription(), parent, FormEditorParticle.Type.CONTENT );
		this.parameter = parameter;

		// A type not found in the built-in XmlBeans type system falls back to xsd:string with a
		// warning, so this field is never left null.
		schemaType = XmlBeans.getBuiltinTypeSystem().findType( parameter.getType() );
		if( schemaType == null )
		{
			SoapUI.log
					.warn( "REST Form editor failed to find type [" + parameter.getType().toString()
							+ "] in built in type-system, using xsd:string instead" );
			schemaType = XmlString.type;
		}
	}

	public SchemaType getSchemaType()
	{
		return schemaType;
	}

	public boolean isRequired()
	{
		return parameter.getRequired();
	}

	public boolean isAttribute()
	{
		// Always content, never an attribute, matching the CONTENT type passed to the superclass.
		return false;
	}

	public String[] getOptions()
	{
		return parameter.getOptions();
	}

	public String getValue()
	{
		return parameter.getValue();
	}

	/**
	 * Writes straight to the parameter, so no separate copy of the value can drift.
	 */
	public void setValue( String text )
	{
		parameter.setValue( text );
	}
}
