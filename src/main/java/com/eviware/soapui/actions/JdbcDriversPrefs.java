/*
 * Preferences page for JDBC drivers: a form with usage notes and a table built over the driver
 * properties returned by the core. The form is created on first request and reused afterwards. The
 * settings callbacks here are empty, so this page reads and writes no settings itself, and the
 * table works on the properties object it is given.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.JdbcDriverHolderTable;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.impl.swing.JLabelFormField;

import java.awt.Dimension;

import javax.swing.JLabel;

public class JdbcDriversPrefs implements Prefs
{

	private SimpleForm form;

	public SimpleForm getForm()
	{
		if( form == null )
		{
			form = new SimpleForm();
			JdbcDriverHolderTable drivers = new JdbcDriverHolderTable( SoapUIPro.SoapUIProCore.getJdbcDriverProperties() );
			drivers.setPreferredSize( new Dimension( 200, 300 ) );
			// The notes describe an entry as an identifier plus a driver class, and a connection
			// template whose angle-bracket placeholders may carry defaults, such as port 3306 in
			// the sample; a PORT placeholder needs one.
			form.append( new JLabel( "Add driver in form unique_identifier/actual_driver_class , " ) );
			form.append( new JLabel( "for instance 'MySql /com.mysql.jdbc.Driver'" ) );
			form.append( new JLabel( "with connection string template in form for instance " ) );
			form.append( new JLabelFormField( "'jdbc:mysql://<HOST:localhost>:<PORT:3306>/<DB>?user=<USER>&password=<PASSWORD>'" )
					.getComponent() );
			form.append( new JLabel( "If PORT specified default value has to be supplied in form <PORT:defaultValue>" ) );
			form.addSpace();
			form.addComponent( drivers );
		}

		return form;
	}

	public void getFormValues( Settings settings )
	{
	}

	public String getTitle()
	{
		return "JDBC Drivers Properties";
	}

	public StringToStringMap getValues( Settings settings )
	{
		return null;
	}

	public void setFormValues( Settings settings )
	{

	}

	public void storeValues( StringToStringMap values, Settings settings )
	{
	}

}
