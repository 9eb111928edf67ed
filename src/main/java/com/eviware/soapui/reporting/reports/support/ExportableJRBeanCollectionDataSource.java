/*
 * Serves a list of beans two ways: to Jasper as a forward-only cursor over the rows, and to
 * exporters as a table. The table's columns are the bean's readable, non-hidden properties of
 * primitive, String or ExportableData type. The cursor starts before the first row; next moves it
 * forward, getFieldValue reads the current bean, and moveFirst or rewind put it back before the
 * start. A data name and a row name are carried along for the export.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.engine.export.ExportableData;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSource;

import org.apache.commons.beanutils.PropertyUtils;

public class ExportableJRBeanCollectionDataSource<T> extends JRAbstractBeanDataSource implements ExportableData, HasDataSubReport
{

	private List<PropertyDescriptor> properties = new ArrayList<>();
	private final List<T> rows;
	private final Class<T> beanClass;
	private final String dataName;
	private final String rowName;
	private int rowIndex = -1;

	/**
	 * Creates a JRBeanCollectionDataSource
	 *
	 * where you create a bean for each row and add to the list map column names
	 * in the bean get methods so they appear in the export.
	 * <code>getColumn</code> methods
	 * for the columns to be exported
	 */
	public ExportableJRBeanCollectionDataSource(List<T> rows, Class<T> beanClass, String[] dataAndRowName)
	{
		// The array must hold at least two entries: the data name first, then the row name.
		this(rows, beanClass, dataAndRowName[0], dataAndRowName[1]);
	}

	public ExportableJRBeanCollectionDataSource(List<T> rows, Class<T> beanClass, String dataName, String rowName)
	{
		// Passing true tells the Jasper base class to use each field's description, not its name,
		// as the bean property to read.
		super(true);

		this.rows = rows;
		this.beanClass = beanClass;
		this.dataName = dataName;
		this.rowName = rowName;

		for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(beanClass))
		{
			if (!descriptor.isHidden() && descriptor.getReadMethod() != null
					&& (descriptor.getPropertyType().isPrimitive() || descriptor.getPropertyType().equals(String.class) || ExportableData.class.isAssignableFrom(descriptor.getPropertyType())))
			{
				properties.add(descriptor);
			}
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		T bean = rows.get(rowIndex);

		try
		{
			Object value = properties.get(columnIndex).getReadMethod().invoke(bean, null);
			// Nested exportable data is returned as is so exporters can go down into it. Other
			// values become strings, but null stays null rather than the text "null".
			if (value instanceof ExportableData)
			{
				return value;
			}

			if ( value == null )
				return null;

			return String.valueOf(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public String getColumnName(int columnIndex)
	{
		return properties.get(columnIndex).getDisplayName();
	}

	public int getColumnCount()
	{
		return properties.size();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public String getDataName()
	{
		return dataName;
	}

	public String getRowName()
	{
		return rowName;
	}

	public boolean next()
	{

		// Starting from -1, the first call moves to row 0; with 2 rows the calls return true,
		// true, then false.
		rowIndex++;

		if (rowIndex < getRowCount())
			return true;
		return false;
	}

	public ExportableJRBeanCollectionDataSource<T> rewind()
	{
		moveFirst();
		return this;
	}

	public boolean hasData()
	{
		return getRowCount() > 0;

	}

	public void moveFirst()
	{
		rowIndex = -1;
	}

	public ExportableJRBeanCollectionDataSource<T> cloneDataSource()
	{
		// The copy shares the same row list but has its own cursor, set before the first row.
		return new ExportableJRBeanCollectionDataSource<T>(rows, beanClass, dataName, rowName);
	}

	public boolean isExhausted()
	{
		// True once the cursor is on the last row or past it: with 3 rows that is index 2 or more,
		// and with no rows even the starting -1 counts.
		if (rowIndex >= getRowCount() - 1)
			return true;
		return false;
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException
	{
		// Valid only after next has returned true; before that the index is -1 and the list lookup
		// throws.
		return this.getFieldValue(rows.get(rowIndex), jrField);
	}

	public T getRow(int index)
	{
		return rows.get(index);
	}
}
