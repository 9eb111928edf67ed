/*
 * Edits a time of day in a JFormattedTextField whose mask allows only hh:mm:ss.ffff digits, with
 * unfilled positions shown as '0'. build is the way to create the field, and it returns null if
 * the mask cannot be built. setValue keeps only the time part of the incoming text.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.x.impl.swing.AbstractSwingXFormField;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

import org.apache.xmlbeans.GDate;

/**
 * XForms Field for Time
 */
public class TimeFormField extends AbstractSwingXFormField<JFormattedTextField> {

	public static TimeFormField build() {
		MaskFormatter mask;
		try {
			mask = new MaskFormatter("##:##:##.####");
			mask.setPlaceholderCharacter('0');

			return new TimeFormField(mask);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected TimeFormField(MaskFormatter mask) {
		super(new JFormattedTextField(mask));
	}

	@Override
	public String getValue() {
		return getComponent().getText();
	}

	@Override
	public void setValue(String value) {
		try {
			// The GDate constructor acts as a check: if it throws, the rest is skipped.
			new GDate(value);
			int i = value.indexOf('T');
			// Keeps the text after any 'T' and drops the last 6 characters; for
			// "12:30:00.0000+01:00" there is no 'T', so i is -1 and "12:30:00.0000" is shown. Text
			// too short to cut also throws and is caught below.
			getComponent().setText(value.substring(i + 1, value.length() - 6));
		} catch (RuntimeException e) {
			// invalid date/time value, the field is left unchanged
		}
	}
}
