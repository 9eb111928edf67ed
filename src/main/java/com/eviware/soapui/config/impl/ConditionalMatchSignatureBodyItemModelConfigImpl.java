/*
 * Maps a recursive tree node of the soapUI config namespace onto typed Java accessors over an
 * XmlBeans store. Each node holds any number of nested child elements of this same type, plus four
 * optional unqualified attributes: name, operator, value and type. Most accessors take the
 * object's monitor, call check_orphaned, then find, add, insert or remove the matching element or
 * attribute by name and index. Children are reached through index accessors, a snapshot array and
 * a live List view. Each attribute has get, typed xget, isSet, set, xset and unset, and an absent
 * attribute reads as null.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ConditionalMatchSignatureBodyItemModelConfigImpl extends XmlComplexContentImpl implements ConditionalMatchSignatureBodyItemModelConfig
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * child is a namespaced element, while the four attribute names use the empty namespace, so
	 * they match only unprefixed attributes on this element.
	 */
	private static final QName CHILD$0 = new QName( "http://eviware.com/soapui/config", "child" );
	private static final QName NAME$2 = new QName( "", "name" );
	private static final QName OPERATOR$4 = new QName( "", "operator" );
	private static final QName VALUE$6 = new QName( "", "value" );
	private static final QName TYPE$8 = new QName( "", "type" );
	
	public ConditionalMatchSignatureBodyItemModelConfigImpl( SchemaType sType )
	{
		super( sType );
	}

	
	/**
	 * Returns a live view over the child elements. Each call delegates to the index accessors
	 * below, so the view reflects the XML and changes it directly.
	 */
	public List<ConditionalMatchSignatureBodyItemModelConfig> getChildList()
	{
		final class ChildList extends AbstractList<ConditionalMatchSignatureBodyItemModelConfig>
		{
			public ConditionalMatchSignatureBodyItemModelConfig get(int i)
			{ return ConditionalMatchSignatureBodyItemModelConfigImpl.this.getChildArray( i); }
			
			public ConditionalMatchSignatureBodyItemModelConfig set(int i, ConditionalMatchSignatureBodyItemModelConfig o)
			{
				ConditionalMatchSignatureBodyItemModelConfig old = ConditionalMatchSignatureBodyItemModelConfigImpl.this.getChildArray( i);
				ConditionalMatchSignatureBodyItemModelConfigImpl.this.setChildArray( i, o);
				return old;
			}
			
			/**
			 * Inserts a fresh empty child at i and then copies o's content into it with set. The
			 * list therefore holds a copy, and later changes to o don't show here.
			 */
			public void add(int i, ConditionalMatchSignatureBodyItemModelConfig o)
			{ ConditionalMatchSignatureBodyItemModelConfigImpl.this.insertNewChild( i).set( o); }
			
			public ConditionalMatchSignatureBodyItemModelConfig remove(int i)
			{
				// The child is read before removal because after removeChild(i) index i refers to
				// the following child. For children A, B, C, remove(0) returns A and leaves B, C.
				ConditionalMatchSignatureBodyItemModelConfig old = ConditionalMatchSignatureBodyItemModelConfigImpl.this.getChildArray( i );
				ConditionalMatchSignatureBodyItemModelConfigImpl.this.removeChild( i);
				return old;
			}
			
			public int size()
			{ return ConditionalMatchSignatureBodyItemModelConfigImpl.this.sizeOfChildArray(); }
			
		}
		
		synchronized (monitor()) {
			check_orphaned();
			return new ChildList();
		}
	}

	
	/**
	 * Returns a snapshot of the current children. The array length doesn't follow later inserts or
	 * removals, and a node with no children gives an empty array.
	 */
	@Deprecated
	public ConditionalMatchSignatureBodyItemModelConfig[] getChildArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			List<ConditionalMatchSignatureBodyItemModelConfig> targetList = new ArrayList<ConditionalMatchSignatureBodyItemModelConfig>();
			get_store().find_all_element_users( CHILD$0, targetList );
			ConditionalMatchSignatureBodyItemModelConfig[] result = new ConditionalMatchSignatureBodyItemModelConfig[targetList.size()];
			targetList.toArray( result );
			return result;
		}
	}

	
	/**
	 * Throws IndexOutOfBoundsException when no child exists at i, for example when i equals
	 * sizeOfChildArray().
	 */
	public ConditionalMatchSignatureBodyItemModelConfig getChildArray( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			
			ConditionalMatchSignatureBodyItemModelConfig target = null;
			target = (ConditionalMatchSignatureBodyItemModelConfig)get_store().find_element_user( CHILD$0, i );
			if( target == null )
				throw new IndexOutOfBoundsException();
			return target;
		}
	}

	
	public int sizeOfChildArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements( CHILD$0 );
		}
	}

	
	/**
	 * Replaces the whole set of child elements through the base-class arraySetterHelper. Unlike
	 * most accessors here, it doesn't take the monitor itself.
	 */
	public void setChildArray( ConditionalMatchSignatureBodyItemModelConfig[] child )
	{
		check_orphaned();
		arraySetterHelper( child, CHILD$0 );
	}

	
	/**
	 * Delegates to the base-class helper in array-item mode, which writes into the child already
	 * at index i rather than adding one.
	 */
	public void setChildArray( int i, ConditionalMatchSignatureBodyItemModelConfig child )
	{
		generatedSetterHelperImpl( child, CHILD$0, i, KIND_SETTERHELPER_ARRAYITEM );
	}

	
	/**
	 * Returns the newly inserted empty child so the caller can fill it. Children that were at i
	 * and above shift up by one.
	 */
	public ConditionalMatchSignatureBodyItemModelConfig insertNewChild( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			ConditionalMatchSignatureBodyItemModelConfig target = null;
			target = (ConditionalMatchSignatureBodyItemModelConfig)get_store().insert_element_user( CHILD$0, i );
			return target;
		}
	}

	
	/**
	 * Adds an empty child after all existing children and returns it for the caller to fill.
	 */
	public ConditionalMatchSignatureBodyItemModelConfig addNewChild()
	{
		synchronized (monitor()) {
			check_orphaned();
			ConditionalMatchSignatureBodyItemModelConfig target = null;
			target = (ConditionalMatchSignatureBodyItemModelConfig)get_store().add_element_user( CHILD$0 );
			return target;
		}
	}

	
	/**
	 * Later children shift down by one, so an index saved earlier may then point at a different
	 * child.
	 */
	public void removeChild( int i )
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element( CHILD$0, i );
		}
	}

	
	/**
	 * Returns null, not an empty string, when the attribute is absent. isSetName tests presence
	 * without reading the value.
	 */
	public String getName()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( NAME$2 );
			if( target == null )
				return null;
			return target.getStringValue();
		}
	}

	
	public XmlString xgetName()
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().find_attribute_user( NAME$2 );
			return target;
		}
	}

	
	/**
	 * This is a presence test only, so an attribute holding an empty string still counts as set.
	 */
	public boolean isSetName()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user( NAME$2 ) != null;
		}
	}

	
	/**
	 * Creates the attribute on first use and otherwise overwrites its value in place.
	 */
	public void setName( String name )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( NAME$2 );
			if( target == null )
				target = (SimpleValue)get_store().add_attribute_user( NAME$2 );
			target.setStringValue( name );
		}
	}

	
	public void xsetName( XmlString name )
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().find_attribute_user( NAME$2 );
			if( target == null )
				target = (XmlString)get_store().add_attribute_user( NAME$2 );
			target.set( name );
		}
	}

	
	/**
	 * Removes the attribute entirely; afterwards getName returns null and isSetName returns false.
	 */
	public void unsetName()
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_attribute( NAME$2 );
		}
	}

	
	/**
	 * Casts the stored enum value to the operator enum type, and returns null when the attribute
	 * is absent.
	 */
	public ConditionalMatchSignatureOperatorConfig.Enum getOperator()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( OPERATOR$4 );
			if( target == null )
				return null;
			return (ConditionalMatchSignatureOperatorConfig.Enum)target.getEnumValue();
		}
	}

	
	public ConditionalMatchSignatureOperatorConfig xgetOperator()
	{
		synchronized (monitor()) {
			check_orphaned();
			ConditionalMatchSignatureOperatorConfig target = null;
			target = (ConditionalMatchSignatureOperatorConfig)get_store().find_attribute_user( OPERATOR$4 );
			return target;
		}
	}

	
	public boolean isSetOperator()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user( OPERATOR$4 ) != null;
		}
	}

	
	/**
	 * Stores an enum constant, creating the attribute first if it is absent, in the same
	 * find-or-add order as setName.
	 */
	public void setOperator( ConditionalMatchSignatureOperatorConfig.Enum operator )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( OPERATOR$4 );
			if( target == null )
				target = (SimpleValue)get_store().add_attribute_user( OPERATOR$4 );
			target.setEnumValue( operator );
		}
	}

	
	public void xsetOperator( ConditionalMatchSignatureOperatorConfig operator )
	{
		synchronized (monitor()) {
			check_orphaned();
			ConditionalMatchSignatureOperatorConfig target = null;
			target = (ConditionalMatchSignatureOperatorConfig)get_store().find_attribute_user( OPERATOR$4 );
			if( target == null )
				target = (ConditionalMatchSignatureOperatorConfig)get_store().add_attribute_user( OPERATOR$4 );
			target.set( operator );
		}
	}

	
	public void unsetOperator()
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_attribute( OPERATOR$4 );
		}
	}

	
	/**
	 * Like getName, this returns null for an absent attribute, so callers must handle null before
	 * using the string.
	 */
	public String getValue()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( VALUE$6 );
			if( target == null )
				return null;
			return target.getStringValue();
		}
	}

	
	public XmlString xgetValue()
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().find_attribute_user( VALUE$6 );
			return target;
		}
	}

	
	public boolean isSetValue()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user( VALUE$6 ) != null;
		}
	}

	
	public void setValue( String value )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( VALUE$6 );
			if( target == null )
				target = (SimpleValue)get_store().add_attribute_user( VALUE$6 );
			target.setStringValue( value );
		}
	}

	
	public void xsetValue( XmlString value )
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString)get_store().find_attribute_user( VALUE$6 );
			if( target == null )
				target = (XmlString)get_store().add_attribute_user( VALUE$6 );
			target.set( value );
		}
	}

	
	public void unsetValue()
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_attribute( VALUE$6 );
		}
	}

	
	/**
	 * Follows the same pattern as getOperator, but for the item-type enum; an absent attribute
	 * yields null.
	 */
	public ConditionalMatchSignatureItemTypeConfig.Enum getType()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( TYPE$8 );
			if( target == null )
				return null;
			return (ConditionalMatchSignatureItemTypeConfig.Enum)target.getEnumValue();
		}
	}

	
	public ConditionalMatchSignatureItemTypeConfig xgetType()
	{
		synchronized (monitor()) {
			check_orphaned();
			ConditionalMatchSignatureItemTypeConfig target = null;
			target = (ConditionalMatchSignatureItemTypeConfig)get_store().find_attribute_user( TYPE$8 );
			return target;
		}
	}

	
	public boolean isSetType()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user( TYPE$8 ) != null;
		}
	}

	
	/**
	 * Creates the type attribute if it is missing, then stores the enum constant's value.
	 */
	public void setType( ConditionalMatchSignatureItemTypeConfig.Enum type )
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue)get_store().find_attribute_user( TYPE$8 );
			if( target == null )
				target = (SimpleValue)get_store().add_attribute_user( TYPE$8 );
			target.setEnumValue( type );
		}
	}

	
	public void xsetType( ConditionalMatchSignatureItemTypeConfig type )
	{
		synchronized (monitor()) {
			check_orphaned();
			ConditionalMatchSignatureItemTypeConfig target = null;
			target = (ConditionalMatchSignatureItemTypeConfig)get_store().find_attribute_user( TYPE$8 );
			if( target == null )
				target = (ConditionalMatchSignatureItemTypeConfig)get_store().add_attribute_user( TYPE$8 );
			target.set( type );
		}
	}

	
	/**
	 * After this call, getType returns null and isSetType returns false.
	 */
	public void unsetType()
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_attribute( TYPE$8 );
		}
	}
}
