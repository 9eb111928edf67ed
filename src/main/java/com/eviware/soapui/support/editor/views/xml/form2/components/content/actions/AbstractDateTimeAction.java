/*
 * Shared base for the date and time picker actions. It holds a table of whole-hour UTC offsets and
 * adds it to a dialog as a combo box. It maps a GDate's zone to an entry in that table, and it
 * writes a chosen time and offset into a Calendar. Subclasses call addTimezones while building a
 * dialog and getTimezone to preselect a zone, then extractTime and extractTimezone on OK.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.x.form.XForm;

import java.util.Calendar;

import javax.swing.AbstractAction;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlTime;

public abstract class AbstractDateTimeAction extends AbstractAction
{
	/**
	 * Holds 29 whole-hour offsets, so index 14 is "00:00" and index i stands for i - 14 hours.
	 */
	private final static String[] timezoneOffsets = new String[] {"-14:00", "-13:00", "-12:00", "-11:00", "-10:00", "-09:00", "-08:00", "-07:00", "-06:00", "-05:00", "-04:00", "-03:00", 
																									"-02:00", "-01:00", "00:00", "+01:00", "+02:00", "+03:00", "+04:00", "+05:00", "+06:00", "+07:00",
																									"+08:00", "+09:00", "+10:00", "+11:00", "+12:00", "+13:00", "+14:00"};
	
	public AbstractDateTimeAction()
	{
		super( "..." );
	}

	protected void addTimezones( XForm form )
	{
		form.addComboBox( "Timezone", timezoneOffsets, "Select the desired timezone" );
	}

	protected String getTimezone( GDate date )
	{
		int ix = 14;
		
		// Only the hour counts: +05:30 gives 14 + 5 = 19, which is "+05:00". A sign that is not
		// positive subtracts the hour, and a result outside the table falls back to "00:00".
		ix += date.getTimeZoneSign() > 0 ?
			date.getTimeZoneHour() : -1*( date.getTimeZoneHour() );
		
		if( ix < 0 || ix >= timezoneOffsets.length )
			ix = 14;
		
		return timezoneOffsets[ix];
	}
	
   protected void extractTime( Calendar cal, String time )
   {
	   if( time != null )
	   {
		   try
			{
				XmlTime xtime = XmlTime.Factory.newInstance();
				xtime.setStringValue( time );
				GDate gDate = xtime.getGDateValue();
				
				// AM is set first so that HOUR counts from midnight; the lenient calendar reads
				// hour 15 as 15:00.
				cal.set( Calendar.AM_PM, Calendar.AM );
				cal.set( Calendar.HOUR, gDate.getHour() );
				cal.set( Calendar.MINUTE, gDate.getMinute() );
				cal.set( Calendar.SECOND, gDate.getSecond() );
				cal.set( Calendar.MILLISECOND, gDate.getMillisecond());
			}
			catch( RuntimeException e )
			{
				e.printStackTrace();
			}
	   }
   }
   
	protected void extractTimezone( Calendar cal, String timezone )
	{
		if( timezone != null )
		{
			try
			{
				int ix = timezone.indexOf( ':' );
				
				// Reads from just after the "+" up to the colon, or from the start when there is
				// no "+": "+05:00" gives 5 and "-05:00" gives -5, which is 18,000,000 or
				// -18,000,000 milliseconds.
				int offset = Integer.parseInt( timezone.substring(
						timezone.indexOf( '+' ) + 1, ix ) ) * 1000 * 60 *60;
				
				cal.set( Calendar.ZONE_OFFSET, offset );
				// DST is cleared so the chosen offset alone sets the zone; a number that does not
				// parse leaves the calendar's zone unchanged.
				cal.set( Calendar.DST_OFFSET, 0 );
			}
			catch( NumberFormatException e )
			{
			}
		}
	}
}
