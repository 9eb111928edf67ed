/*
 * Swing toolbar action that asks the user for a directory, builds a coverage report there from the
 * given project coverage, and opens the generated page.
 */
package com.eviware.soapui.impl.coverage.actions;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.report.CoverageReportBuilder;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ExportCoverageReportAction extends AbstractAction
{
	private ProjectCoverage coverage;

	public ExportCoverageReportAction( ProjectCoverage coverage )
	{
		this.coverage = coverage;
		putValue( SMALL_ICON, UISupport.createImageIcon( "/export.gif" ) );
		putValue( SHORT_DESCRIPTION, "Export..." );
	}

	public void actionPerformed( ActionEvent arg0 )
	{
		try
		{
			// The dialog starts at "reports", resolved against the working directory.
			File file = new File( "reports" );
			file = UISupport.getFileDialogs().openDirectory( this, "Select output directory", file );
			// A null result means the dialog was cancelled, so no report is built.
			if( file == null )
				return;

			CoverageReportBuilder builder = new CoverageReportBuilder( coverage, file );
			File reportPage = builder.generateReport();
			Tools.openURL( reportPage.getAbsolutePath() );
		}
		catch( Exception e )
		{
			// Any failure while choosing, building or opening is shown to the user instead of
			// propagating.
			UISupport.showErrorMessage( e );
		}
	}
}
