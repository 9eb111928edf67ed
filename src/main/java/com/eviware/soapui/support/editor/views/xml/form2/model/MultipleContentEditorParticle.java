package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A particle holding a list of simple values.
 */
public interface MultipleContentEditorParticle extends ContentEditorParticle
{
	int getMinValues();

	int getMaxValues();

	int getValueCount();

	String getValueAt( int ix );

	String[] getValues();

	void setValueAt( int ix, String value );

	void addValue( String value );

	void removeValueAt( int ix );
}
