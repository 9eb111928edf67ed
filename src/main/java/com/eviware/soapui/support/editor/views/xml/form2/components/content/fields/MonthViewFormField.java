/*
 * Wraps a JMonthChooser as a form field whose value is the chosen month, as returned by the
 * chooser and written as a decimal string. Each "month" property change from the chooser becomes a
 * fireValueChanged call, except during setDay, which detaches the listener while it sets the month
 * from code.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.toedter.calendar.JMonthChooser;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * XForms Field for MonthViewChooser
 */
public class MonthViewFormField extends AbstractSwingXFormField<JMonthChooser> implements PropertyChangeListener {

	public MonthViewFormField() {
		super(new JMonthChooser());

		getComponent().addPropertyChangeListener(this);

		getComponent().setToolTipText("Select the desired Month");
		getComponent().setPreferredSize(new Dimension(100, 20));
	}

	// sets the month, despite the method name
	public void setDay(int month) {
		getComponent().removePropertyChangeListener(this);
		getComponent().setMonth(month);
		getComponent().addPropertyChangeListener(this);
	}

	@Override
	public String getValue() {
		try {
			int month = getComponent().getMonth();
			return Integer.toString(month);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void setValue(String value) {
		try {
			getComponent().setMonth(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			// A null or non-numeric value falls back to Calendar.MONTH of the current date, which
			// counts January as 0.
			int month = Calendar.getInstance().get(Calendar.MONTH);
			getComponent().setMonth(month);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// Other property events from the chooser are ignored.
		if (arg0.getPropertyName().equals("month")) {
			fireValueChanged(arg0.getNewValue().toString(), arg0.getOldValue().toString());
		}

	}
}
