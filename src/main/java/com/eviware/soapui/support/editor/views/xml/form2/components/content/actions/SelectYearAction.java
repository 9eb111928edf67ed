/*
 * Lets the user pick a year and a whole-hour zone, then writes them to the editor as an xs:gYear
 * string. The dialog is built on the first call and reused. Each call preloads it from the
 * editor's value, or from now when that value is empty or does not parse. On OK, the year and zone
 * are set on a Calendar, which XmlGYear formats.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.YearViewFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlGYear;

public class SelectYearAction extends AbstractDateTimeAction
{
   private final ContentEditor editor;
   private XFormDialog dialog;

   public SelectYearAction( ContentEditor editor )
   {
      this.editor = editor;
   }

   public void actionPerformed( ActionEvent e )
   {
      if( dialog == null )
      {
         SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( "Set Year" );
         XForm mainForm = builder.createForm( "Main" );

         mainForm.addComponent( "Year", new YearViewFormField());
         addTimezones( mainForm );
         
         dialog = builder.buildDialog( builder.buildOkCancelActions(),
               "Specify the desired Year and Timezone", null );
      }

      String year = editor.getFieldValue();
      // Now is the fallback when the editor is empty or its text does not parse; the parse error
      // is swallowed.
      GDate gDate = new GDate( Calendar.getInstance() );
      try
      {
   		if( !StringUtils.isNullOrEmpty( year ))
   		{
   			gDate = new GDate( year );
   		}
      }
      catch( RuntimeException e1 )
      {
      }
      
      dialog.setIntValue( "Year", gDate.getYear() );
      // Preselects the whole-hour entry nearest the zone of the parsed value or of now.
      dialog.setValue( "Timezone", getTimezone( gDate ));

      if( dialog.show() )
      {
         Calendar cal = Calendar.getInstance();
         // Falls back to the current year when the dialog gives no integer; the other fields keep
         // today's values.
         cal.set( Calendar.YEAR, dialog.getIntValue( "Year", cal.get( Calendar.YEAR )));
   		extractTimezone( cal, dialog.getValue( "Timezone" ));
         
   		XmlGYear xdate = XmlGYear.Factory.newInstance();
         xdate.setCalendarValue( cal );
         // The xs:gYear text replaces the editor's value.
         editor.setFieldValue( xdate.getStringValue() );
      }
   }
}
