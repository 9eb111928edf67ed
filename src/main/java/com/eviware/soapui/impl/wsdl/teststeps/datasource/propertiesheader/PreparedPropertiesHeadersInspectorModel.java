/*
 * Defines the contract for an inspector model that exposes a header map, plus a base class that
 * passes change events from a model item on to the model's own listeners. The base class
 * subscribes to one named property of the item when it is constructed. It forwards each event it
 * receives to its listeners unchanged. It unsubscribes in release, so release must be called when
 * the model is discarded to drop the item's reference to it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public interface PreparedPropertiesHeadersInspectorModel
{
	public StringToStringMap getHeaders();

	public void setHeaders( StringToStringMap headers );

	public void addPropertyChangeListener( PropertyChangeListener listener );

	public void removePropertyChangeListener( PropertyChangeListener listener );

	public boolean isReadOnly();

	public abstract void release();

	public void setInspector( AbstractXmlInspector inspector );

	static abstract class AbstractPreparedHeadersModel<T extends ModelItem> implements
			PreparedPropertiesHeadersInspectorModel, PropertyChangeListener
	{

		private PropertyChangeSupport changeSupport;
		private boolean readOnly;
		private final T modelItem;
		private final String propertyName;
		

		protected AbstractPreparedHeadersModel( boolean readOnly, T modelItem, String propertyName )
		{
			this.readOnly = readOnly;
			this.modelItem = modelItem;
			this.propertyName = propertyName;
			changeSupport = new PropertyChangeSupport( this );

			// From here on, the item holds this model until release removes the same property-name
			// subscription.
			modelItem.addPropertyChangeListener( propertyName, this );
		}

		public void addPropertyChangeListener( PropertyChangeListener listener )
		{
			changeSupport.addPropertyChangeListener( listener );
		}

		public boolean isReadOnly()
		{
			return readOnly;
		}

		public void removePropertyChangeListener( PropertyChangeListener listener )
		{
			changeSupport.removePropertyChangeListener( listener );
		}

		public void propertyChange( PropertyChangeEvent evt )
		{
			// Passing the original event keeps its source and property name; PropertyChangeSupport
			// skips firing when the old and new values are both non-null and equal.
			changeSupport.firePropertyChange( evt );
		}

		public void release()
		{
			modelItem.removePropertyChangeListener( propertyName, this );
		}

		public T getModelItem()
		{
			return modelItem;
		}

		public void setHeaders( StringToStringMap headers )
		{
			if( !readOnly )
			{
				throw new UnsupportedOperationException();
			}
		}

		public void setInspector( AbstractXmlInspector inspector )
		{
				
		}
	}

}
