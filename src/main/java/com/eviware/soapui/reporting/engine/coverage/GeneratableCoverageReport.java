/*
 * Wraps one model item as a selectable HTML coverage report whose only setting is the output
 * folder. The folder is shown in a lazily built form, stored in the settings under FOLDER_SETTING,
 * and passed to CoverageReportEngine.createReport when generating.
 */
package com.eviware.soapui.reporting.engine.coverage;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.engine.junit.GeneratableJUnitReport;
import com.eviware.x.form.XForm;
import com.eviware.x.impl.swing.SwingXFormImpl;

import javax.swing.JComponent;

public class GeneratableCoverageReport implements GeneratableReport
{

	private static final String FOLDER_SETTING = GeneratableJUnitReport.class.getSimpleName() + "@Folder";
	private ModelItem modelItem;
	private SwingXFormImpl configForm;

	public GeneratableCoverageReport( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	@Override
	public String generate( Settings settings )
	{
		// Copying the form value first makes an edited folder persist in the settings and be the
		// one used. If the form was never built, the stored value is used, and an empty one leads
		// to a directory prompt.
		if( configForm != null )
		{
			settings.setString( FOLDER_SETTING, configForm.getComponentValue( "Folder" ) );
		}

		String folderName = settings.getString( FOLDER_SETTING, "" );

		return CoverageReportEngine.createReport( folderName, modelItem );
	}

	@Override
	public String[] generate( Settings settings, String[] extensions, String description )
	{
		return null;
	}

	@Override
	public JComponent getConfigurationComponent( Settings settings )
	{
		if( configForm == null )
		{
			configForm = new SwingXFormImpl( "Config", 0 );
			configForm.addTextField( "Folder", "Where to create report", XForm.FieldType.FOLDER );
		}

		configForm.setComponentValue( "Folder", settings.getString( FOLDER_SETTING, "" ) );

		return configForm.getPanel();
	}

	@Override
	public String getName()
	{
		return "HTML Coverage Report";
	}

	@Override
	public final String toString()
	{
		return getName();
	}

	@Override
	public void release()
	{
		modelItem = null;
		configForm = null;
	}

}
