package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;

/**
 * The schema facts the form editor needs of an element or attribute: name, type, occurrences,
 * nillability.
 */
public abstract class SchemaItem
{
	/**
	 * maxOccurs of an unbounded item.
	 */
	public static final int UNBOUNDED = Integer.MAX_VALUE;

	public abstract QName getName();

	public abstract SchemaType getSchemaType();

	public abstract int getMinOccurs();

	public abstract int getMaxOccurs();

	public abstract boolean isNillible();

	public abstract boolean isAttribute();

	private static int toInt( BigInteger value, int unbounded )
	{
		return value == null ? unbounded : value.min( BigInteger.valueOf( UNBOUNDED ) ).intValue();
	}

	/**
	 * An item given by type and name.
	 */
	public static class TypeSchemaItem extends SchemaItem
	{
		private final SchemaType type;
		private final QName name;
		private final int minOccurs;
		private final int maxOccurs;
		private final boolean nillable;

		public TypeSchemaItem( SchemaType type, QName name, int minOccurs, int maxOccurs, boolean nillable )
		{
			this.type = type;
			this.name = name;
			this.minOccurs = minOccurs;
			this.maxOccurs = maxOccurs;
			this.nillable = nillable;
		}

		public QName getName()
		{
			return name;
		}

		public SchemaType getSchemaType()
		{
			return type;
		}

		public int getMinOccurs()
		{
			return minOccurs;
		}

		public int getMaxOccurs()
		{
			return maxOccurs;
		}

		public boolean isNillible()
		{
			return nillable;
		}

		public boolean isAttribute()
		{
			return false;
		}
	}

	/**
	 * An item of a schema field, for instance a global element.
	 */
	public static class FieldSchemaItem extends SchemaItem
	{
		private final SchemaField field;

		public FieldSchemaItem( SchemaField field )
		{
			this.field = field;
		}

		public QName getName()
		{
			return field.getName();
		}

		public SchemaType getSchemaType()
		{
			return field.getType();
		}

		public int getMinOccurs()
		{
			return toInt( field.getMinOccurs(), 1 );
		}

		// a global element has no bounds of its own: it stands once
		public int getMaxOccurs()
		{
			return toInt( field.getMaxOccurs(), field instanceof SchemaGlobalElement ? 1 : UNBOUNDED );
		}

		public boolean isNillible()
		{
			return field.isNillable();
		}

		public boolean isAttribute()
		{
			return field.isAttribute();
		}
	}

	/**
	 * An item of a property (child element or attribute) of a complex type.
	 */
	public static class PropertySchemaItem extends SchemaItem
	{
		private final SchemaProperty property;

		public PropertySchemaItem( SchemaProperty property )
		{
			this.property = property;
		}

		public SchemaProperty getProperty()
		{
			return property;
		}

		public QName getName()
		{
			return property.getName();
		}

		public SchemaType getSchemaType()
		{
			return property.getType();
		}

		public int getMinOccurs()
		{
			return toInt( property.getMinOccurs(), 1 );
		}

		public int getMaxOccurs()
		{
			return toInt( property.getMaxOccurs(), UNBOUNDED );
		}

		public boolean isNillible()
		{
			return property.hasNillable() != SchemaProperty.NEVER;
		}

		public boolean isAttribute()
		{
			return property.isAttribute();
		}
	}
}
