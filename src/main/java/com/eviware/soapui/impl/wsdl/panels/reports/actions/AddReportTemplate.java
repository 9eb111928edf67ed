/*
 * Collects a name and report type for a new main report, then lets the user pick subreports to
 * attach. The OK handler of the name dialog builds reportConfig as a PROJECT-scoped main report.
 * It then keeps only the project's subreports that have a known data source and a matching or
 * COMMON type, and shows them in a multi-select chooser. apply records the chosen names in
 * reportConfig, optionally copying each subreport into the project first, and generateReport in
 * the subclass finishes the work. reportConfig, subReports and dialog carry state from the OK
 * handler into apply.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Abstract action for adding a report template. It will invoke a
 * "Choose name/report type" dialog and a subreport chooser, then invoke
 * "generate report" for the concrete class to handle specifics
 */

public abstract class AddReportTemplate extends AbstractAction
{
	private SoapUIJasperReportManager reportManager;
	/**
	 * Report being built; replaced by a new template on each OK that passes the name checks and
	 * read by subclasses in generateReport.
	 */
	protected ReportTemplate reportConfig;
	/**
	 * Subreports offered in the chooser, in the same order as its options, so chooser indexes map
	 * straight to this list; cleared and refilled on each OK.
	 */
	private List<ReportTemplate> subReports;
	/**
	 * Chooser of the current run; apply reads its fields, so it has to be set before apply is
	 * called.
	 */
	private XFormDialog dialog;
	private WsdlProjectPro project;

	@AForm( description = "Choose SubReports to include in Report", name = "Choose subreports", helpUrl = "http://help.example/reporting/getting-started-with-reporting.html", icon = "/applications-system.png" )
	public interface SubreportChooserForm
	{
		@AField( name = "SubReports", description = "SubReports to add to Report", type = AField.AFieldType.MULTILIST )
		public final static String SUBREPORTS = "SubReports";
		@AField( description = "(check to create chosen SubReports at Project Level)", type = AField.AFieldType.BOOLEAN, name = "Create Project-level SubReports" )
		public final static String CREATESUBREPORTS = "Create Project-level SubReports";
	}

	public AddReportTemplate( WsdlProjectPro project )
	{
		reportManager = SoapUIJasperReportManager.getInstance();
		putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/addToTestCase.gif" ) );
		putValue( AbstractAction.SHORT_DESCRIPTION, "Add Report Template" );
		subReports = new ArrayList<ReportTemplate>();
		this.project = project;
	}

	public void actionPerformed( ActionEvent e )
	{
		new ChooseReportName()
		{
			protected boolean handleOk()
			{
				// invalidName is set by the key listener as the user types; on a duplicate the
				// error is shown and no report is created.
				if( invalidName )
				{
					UISupport.showErrorMessage( "Invalid/Duplicate name for report. Report will not be created!" );
					return true;
				}
				// The key listener only checks for duplicates, so blank names are caught here.
				if( name.getText() == null || name.getText().trim().length() == 0 )
				{
					UISupport.showErrorMessage( "Invalid report name. Report will not be created!" );
					return true;
				}
				reportConfig = new ReportTemplate();
				reportConfig.setName( name.getText() );
				reportConfig.setReportType( ( ReportTypeConfig.Enum )reportType.getSelectedItem() );
				// The new template is always a project-scoped main report; the SUBREPORT level is
				// set only on the copies made in apply.
				reportConfig.setReportLevel( ReportLevelTypesConfig.MAINREPORT );
				reportConfig.setScope( ScopeTypeConfig.PROJECT );

				subReports.clear();
				ArrayList<?> reports = reportManager.getSubReportsListForProject( project );
				for( Iterator<?> iterator = reports.iterator(); iterator.hasNext(); )
				{
					ReportTemplate report = ( ReportTemplate )iterator.next();
					// Only subreports whose data source is set and not "UNKNOWN" are offered, and
					// only if their type equals the new report's type or is COMMON. For example,
					// for a TESTCASE report, TESTCASE and COMMON subreports qualify and a LOADTEST
					// one does not.
					if( report.getDataSource() != null
							&& !report.getDataSource().equals( "UNKNOWN" ) )
					{
						if( report.getReportType().equals( reportConfig.getReportType() )
								|| ReportTypeConfig.COMMON.equals( report.getReportType() ) )
							subReports.add( report );
					}
				}
				String[] subreportNames = new String[subReports.size()];
				for( int i = 0; i < subReports.size(); i++ )
				{
					// Each option reads "name ( dataSource )"; option i describes
					// subReports.get(i).
					subreportNames[i] = subReports.get( i ).getName() + " ( " + subReports.get( i ).getDataSource() + " )";
				}
				dialog = ADialogBuilder.buildDialog( SubreportChooserForm.class );
				dialog.setOptions( SubreportChooserForm.SUBREPORTS, subreportNames );
				// apply runs only when show returns true.
				if( dialog.show() )
				{
					apply();
				}
				// The return value is checked after apply, so it reflects the last time the
				// chooser was shown, including any re-show from inside apply; generateReport runs
				// at most once per OK.
				if( dialog.getReturnValue() == 1 )
				{
					generateReport(); // main report still need to be created
										// once
				}
				return true;
			}
		}.setVisible( true );
	}

	/**
	 * @return the reportConfig
	 */
	public ReportTemplate getReportConfig()
	{
		return reportConfig;
	}

	/**
	 * @param reportConfig
	 *           the reportConfig to set
	 */
	public void setReportConfig( ReportTemplate reportConfig )
	{
		this.reportConfig = reportConfig;
	}

	protected abstract boolean generateReport();

	/**
	 * Name and type dialog; the anonymous subclass supplies handleOk and reads name, reportType
	 * and invalidName.
	 */
	private abstract class ChooseReportName extends SimpleDialog
	{
		protected JTextField name;
		protected JComboBox reportType;
		/**
		 * Result of the last duplicate check; stays false until a character key runs the check.
		 */
		protected boolean invalidName = false;

		public ChooseReportName()
		{
			super( "Add Report", "Specify Name and Report Type", null, true );
		}

		protected Component buildContent()
		{
			name = new JTextField( 20 );
			name.addKeyListener( new KeyAdapter()
			{
				public void keyReleased( KeyEvent ke )
				{
					// Keys that type no character, such as arrows or Shift, leave the text as it was.
					if( ke.getKeyChar() == KeyEvent.CHAR_UNDEFINED )
						return;
					// The current text is checked after the key has been applied to the field.
					String inpName = name.getText().trim();
					SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
					// The flag is recomputed on every character key, so a later key that makes the
					// name unique clears it again; the error pops up on each key while the name is
					// a duplicate.
					if( reportManager.haveReportWithName( inpName, project ) )
					{
						invalidName = true;
						UISupport.showErrorMessage( "Duplicate report name" );
					}
					else
						invalidName = false;
				}
			} );
			// handleOk casts the selected entry to ReportTypeConfig.Enum, so the list must hold
			// only those values.
			reportType = new JComboBox( new ReportTypeConfig.Enum[] { ReportTypeConfig.PROJECT,
					ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE, ReportTypeConfig.LOADTEST,
					ReportTypeConfig.COMMON } );
			SimpleForm form = new SimpleForm();
			form.addSpace( 5 );
			form.append( "Name", name );
			form.append( "Report Type", reportType );
			form.addSpace( 5 );
			return form.getPanel();
		}

	}

	/**
	 * Adds the names of the subreports picked in the chooser to reportConfig. With the
	 * project-level box checked, each pick is first copied, renamed, marked SUBREPORT with PROJECT
	 * scope and added to the project. Otherwise the existing subreport's name is referenced as it
	 * is.
	 */
	public void apply()
	{
		boolean createProjectSubreports = dialog.getBooleanValue( SubreportChooserForm.CREATESUBREPORTS );
		int[] selectedIndexes = ( ( XFormMultiSelectList )dialog.getFormField( SubreportChooserForm.SUBREPORTS ) )
				.getSelectedIndexes();
		// With nothing picked and the warning declined, the chooser is shown again and apply
		// recurses on OK; either way this call itself adds nothing.
		if( selectedIndexes.length == 0 )
		{
			// nothing chosen; show the chooser again unless the user accepts that
			if( !UISupport.confirm( "No subreports choosed, ok?", "Subreport Chooser Warning" ) )
			{
				if( dialog.show() )
				{
					apply();
				}
			}
			return;
		}
		for( int index : selectedIndexes )
		{
			if( createProjectSubreports )
			{
				// copy the chosen subreport into the project under a project-specific name
				ReportTemplate template = new ReportTemplate( subReports.get( index ) );
				// For example, subreport "Summary" in project "Shop" is copied as "Summary-Shop",
				// and the main report references that new name.
				template.setName( template.getName().concat( "-" + project.getName() ) );
				reportConfig.addSubreports( template.getName() );
				template.setReportLevel( ReportLevelTypesConfig.SUBREPORT );
				template.setScope( ScopeTypeConfig.PROJECT );
				project.addReport( template );
				// The manager is updated once for every copied subreport, inside the loop.
				reportManager.updateProjectReports( project );
			}
			else
			{
				ReportTemplate template = subReports.get( index );
				reportConfig.addSubreports( template.getName() );
			}
		}
	}

}
