/*
 * Edits the editor's value as an XML Schema duration through a dialog generated from the annotated
 * Form interface. Each run parses the current text into a GDuration and shows its sign, its six
 * integer components and its fraction. On OK, a GDurationBuilder is filled from the dialog and its
 * string form replaces the field value. The dialog is created once and reused.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;

import org.apache.xmlbeans.GDuration;
import org.apache.xmlbeans.GDurationBuilder;

public class SetDurationAction extends AbstractAction {
    private final ContentEditor editor;
    private XFormDialog dialog;

    public SetDurationAction(ContentEditor editor) {
        // The action label is "...", as shown on the button that opens the dialog.
        super("...");

        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog == null) {
            // ADialogBuilder builds the dialog from the @AForm and @AField annotations on Form.
            // The String constants are the keys used with setIntValue and getIntValue below.
            dialog = ADialogBuilder.buildDialog(Form.class);
        }

        // This is the fallback if the field text is not a valid duration. The parse below replaces
        // it only on success.
        GDuration gDuration = new GDuration();

        try {
            gDuration = new GDuration(editor.getFieldValue());
        } catch (RuntimeException e1) {
            // ignore
        }

        // The sign is shown as a separate check box while the components stay non-negative. For
        // example, a negative duration of two days appears as Days 2 with Negative checked.
        dialog.setBooleanValue(Form.NEGATIVE, gDuration.getSign() < 0);
        dialog.setIntValue(Form.YEARS, gDuration.getYear());
        dialog.setIntValue(Form.MONTHS, gDuration.getMonth());
        dialog.setIntValue(Form.DAYS, gDuration.getDay());
        dialog.setIntValue(Form.HOURS, gDuration.getHour());
        dialog.setIntValue(Form.MINUTES, gDuration.getMinute());
        dialog.setIntValue(Form.SECONDS, gDuration.getSecond());
        // The fraction is shown as the text of its BigDecimal, because the field is a STRING field
        // rather than an INT field.
        dialog.setValue(Form.FRACTION, gDuration.getFraction().toString());

        if (dialog.show()) {
            GDurationBuilder builder = new GDurationBuilder();

            // Any field that does not yield an int falls back to 0 for that component.
            builder.setYear(dialog.getIntValue(Form.YEARS, 0));
            builder.setMonth(dialog.getIntValue(Form.MONTHS, 0));
            builder.setDay(dialog.getIntValue(Form.DAYS, 0));
            builder.setHour(dialog.getIntValue(Form.HOURS, 0));
            builder.setMinute(dialog.getIntValue(Form.MINUTES, 0));
            builder.setSecond(dialog.getIntValue(Form.SECONDS, 0));

            try {
                // An empty or non-numeric Fraction makes the BigDecimal constructor throw
                // NumberFormatException. The catch then leaves the builder's fraction unset while
                // the other components are still applied.
                builder.setFraction(new BigDecimal(dialog.getValue(Form.FRACTION)));
            } catch (RuntimeException e2) {
                // ignore here
            }

            // The sign is set last and separately: -1 when Negative is checked, otherwise 1.
            builder.setSign(dialog.getBooleanValue(Form.NEGATIVE) ? -1 : 1);
            editor.setFieldValue(builder.toString());
        }
    }

    /**
     * Each constant serves as both the key and the displayed name of one generated dialog field,
     * and its type selects the kind of input shown.
     */
    @AForm(description = "Specify duration values", name = "Set Duration")
    protected interface Form {
        @AField(name = "Years", description = "The number of years in your duration", type = AField.AFieldType.INT)
        public final static String YEARS = "Years";

        @AField(name = "Months", description = "The number of months in your duration", type = AField.AFieldType.INT)
        public final static String MONTHS = "Months";

        @AField(name = "Days", description = "The number of days in your duration", type = AField.AFieldType.INT)
        public final static String DAYS = "Days";

        @AField(name = "Hours", description = "The number of hours in your duration", type = AField.AFieldType.INT)
        public final static String HOURS = "Hours";

        @AField(name = "Minutes", description = "The number of minutes in your duration", type = AField.AFieldType.INT)
        public final static String MINUTES = "Minutes";

        @AField(name = "Seconds", description = "The number of seconds in your duration", type = AField.AFieldType.INT)
        public final static String SECONDS = "Seconds";

        @AField(name = "Fraction", description = "The fraction of seconds in your duration", type = AField.AFieldType.STRING)
        public final static String FRACTION = "Fraction";

        @AField(name = "Negative", description = "If the duration should be negative", type = AField.AFieldType.BOOLEAN)
        public final static String NEGATIVE = "Negative";
    }
}
