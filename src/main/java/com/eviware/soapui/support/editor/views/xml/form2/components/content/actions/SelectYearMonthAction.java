/*
 * Lets the user pick a year, month and timezone in a dialog and writes the result back to the
 * editor as a year-month value. The dialog is built once, on first use, and reused on later calls.
 * Each call pre-fills it from the editor's current text parsed as a GDate, or from the current
 * time if the text is empty or cannot be parsed. On OK, a Calendar is filled from the dialog and
 * serialized through XmlGYearMonth. The timezone helpers come from AbstractDateTimeAction.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGYearMonth;

public class SelectYearMonthAction extends AbstractDateTimeAction {
    private final ContentEditor editor;
    /**
     * Created lazily on the first actionPerformed and kept for later calls, so the field values
     * from a previous run are overwritten each time.
     */
    private XFormDialog dialog;

    public SelectYearMonthAction(ContentEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        if (dialog == null) {

            SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Set YearMonth");
            XForm form = builder.createForm("Main");
            form.addComponent("Year", new YearViewFormField());
            form.addComponent("Month", new MonthViewFormField());
            addTimezones(form);

            dialog = builder.buildDialog(builder.buildOkCancelActions(),
                    "Specify the desired Year, Month and Timezone", null);
        }

        String fieldValue = editor.getFieldValue();
        // Defaults to the current time, so an empty or unparseable field still opens the dialog on
        // the present year and month.
        GDate gDate = new GDate(Calendar.getInstance());
        try {
            if (!StringUtils.isNullOrEmpty(fieldValue)) {
                // A parse failure throws, and the catch below leaves the current-time default in
                // place.
                gDate = new GDate(fieldValue);
            }
        } catch (RuntimeException e) {
            // ignore
        }

        dialog.setIntValue("Year", gDate.getYear());
        dialog.setIntValue("Month", gDate.getMonth() - 1);
        dialog.setValue("Timezone", getTimezone(gDate));

        if (dialog.show()) {
            // Starts from the current time, so only the day, year, month and timezone set below
            // are taken from the dialog.
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1, which every month holds, so a shorter month does not roll over.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The current year is passed as the fallback to getIntValue, and the current month
            // likewise on the next line.
            calendar.set(Calendar.YEAR, dialog.getIntValue("Year", calendar.get(Calendar.YEAR)));
            calendar.set(Calendar.MONTH, dialog.getIntValue("Month", calendar.get(Calendar.MONTH)));
            extractTimezone(calendar, dialog.getValue("Timezone"));

            XmlGYearMonth timeType = XmlGYearMonth.Factory.newInstance();
            timeType.setCalendarValue(calendar);
            editor.setFieldValue(timeType.getStringValue());
        }
    }
}
