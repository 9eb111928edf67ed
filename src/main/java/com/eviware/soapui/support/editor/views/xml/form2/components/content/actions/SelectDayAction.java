/*
 * Lets the user pick a day of the month and a whole-hour zone, then writes them to the editor as
 * an xs:gDay string. The dialog is built on the first call and reused. Each call preloads it from
 * the editor's value, or from now when that value is empty or does not parse. On OK, the day and
 * zone are set on a Calendar, which XmlGDay formats.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGDay;

public class SelectDayAction extends AbstractDateTimeAction
{
   private final ContentEditor editor;
   private XFormDialog dialog;

   public SelectDayAction( ContentEditor editor )
   {
      this.editor = editor;
   }

   public void actionPerformed( ActionEvent e )
   {
      if( dialog == null )
      {
         SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( "Set Day" );
         XForm mainForm = builder.createForm( "Main" );

         StringList l2 = new StringList();
         // Day choices run "1" to "31": c goes from 0 to 30 and each entry is c + 1.
         for( int c = 0; c < 31; c++ )
            l2.add( String.valueOf( c+1 ));
         mainForm.addComboBox( "Day", l2.toStringArray(), "Day of month" );
         addTimezones( mainForm );
         
         dialog = builder.buildDialog( builder.buildOkCancelActions(),
               "Specify the desired Day and Timezone", null );
      }

      String day = editor.getFieldValue();
      // Now is the fallback when the editor is empty or its text does not parse; the parse error
      // is swallowed.
      GDate gDate = new GDate( Calendar.getInstance() );
      try
      {
   		if( !StringUtils.isNullOrEmpty( day ))
   		{
   			gDate = new GDate( day );
   		}
      }
      catch( RuntimeException e1 )
      {
      }
      
      dialog.setIntValue( "Day", gDate.getDay() );
      // Preselects the whole-hour entry nearest the zone of the parsed value or of now.
      dialog.setValue( "Timezone", getTimezone( gDate ));

      if( dialog.show() )
      {
         // Only the day and zone come from the dialog. Year stays at today's value and month is set
         // to January, which holds every day 1 to 31; the gDay output omits them.
         Calendar cal = Calendar.getInstance();
         cal.set( Calendar.MONTH, Calendar.JANUARY );
         // Falls back to today's day when the dialog gives no integer.
         cal.set( Calendar.DAY_OF_MONTH, dialog.getIntValue( "Day", cal.get( Calendar.DAY_OF_MONTH )));
   		extractTimezone( cal, dialog.getValue( "Timezone" ));
         
   		XmlGDay xdate = XmlGDay.Factory.newInstance();
         xdate.setCalendarValue( cal );
         // The xs:gDay text, which carries only the day and zone, replaces the editor's value.
         editor.setFieldValue( xdate.getStringValue() );
      }
   }
}
