/*
 * Lets the user pick a month, a day and a whole-hour zone, then writes them to the editor as an
 * xs:gMonthDay string. The dialog is built on the first call and reused. Each call preloads it
 * from the editor's value, or from now when that value is empty or does not parse. On OK, the
 * choices are set on a Calendar, which XmlGMonthDay formats.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGMonthDay;

public class SelectMonthDayAction extends AbstractDateTimeAction
{
   private final ContentEditor editor;
   private XFormDialog dialog;

   public SelectMonthDayAction( ContentEditor editor )
   {
      this.editor = editor;
   }

   public void actionPerformed( ActionEvent e )
   {
      if( dialog == null )
      {
         SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( "Set MonthDay" );
         XForm mainForm = builder.createForm( "Main" );

         mainForm.addComponent( "Month", new MonthViewFormField());
         
         StringList l2 = new StringList();
         // Day choices run "1" to "31": c goes from 0 to 30 and each entry is c + 1.
         for( int c = 0; c < 31; c++ )
            l2.add( String.valueOf( c+1 ));
         mainForm.addComboBox( "Day", l2.toStringArray(), "Day of month" );
         addTimezones( mainForm );
         
         dialog = builder.buildDialog( builder.buildOkCancelActions(),
               "Specify the desired Month, Day and Timezone", null );
      }

      String monthDay = editor.getFieldValue();
      // Now is the fallback when the editor is empty or its text does not parse; the parse error
      // is swallowed.
      GDate gDate = new GDate( Calendar.getInstance() );
      try
      {
   		if( !StringUtils.isNullOrEmpty( monthDay ))
   		{
   			gDate = new GDate( monthDay );
   		}
      }
      catch( RuntimeException e1 )
      {
      }
      
      // GDate months run 1 to 12, while the dialog holds the 0-based Calendar month, so March is 3
      // in GDate and 2 here.
      dialog.setIntValue( "Month", gDate.getMonth()-1 );
      dialog.setIntValue( "Day", gDate.getDay() );

      dialog.setValue( "Timezone", getTimezone( gDate ));

      if( dialog.show() )
      {
         // Starts from now in the default zone, in the leap year 2000 so that February 29 is kept.
         // Any field the dialog cannot return as an int keeps the current value.
         Calendar cal = Calendar.getInstance();
         cal.set( Calendar.YEAR, 2000 );
         // Read before the day is set to 1 on the next line, because its fallback is today's day
         // taken from cal.
         int day = dialog.getIntValue( "Day", cal.get( Calendar.DAY_OF_MONTH ));
         cal.set( Calendar.DAY_OF_MONTH, 1 );
         cal.set( Calendar.MONTH, dialog.getIntValue( "Month", cal.get( Calendar.MONTH )));
         cal.set( Calendar.DAY_OF_MONTH, day );
   		// An offset that does not parse leaves the default zone.
   		extractTimezone( cal, dialog.getValue( "Timezone" ));
         
   		XmlGMonthDay xdate = XmlGMonthDay.Factory.newInstance();
         xdate.setCalendarValue( cal );
         // The xs:gMonthDay text replaces the editor's value.
         editor.setFieldValue( xdate.getStringValue() );
      }
   }
}
