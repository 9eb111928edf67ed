/*
 * Occurrences are read by index and counted by getCount; addNew returns the created particle and
 * remove reports success as a boolean.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A particle that repeats, holding its occurrences.
 */
public interface ContainerEditorParticle extends FormEditorParticle
{
	int getMinOccurs();

	int getMaxOccurs();

	int getCount();

	FormEditorParticle get( int index );

	int indexOf( FormEditorParticle particle );

	FormEditorParticle addNew();

	boolean remove( FormEditorParticle particle );
}
