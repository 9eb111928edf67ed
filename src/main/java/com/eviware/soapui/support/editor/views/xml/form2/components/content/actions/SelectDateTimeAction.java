/*
 * Lets the user pick a date, a time and a whole-hour zone in a dialog, then writes them back to
 * the editor as an xs:dateTime string. The dialog is built on the first call and kept for later
 * ones. Each call preloads it from the editor's value, or from now when that value is empty or
 * does not parse. On OK, date, time and zone are set in that order on a Calendar, which
 * XmlDateTime formats. Year and month changes are forwarded to the day field.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.DayViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.TimeFormField;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlDateTime;

public class SelectDateTimeAction extends AbstractDateTimeAction
{
   private final ContentEditor editor;
   private XFormDialog dialog;

   public SelectDateTimeAction( ContentEditor editor )
   {
      this.editor = editor;
   }

   public void actionPerformed( ActionEvent e )
   {
      // Built once; later calls reuse the same dialog and its fields.
      if( dialog == null )
      {
         SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( "Set DateTime" );
         XForm mainForm = builder.createForm( "Main" );

         // Passes each new year to the day field; a value that is not an integer is printed and
         // otherwise ignored.
         mainForm.addComponent( "Year", new YearViewFormField() ).addFormFieldListener( new XFormFieldListener() {

            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
               try
               {
                  dayField.setYear( Integer.parseInt( newValue ));
               }
               catch( NumberFormatException e1 )
               {
                  e1.printStackTrace();
               }
            }

         }  );
         // Passes each new month to the day field in the same way.
         mainForm.addComponent( "Month", new MonthViewFormField()).addFormFieldListener( new XFormFieldListener() {

            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
               try
               {
                  dayField.setMonth( Integer.parseInt( newValue ));
               }
               catch( NumberFormatException e1 )
               {
                  e1.printStackTrace();
               }
            }

         } );
         // The listeners above read dayField when they fire, not when they are created.
         dayField = new DayViewFormField();
         mainForm.addComponent( "Day", dayField );
         mainForm.addComponent( "Time", TimeFormField.build() );
         addTimezones( mainForm );
         
         dialog = builder.buildDialog( builder.buildOkCancelActions(),
               "Specify the desired Date, Time and Timezone", null );
      }

      String value = editor.getFieldValue();
      // Now is the fallback when the editor is empty or its text does not parse; the parse error
      // is swallowed.
      GDate gDate = new GDate( Calendar.getInstance() );
      try
      {
   		if( !StringUtils.isNullOrEmpty( value ))
   		{
   			gDate = new GDate( value );
   		}
      }
      catch( RuntimeException e1 )
      {
      }
     
      dialog.setIntValue( "Year", gDate.getYear() );
      // GDate months run 1 to 12, while the dialog holds the 0-based Calendar month that is read
      // back below, so March is 3 in GDate and 2 here.
      dialog.setIntValue( "Month", gDate.getMonth()-1 );
      dialog.setIntValue( "Day", gDate.getDay() );
		// The whole editor value, not only its time part, is handed to the time field.
		dialog.setValue( "Time", value );
		
		dialog.setValue( "Timezone", getTimezone( gDate ));
		
		if( dialog.show() )
      {
         Calendar cal = Calendar.getInstance();
         // Read before the day is set to 1 below, because its fallback is today's day taken from
         // cal.
         int day = dialog.getIntValue( "Day", cal.get( Calendar.DAY_OF_MONTH ));
         // The day is set to 1 first, which every month holds, so a shorter year or month does not
         // roll over into the next month.
         cal.set( Calendar.DAY_OF_MONTH, 1 );
         cal.set( Calendar.YEAR, dialog.getIntValue( "Year", cal.get( Calendar.YEAR )));
         cal.set( Calendar.MONTH, dialog.getIntValue( "Month", cal.get( Calendar.MONTH )));
         cal.set( Calendar.DAY_OF_MONTH, day );
   		// Time comes after the date fields; with no time value, cal keeps the current time of day.
   		extractTime( cal, dialog.getValue( "Time" ));
   		// An offset that does not parse leaves the default zone.
   		extractTimezone( cal, dialog.getValue( "Timezone" ));
         
   		XmlDateTime xdate = XmlDateTime.Factory.newInstance();
         xdate.setCalendarValue( cal );
         // The xs:dateTime text from XmlDateTime replaces the editor's value.
         editor.setFieldValue( xdate.getStringValue() );
      }
   }
   
   /**
    * Shared with the year and month listeners, and assigned when the dialog is first built.
    */
   DayViewFormField dayField;
}
