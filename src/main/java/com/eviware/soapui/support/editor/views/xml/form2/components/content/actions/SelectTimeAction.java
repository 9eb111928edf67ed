/*
 * Lets the user pick a time of day and a whole-hour zone, then writes them to the editor as an
 * xs:time string. The dialog is built on the first call and reused. On OK, the time and zone are
 * set on a Calendar that starts at now, and XmlTime formats the result.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.TimeFormField;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlTime;

public class SelectTimeAction extends AbstractDateTimeAction
{
   private final ContentEditor editor;
   private XFormDialog dialog;

   public SelectTimeAction( ContentEditor editor )
   {
      this.editor = editor;
   }

   public void actionPerformed( ActionEvent e )
   {
      if( dialog == null )
      {
         SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( "Set Time" );
         XForm mainForm = builder.createForm( "Main" );

         mainForm.addComponent( "Time", TimeFormField.build() );
         addTimezones( mainForm );
         
         dialog = builder.buildDialog( builder.buildOkCancelActions(), "Select the desired time and timezone",
               null );
      }

		String time = editor.getFieldValue();
		// The parsed value, or now when the editor is empty or its text does not parse, is used
		// only to preselect the zone.
		GDate gDate = new GDate( Calendar.getInstance() );
		try
		{
			if( !StringUtils.isNullOrEmpty( time ))
			{
				gDate = new GDate( time );
			}
		}
		catch( RuntimeException e1 )
		{
		}
      
		// The raw editor text goes to the time field as it stands.
		dialog.setValue( "Time", time );
		dialog.setValue( "Timezone", getTimezone( gDate ));

		if( dialog.show() )
      {
         // Starts at now, so a missing or unparsable time keeps the current time of day.
         Calendar cal = Calendar.getInstance();
   		extractTime( cal, dialog.getValue( "Time" ));
   		// Applied after the time; an offset that does not parse leaves the default zone.
   		extractTimezone( cal, dialog.getValue( "Timezone" ));
         
   		XmlTime xtime = XmlTime.Factory.newInstance();
         xtime.setCalendarValue( cal );
         
   		// The xs:time text from XmlTime replaces the editor's value.
   		editor.setFieldValue( xtime.getStringValue() );
      }
   }
}
