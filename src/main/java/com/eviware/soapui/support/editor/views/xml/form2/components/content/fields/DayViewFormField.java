/*
 * Wraps a JDayChooser calendar grid as a form field whose value is the selected day of the month,
 * given as a decimal string. The field listens to the chooser, and each "day" property change
 * becomes a fireValueChanged call. setDay, setMonth and setYear detach that listener while they
 * run, so changes made from code are not reported, but setValue leaves the listener attached.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.toedter.calendar.JDayChooser;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.BorderFactory;

/**
 * XForms Field for DayViewChooser
 */
public class DayViewFormField extends AbstractSwingXFormField<JDayChooser> implements PropertyChangeListener {

	public DayViewFormField() {
		this(true);
	}

	/**
	 * The chooser draws no day borders, has white backgrounds and a dark grey line border;
	 * showWeekOfYear controls the week-number column.
	 */
	public DayViewFormField(boolean showWeekOfYear) {
		super(new JDayChooser());

		getComponent().setDayBordersVisible(false);
		getComponent().addPropertyChangeListener(this);
		getComponent().setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		getComponent().getDayPanel().setBackground(Color.WHITE);
		getComponent().setDecorationBackgroundColor(Color.WHITE);
		getComponent().setWeekOfYearVisible(showWeekOfYear);
		getComponent().setToolTipText("Select the desired Day");
	}

	public void setDay(int day) {
		// The listener is removed around the call so this change does not reach fireValueChanged.
		getComponent().removePropertyChangeListener(this);
		getComponent().setDay(day);
		getComponent().addPropertyChangeListener(this);
	}

	public void setMonth(int month) {
		getComponent().removePropertyChangeListener(this);
		getComponent().setMonth(month);
		getComponent().addPropertyChangeListener(this);
	}

	public void setYear(int year) {
		getComponent().removePropertyChangeListener(this);
		getComponent().setYear(year);
		getComponent().addPropertyChangeListener(this);
	}

	@Override
	public String getValue() {
		try {
			int day = getComponent().getDay();
			return Integer.toString(day);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// A runtime failure while reading the day is printed, and the field's value becomes
			// null.
			return null;
		}
	}

	@Override
	public void setValue(String value) {
		try {
			getComponent().setDay(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			// A null or non-numeric value, such as "abc", selects today's day of the month.
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			getComponent().setDay(day);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// Only "day" events are forwarded, with both values turned into strings.
		if (arg0.getPropertyName().equals("day")) {
			fireValueChanged(arg0.getNewValue().toString(), arg0.getOldValue().toString());
		}

	}
}
