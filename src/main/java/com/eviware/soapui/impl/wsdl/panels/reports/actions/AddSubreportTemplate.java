/*
 * Asks for a subreport's name, type, data source and template, then hands off to the subclass's
 * addSubreportToProject. The dialog puts its widgets in the action's protected fields, which the
 * subclass reads once OK is accepted. Changing the type refills the data-source list from the
 * factories registered for that type plus a "<custom>" entry. Changing the data source refills the
 * template list from the project's subreports, with "Empty Template" added for "<custom>". A key
 * listener flags names already used by a subreport, and OK is refused while that flag is set.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Abstract action for adding a subreport template.
 * 
 * Usage: sub-class and override addSubreportToProject(), e.g. new
 * AddSubreportTemplate( project ) { protected void addSubreportToProject() {
 * //do something about this subreport } }
 */

public abstract class AddSubreportTemplate extends AbstractAction
{
	/**
	 * Widgets of the latest dialog, created anew each time the dialog builds its content.
	 */
	protected JComboBox reportType;
	protected JComboBox reportDataSource;
	protected JComboBox reportTemplateList;
	protected JTextField name;
	WsdlProjectPro project;
	/**
	 * Used by the data-source listener to list the project's subreports.
	 */
	SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
	/**
	 * Set by the key listener and read by handleOk; as a field of the action it keeps its value
	 * from the previous dialog until a character key is typed.
	 */
	private boolean invalidName = false;

	public AddSubreportTemplate( WsdlProjectPro project )
	{
		putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/addToTestCase.gif" ) );
		putValue( AbstractAction.SHORT_DESCRIPTION, "Add Subreport Template" );
		this.project = project;
	}

	public void actionPerformed( ActionEvent e )
	{

		new ChooseReportName()
		{
			protected boolean handleOk()
			{
				if( invalidName )
				{
					UISupport.showErrorMessage( "Invalid/Duplicate name for subreport. Subreport will not be created!" );
					return true;
				}
				// Reached only when the last duplicate check passed.
				addSubreportToProject();
				return true;
			}

		}.setVisible( true );
	}

	protected abstract void addSubreportToProject();

	private abstract class ChooseReportName extends SimpleDialog
	{
		public ChooseReportName()
		{
			super( "Add Subreport", "Adding Report Wizard", null, true );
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
					// The check runs against the name the field holds after the key has been
					// applied.
					String inpName = name.getText().trim();
					SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
					// Subreport names are checked against the project's subreports, not its main
					// reports.
					if( reportManager.haveSubReportWithName( inpName, project ) )
					{
						invalidName = true;
						UISupport.showErrorMessage( "Duplicate subreport name" );
					}
					else
						invalidName = false;
				}
			} );
			reportType = new JComboBox( new ReportTypeConfig.Enum[] { ReportTypeConfig.PROJECT,
					ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE, ReportTypeConfig.LOADTEST,
					ReportTypeConfig.COMMON } );
			// Starts on PROJECT, the first entry, so the first factory lookup has a type.
			reportType.setSelectedIndex( 0 );
			reportDataSource = new JComboBox();
			// This first fill runs before the data-source listener is attached, so it leaves the
			// template list alone; the repeat call below runs with the listener in place.
			populateDataSources();
			reportTemplateList = new JComboBox();
			reportType.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					populateDataSources();
				}
			} );
			reportDataSource.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					reportTemplateList.removeAllItems();
					// The template list is rebuilt from all of the project's subreports on every
					// data-source event, whatever type or source is chosen.
					ArrayList<?> templates = reportManager.getSubReportsListForProject( project );
					for( Iterator<?> templateIterator = templates.iterator(); templateIterator.hasNext(); )
					{
						ReportTemplate reportTemplate = ( ReportTemplate )templateIterator.next();
						reportTemplateList.addItem( reportTemplate.getName() );
					}
					// The null check covers events that arrive while the data-source list is
					// empty.
					if( reportDataSource.getSelectedItem() != null && reportDataSource.getSelectedItem().toString().equals( "<custom>" ) )
					{
						reportTemplateList.addItem( "Empty Template" );
					}
				}
			} );
			populateDataSources();
			SimpleForm form = new SimpleForm();
			form.addSpace( 5 );
			form.append( "Name", name );
			form.append( "Subreport Type", reportType );
			form.append( "Subreport data source:", reportDataSource );
			form.append( "Subreport Template", reportTemplateList );
			form.addSpace( 5 );
			return form.getPanel();
		}

		private void populateDataSources()
		{
			reportDataSource.removeAllItems();
			// Factories are looked up by the selected type and their display names fill the list;
			// "<custom>" is always appended last, so the list is never empty.
			SubReportFactory subReportFactories[] = SubReportFactoryRegistry.getFactories( ( ReportTypeConfig.Enum )reportType
					.getSelectedItem() );
			for( int i = 0, length = subReportFactories.length; i < length; i++ )
			{
				SubReportFactory factory = subReportFactories[i];
				reportDataSource.addItem( factory.getName() );
			}
			reportDataSource.addItem( "<custom>" );
		}

	}

}
