/*
 * Binds an XML document whose root is a single "success" element in the soapui junit namespace to
 * Java objects backed by an XMLBeans store. The document accessors find, replace or append that
 * element. The nested SuccessImpl holds the element's string content plus an optional unqualified
 * "message" attribute. Each accessor except setSuccess locks the object's monitor and calls
 * check_orphaned before touching the store.
 */
package com.eviware.soapui.junit.impl;

import com.eviware.soapui.junit.SuccessDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/*
 * Document type holding a single success element.
 */
public class SuccessDocumentImpl extends XmlComplexContentImpl implements SuccessDocument
{
	private static final long serialVersionUID = 1L;
	/**
	 * Lookups match this namespace and local name exactly.
	 */
	private static final QName SUCCESS_QNAME = new QName("http://eviware.com/soapui/junit", "success");

	public SuccessDocumentImpl( SchemaType sType )
	{
		super( sType );
	}

	public SuccessDocument.Success getSuccess()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			SuccessDocument.Success target = null;
			// Index 0 picks the first success child, and the result is null while the document has
			// none.
			target = (SuccessDocument.Success)get_store().find_element_user( SUCCESS_QNAME, 0 );
			if( target == null )
			{
				return null;
			}
			return target;
		}
	}

	public void setSuccess( SuccessDocument.Success success )
	{
		// The singleton setter kind treats success as a one-occurrence element.
		generatedSetterHelperImpl( success, SUCCESS_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
	}

	public SuccessDocument.Success addNewSuccess()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			SuccessDocument.Success target = null;
			// This always appends a new element and never reuses an existing one.
			target = (SuccessDocument.Success)get_store().add_element_user( SUCCESS_QNAME );
			return target;
		}
	}

	/**
	 * An XML success element.
	 * 
	 * This is a complex type.
	 */
	public static class SuccessImpl extends JavaStringHolderEx implements SuccessDocument.Success
	{
		private static final long serialVersionUID = 1L;
		/**
		 * An empty namespace URI makes the attribute unqualified.
		 */
		private static final QName MESSAGE_QNAME = new QName( "", "message" );

		public SuccessImpl( SchemaType sType )
		{
			super( sType, true );
		}

		protected SuccessImpl( SchemaType sType, boolean b )
		{
			super( sType, b );
		}

		public String getMessage()
		{
			synchronized( monitor() )
			{
				check_orphaned();
				SimpleValue target = null;
				// An absent attribute gives null rather than an empty string, so callers can tell
				// missing from empty.
				target = (SimpleValue)get_store().find_attribute_user( MESSAGE_QNAME );
				if( target == null )
				{
					return null;
				}
				return target.getStringValue();
			}
		}

		public XmlString xgetMessage()
		{
			synchronized( monitor() )
			{
				check_orphaned();
				XmlString target = null;
				target = (XmlString)get_store().find_attribute_user( MESSAGE_QNAME );
				return target;
			}
		}

		public boolean isSetMessage()
		{
			synchronized( monitor() )
			{
				check_orphaned();
				return get_store().find_attribute_user( MESSAGE_QNAME ) != null;
			}
		}

		public void setMessage( String message )
		{
			synchronized( monitor() )
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue)get_store().find_attribute_user( MESSAGE_QNAME );
				if( target == null )
				{
					// The attribute is created on first set, so later calls overwrite that same
					// attribute.
					target = (SimpleValue)get_store().add_attribute_user( MESSAGE_QNAME );
				}
				target.setStringValue( message );
			}
		}

		public void xsetMessage( XmlString message )
		{
			synchronized( monitor() )
			{
				check_orphaned();
				XmlString target = null;
				target = (XmlString)get_store().find_attribute_user( MESSAGE_QNAME );
				if( target == null )
				{
					target = (XmlString)get_store().add_attribute_user( MESSAGE_QNAME );
				}
				target.set( message );
			}
		}

		public void unsetMessage()
		{
			synchronized( monitor() )
			{
				check_orphaned();
				// Afterwards getMessage returns null and isSetMessage returns false.
				get_store().remove_attribute( MESSAGE_QNAME );
			}
		}
	}
}
