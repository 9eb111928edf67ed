/*
 * Exposes one element of the soapUI config namespace as typed Java accessors over an XmlBeans
 * store. The element holds two optional boolean child elements and a repeating string child
 * element. Every accessor takes the object's monitor, calls check_orphaned, then reads or writes
 * children through get_store() by qualified name and index. The boolean setters create their
 * element on first write. The option sequence is reachable through index accessors, snapshot
 * arrays and live List views, and the views delegate back to those index accessors.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchConfigurationConfig;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ConditionalMatchConfigurationConfigImpl extends XmlComplexContentImpl implements ConditionalMatchConfigurationConfig
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the qualified names of the three child elements, all in the soapUI config
	 * namespace, and every accessor looks children up in the store by one of them.
	 */
	private static final QName VALIDATESIGNATURE$0 = new QName( "http://eviware.com/soapui/config", "validateSignature" );
	private static final QName VALIDATESIGNATUREHEADERS$2 = new QName( "http://eviware.com/soapui/config", "validateSignatureHeaders" );
	private static final QName CONFIGURATIONOPTIONS$4 = new QName( "http://eviware.com/soapui/config", "configurationOptions" );
	
	public ConditionalMatchConfigurationConfigImpl( SchemaType sType )
	{
		super( sType );
	}

	/**
	 * Reads the first validateSignature element. An absent element reads as false, so callers
	 * can't tell absent from an explicit false here. xgetValidateSignature returns null when the
	 * element is absent, so it can tell them apart.
	 */
	public boolean getValidateSignature()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_element_user( VALIDATESIGNATURE$0, 0 );
			if( target == null )
				return false;
			return target.getBooleanValue();
		}
	}
	
	public XmlBoolean xgetValidateSignature()
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean)get_store().find_element_user( VALIDATESIGNATURE$0, 0 );
			return target;
		}
	}

	
	/**
	 * Overwrites the existing element in place, or adds one if it is absent, so repeated calls
	 * never create a second validateSignature element.
	 */
	public void setValidateSignature( boolean validateSignature )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_element_user( VALIDATESIGNATURE$0, 0 );
			if( target == null )
				target = (SimpleValue)get_store().add_element_user( VALIDATESIGNATURE$0 );
			target.setBooleanValue( validateSignature );
		}
	}

	
	/**
	 * Uses the same find-or-add order as setValidateSignature, but copies a whole XmlBoolean into
	 * the stored element instead of a Java boolean.
	 */
	public void xsetValidateSignature( XmlBoolean validateSignature )
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean)get_store().find_element_user( VALIDATESIGNATURE$0, 0 );
			if( target == null )
				target = (XmlBoolean)get_store().add_element_user( VALIDATESIGNATURE$0 );
			target.set( validateSignature );
		}
	}

	
	/**
	 * Follows the same rule as getValidateSignature: a missing validateSignatureHeaders element
	 * reads as false.
	 */
	public boolean getValidateSignatureHeaders()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_element_user( VALIDATESIGNATUREHEADERS$2, 0 );
			if( target == null )
				return false;
			return target.getBooleanValue();
		}
	}

	
	public XmlBoolean xgetValidateSignatureHeaders()
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean)get_store().find_element_user( VALIDATESIGNATUREHEADERS$2, 0 );
			return target;
		}
	}

	
	/**
	 * The find-or-add step means this setter reuses the first validateSignatureHeaders element
	 * rather than adding another.
	 */
	public void setValidateSignatureHeaders( boolean validateSignatureHeaders )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_element_user( VALIDATESIGNATUREHEADERS$2, 0 );
			if( target == null )
				target = (SimpleValue)get_store().add_element_user( VALIDATESIGNATUREHEADERS$2 );
			target.setBooleanValue( validateSignatureHeaders );
		}
	}

	
	public void xsetValidateSignatureHeaders( XmlBoolean validateSignatureHeaders )
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean)get_store().find_element_user( VALIDATESIGNATUREHEADERS$2, 0 );
			if( target == null )
				target = (XmlBoolean)get_store().add_element_user( VALIDATESIGNATUREHEADERS$2 );
			target.set( validateSignatureHeaders );
		}
	}

	
	/**
	 * Returns a live view, not a copy. Each get, set, add, remove and size call goes back to the
	 * store, so the view sees later changes and its edits change the XML. AbstractList's add(E)
	 * calls add(size(), e), so appending also goes through insertConfigurationOptions.
	 */
	public List<String> getConfigurationOptionsList()
	{
		final class ConfigurationOptionsList extends AbstractList<String>
		{
			public String get(int i)
			{ return ConditionalMatchConfigurationConfigImpl.this.getConfigurationOptionsArray( i); }
			
			public String set(int i, String o)
			{
				// The old value is read first because set must return what it replaced. An index
				// past the end makes getConfigurationOptionsArray throw IndexOutOfBoundsException
				// before anything is written.
				String old = ConditionalMatchConfigurationConfigImpl.this.getConfigurationOptionsArray( i);
				ConditionalMatchConfigurationConfigImpl.this.setConfigurationOptionsArray( i, o);
				return old;
			}
			
			public void add(int i, String o)
			{ ConditionalMatchConfigurationConfigImpl.this.insertConfigurationOptions( i, o); }
			
			public String remove(int i)
			{
				// The value is read before removal because afterwards index i names the next
				// option. For options a, b, c, remove(1) returns b and leaves a, c.
				String old = ConditionalMatchConfigurationConfigImpl.this.getConfigurationOptionsArray( i);
				ConditionalMatchConfigurationConfigImpl.this.removeConfigurationOptions( i );
				return old;
			}
			
			public int size()
			{ return ConditionalMatchConfigurationConfigImpl.this.sizeOfConfigurationOptionsArray(); }
			
		}
		
		// Only construction is locked here; each later call on the view takes the monitor on its
		// own, through the accessor it delegates to.
		synchronized (monitor()) {
			check_orphaned();
			return new ConfigurationOptionsList();
		}
	}

	
	/**
	 * Builds a snapshot, so later changes to the XML don't show in the returned array. With no
	 * configurationOptions elements it returns an empty array, not null.
	 */
	@Deprecated
	public String[] getConfigurationOptionsArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			List<SimpleValue> targetList = new ArrayList<SimpleValue>();
			get_store().find_all_element_users( CONFIGURATIONOPTIONS$4, targetList );
			String[] result = new String[targetList.size()];
			int i = 0, len = targetList.size();
			for( ; i < len; i++ )
				result[i] = targetList.get( i ).getStringValue();
			return result;
		}
	}

	
	/**
	 * The index is zero-based among configurationOptions elements only. When no element exists at
	 * i, the store returns null, and that becomes IndexOutOfBoundsException.
	 */
	public String getConfigurationOptionsArray( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_element_user( CONFIGURATIONOPTIONS$4, i );
			if( target == null )
				throw new IndexOutOfBoundsException();
			return target.getStringValue();
		}
	}

	
	public List<XmlString> xgetConfigurationOptionsList()
	{
		final class ConfigurationOptionsList extends AbstractList<XmlString>
		{
			public XmlString get(int i)
			{ return ConditionalMatchConfigurationConfigImpl.this.xgetConfigurationOptionsArray( i); }
			
			public XmlString set(int i, XmlString o)
			{
				XmlString old = ConditionalMatchConfigurationConfigImpl.this.xgetConfigurationOptionsArray( i);
				ConditionalMatchConfigurationConfigImpl.this.xsetConfigurationOptionsArray( i, o);
				return old;
			}
			
			public void add(int i, XmlString o)
			{ ConditionalMatchConfigurationConfigImpl.this.insertNewConfigurationOptions( i).set( o); }
			
			public XmlString remove(int i)
			{
				XmlString old = ConditionalMatchConfigurationConfigImpl.this.xgetConfigurationOptionsArray( i );
				ConditionalMatchConfigurationConfigImpl.this.removeConfigurationOptions( i);
				return old;
			}
			
			public int size()
			{ return ConditionalMatchConfigurationConfigImpl.this.sizeOfConfigurationOptionsArray(); }
			
		}
		
		synchronized (monitor()) {
			check_orphaned();
			return new ConfigurationOptionsList();
		}
	}

	
	/**
	 * The array length is fixed at call time, so later additions or removals of options don't show
	 * in it. An empty sequence gives an empty array.
	 */
	@Deprecated
	public XmlString[] xgetConfigurationOptionsArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			List<XmlString> targetList = new ArrayList<XmlString>();
			get_store().find_all_element_users( CONFIGURATIONOPTIONS$4, targetList );
			XmlString[] result = new XmlString[targetList.size()];
			targetList.toArray( result );
			return result;
		}
	}

	
	public XmlString xgetConfigurationOptionsArray( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			
			XmlString target = null;
			target = (XmlString)get_store().find_element_user( CONFIGURATIONOPTIONS$4, i );
			if( target == null )
				throw new IndexOutOfBoundsException();
			return target;
		}
	}

	
	/**
	 * Counts only configurationOptions children, and this count bounds the valid indices 0 to size
	 * minus one for the index accessors.
	 */
	public int sizeOfConfigurationOptionsArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements( CONFIGURATIONOPTIONS$4 );
		}
	}

	
	/**
	 * Replaces the whole option sequence through the base-class arraySetterHelper, so afterwards
	 * the element count matches the array length.
	 */
	public void setConfigurationOptionsArray( String[] configurationOptionsArray )
	{
		synchronized (monitor()) {
			check_orphaned();
			arraySetterHelper( configurationOptionsArray, CONFIGURATIONOPTIONS$4 );
		}
	}

	
	/**
	 * Only changes an element that already exists. Unlike the boolean setters it never adds one,
	 * so i must be below sizeOfConfigurationOptionsArray().
	 */
	public void setConfigurationOptionsArray( int i, String configurationOptions )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_element_user( CONFIGURATIONOPTIONS$4, i );
			if( target == null )
				throw new IndexOutOfBoundsException();
			target.setStringValue( configurationOptions );
		}
	}

	
	public void xsetConfigurationOptionsArray( XmlString[] configurationOptionsArray )
	{
		synchronized (monitor()) {
			check_orphaned();
			arraySetterHelper( configurationOptionsArray, CONFIGURATIONOPTIONS$4 );
		}
	}

	
	public void xsetConfigurationOptionsArray( int i, XmlString configurationOptions )
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().find_element_user( CONFIGURATIONOPTIONS$4, i );
			if( target == null )
				throw new IndexOutOfBoundsException();
			target.set( configurationOptions );
		}
	}

	
	/**
	 * Inserts before the element now at i and shifts later ones up. For a, b,
	 * insertConfigurationOptions(1, "x") gives a, x, b.
	 */
	public void insertConfigurationOptions( int i, String configurationOptions )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().insert_element_user( CONFIGURATIONOPTIONS$4, i );
			target.setStringValue( configurationOptions );
		}
	}

	
	/**
	 * Always adds a new element after all existing options, whatever values they hold.
	 */
	public void addConfigurationOptions( String configurationOptions )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().add_element_user( CONFIGURATIONOPTIONS$4 );
			target.setStringValue( configurationOptions );
		}
	}

	
	/**
	 * Inserts an empty element at i and returns it for the caller to fill, which is what the
	 * XmlString list view's add does with set.
	 */
	public XmlString insertNewConfigurationOptions( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().insert_element_user( CONFIGURATIONOPTIONS$4, i );
			return target;
		}
	}

	
	public XmlString addNewConfigurationOptions()
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().add_element_user( CONFIGURATIONOPTIONS$4 );
			return target;
		}
	}

	
	/**
	 * Later elements shift down by one, so an index saved before the call may then name a
	 * different option.
	 */
	public void removeConfigurationOptions( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element( CONFIGURATIONOPTIONS$4, i );
		}
	}
}
