/*
 * Lets the user pick a month and a whole-hour zone, then writes them to the editor as an xs:gMonth
 * string. The dialog is built on the first call and reused. Each call preloads it from the
 * editor's value, or from now when that value is empty or does not parse. On OK, the month and
 * zone are set on a Calendar, which XmlGMonth formats.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.MonthViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGMonth;

public class SelectMonthAction extends AbstractDateTimeAction
{
   private final ContentEditor editor;
   private XFormDialog dialog;

   public SelectMonthAction( ContentEditor editor )
   {
      this.editor = editor;
   }

   public void actionPerformed( ActionEvent e )
   {
      if( dialog == null )
      {
         SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( "Set Month" );
         XForm mainForm = builder.createForm( "Main" );

         mainForm.addComponent( "Month", new MonthViewFormField());
         addTimezones( mainForm );
         
         dialog = builder.buildDialog( builder.buildOkCancelActions(),
               "Specify the desired Month and Timezone", null );
      }

      String month = editor.getFieldValue();
      // Now is the fallback when the editor is empty or its text does not parse; the parse error
      // is swallowed.
      GDate gDate = new GDate( Calendar.getInstance() );
      try
      {
   		if( !StringUtils.isNullOrEmpty( month ))
   		{
   			gDate = new GDate( month );
   		}
      }
      catch( RuntimeException e1 )
      {
      }
      
      // GDate months run 1 to 12, while the dialog holds the 0-based Calendar month, so March is 3
      // in GDate and 2 here.
      dialog.setIntValue( "Month", gDate.getMonth()-1 );
      // Preselects the whole-hour entry nearest the zone of the parsed value or of now.
      dialog.setValue( "Timezone", getTimezone( gDate ));

      if( dialog.show() )
      {
         // Only the month and zone come from the dialog. The day is set to 1, which every month
         // holds; the remaining fields are today's values, and the gMonth output leaves them out.
         Calendar cal = Calendar.getInstance();
         cal.set( Calendar.DAY_OF_MONTH, 1 );
         // Falls back to the current month when the dialog gives no integer.
         cal.set( Calendar.MONTH, dialog.getIntValue( "Month", cal.get( Calendar.MONTH )));
   		extractTimezone( cal, dialog.getValue( "Timezone" ));
         
   		XmlGMonth xdate = XmlGMonth.Factory.newInstance();
         xdate.setCalendarValue( cal );
         // The xs:gMonth text replaces the editor's value.
         editor.setFieldValue( xdate.getStringValue() );
      }
   }
}
