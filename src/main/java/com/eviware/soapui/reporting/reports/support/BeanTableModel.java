/*
 * A Swing table model over a list of beans, with one column per readable, non-hidden bean property
 * whose type is primitive or String. Those properties are found once by reflection in the
 * constructor, in the order PropertyUtils returns them. A cell is read by invoking the property's
 * getter and turning the value into a string. Rows can be appended or removed, and the matching
 * table events are fired.
 */
package com.eviware.soapui.reporting.reports.support;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.sf.jasperreports.engine.JRDataSource;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanTableModel<T> extends AbstractTableModel
{
	private List<PropertyDescriptor> properties = new ArrayList<>();
	protected List<T> list;

	public BeanTableModel(List<T> list, Class<T> beanClass)
	{
		// A null list is replaced by a new empty one, so the model starts with zero rows.
		if (list == null)
		{
			list = new ArrayList<>();
		}

		this.list = list;

		for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(beanClass))
		{
			if (!descriptor.isHidden() && descriptor.getReadMethod() != null
					&& (descriptor.getPropertyType().isPrimitive() || descriptor.getPropertyType().equals(String.class)))
			{
				properties.add(descriptor);
			}
		}
	}

	public int getRowCount()
	{
		return list.size();
	}

	public int getColumnCount()
	{
		return properties.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		T bean = list.get(rowIndex);

		try
		{
			// A null value becomes the text "null" and a JRDataSource value becomes null. If the
			// getter fails, the stack trace is printed and the cell is null.
			Object value = properties.get(columnIndex).getReadMethod().invoke(bean, null);
			if (value instanceof JRDataSource)
			{
				return null;
			}

			return String.valueOf(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return properties.get(columnIndex).getDisplayName();
	}

	public int addRow(T entry)
	{
		int ix = list.size();
		list.add(entry);
		// The new row's index is the list size before adding; with 3 rows it becomes row 3, and
		// the event covers only that row.
		fireTableRowsInserted(ix, ix);
		return ix;
	}

	public T deleteRow(int ix)
	{
		T result = list.remove(ix);
		fireTableRowsDeleted(ix, ix);
		return result;
	}
}
