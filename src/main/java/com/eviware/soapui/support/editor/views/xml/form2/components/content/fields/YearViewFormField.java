/*
 * Wraps a JYearChooser as a form field whose value is the chosen year as a decimal string. Each
 * "year" property change from the chooser becomes a fireValueChanged call, except during setDay,
 * which detaches the listener while it sets the year from code.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.toedter.calendar.JYearChooser;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * XForms Field for YearViewChooser
 */
public class YearViewFormField extends AbstractSwingXFormField<JYearChooser> implements PropertyChangeListener {

	public YearViewFormField() {
		super(new JYearChooser());

		getComponent().addPropertyChangeListener(this);

		getComponent().setToolTipText("Select the desired Year");
		getComponent().setPreferredSize(new Dimension(70, 20));
	}

	// sets the year, despite the method name
	public void setDay(int year) {
		// The listener is removed around the call so this change does not reach fireValueChanged.
		getComponent().removePropertyChangeListener(this);
		getComponent().setYear(year);
		getComponent().addPropertyChangeListener(this);
	}

	@Override
	public String getValue() {
		try {
			int year = getComponent().getYear();
			return Integer.toString(year);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void setValue(String value) {
		try {
			getComponent().setYear(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			// A null or non-numeric value selects the current year.
			int year = Calendar.getInstance().get(Calendar.YEAR);
			getComponent().setYear(year);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// Only "year" events are forwarded, with both values turned into strings.
		if (arg0.getPropertyName().equals("year")) {
			fireValueChanged(arg0.getNewValue().toString(), arg0.getOldValue().toString());
		}

	}
}
