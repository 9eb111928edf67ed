/*
 * Opens a dialog prefilled from the template that getSelected returns, then calls the subclass's
 * addSubreportToProject on OK. The dialog stores its widgets in the action's protected fields
 * through the cloneTemplate reference, and the subclass reads the chosen name, type and data
 * source from them. If nothing is selected, the dialog shows only a notice and builds none of the
 * fields. The action starts disabled and is not enabled anywhere in this class.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Abstract action for cloning a subreport template; the dialog is prefilled
 * with the selected template's report type and data source.
 * 
 * Clients must override getSelected(); deriving classes get access to
 * "name, reportType, reportDataSource"
 */

public abstract class CloneSubreportTemplate extends AbstractAction
{
	/**
	 * Assigned only when buildContent finds a selected template; otherwise they keep their earlier
	 * values or stay null.
	 */
	protected JComboBox reportType;
	protected JComboBox reportDataSource;
	protected JTextField name;

	public CloneSubreportTemplate()
	{
		putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/clone_request.gif" ) );
		putValue( AbstractAction.SHORT_DESCRIPTION, "Clone Subreport Template" );
		setEnabled( false );
	}

	public void actionPerformed( ActionEvent e )
	{
		new ChooseReportName()
		{
			protected boolean handleOk()
			{
				addSubreportToProject();
				return true;
			}

		}.setVisible( true );
	}

	protected abstract void addSubreportToProject();

	public abstract ReportTemplate getSelected();

	private abstract class ChooseReportName extends SimpleDialog
	{
		private CloneSubreportTemplate cloneTemplate;

		public ChooseReportName()
		{
			super( "Add Subreport", "Adding Report Wizard", null, true );
			// Reference to the enclosing action, so buildContent can call getSelected and set its
			// fields.
			cloneTemplate = CloneSubreportTemplate.this;
		}

		protected Component buildContent()
		{
			ReportTemplate selected = cloneTemplate.getSelected();
			if( null == selected )
			{
				SimpleForm form = new SimpleForm();
				form.addSpace( 5 );
				form.append( new JLabel( "Need to select subreport template first" ) );
				form.addSpace( 5 );
				return form.getPanel();
			}

			// populate properties
			cloneTemplate.name = new JTextField( 20 );
			// Unlike the add actions, this type list has no COMMON entry.
			cloneTemplate.reportType = new JComboBox( new ReportTypeConfig.Enum[] {ReportTypeConfig.PROJECT,
					ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE, ReportTypeConfig.LOADTEST} );
			// If the template's type is not in the list, setSelectedItem leaves the selection on
			// its current entry.
			cloneTemplate.reportType.setSelectedItem( selected.getReportType() );
			cloneTemplate.reportDataSource = new JComboBox();
			// Filled before the type listener is attached; later type changes refill it through
			// that listener.
			populateDataSources();
			cloneTemplate.reportType.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					populateDataSources();
				}
			} );
			// Selected after the list is filled for the preselected type, so the template's data
			// source is shown only if a factory for that type has that id.
			cloneTemplate.reportDataSource.setSelectedItem( selected.getDataSource() );
			SimpleForm form = new SimpleForm();
			form.addSpace( 5 );
			form.append( "Name", cloneTemplate.name );
			form.append( "Subreport Type", cloneTemplate.reportType );
			form.append( "Subreport data source:", cloneTemplate.reportDataSource );
			form.addSpace( 5 );
			return form.getPanel();
		}

		private void populateDataSources()
		{
			cloneTemplate.reportDataSource.removeAllItems();
			SubReportFactory subReportFactories[] = SubReportFactoryRegistry.getFactories( ( ReportTypeConfig.Enum )cloneTemplate.reportType
					.getSelectedItem() );
			for( int i = 0, length = subReportFactories.length; i < length; i++ )
			{
				SubReportFactory factory = subReportFactories[i];
				// The list holds factory ids, not the display names that AddSubreportTemplate
				// shows, so the template's stored data source is matched against ids.
				cloneTemplate.reportDataSource.addItem( factory.getId() );
			}
		}
	}

}
