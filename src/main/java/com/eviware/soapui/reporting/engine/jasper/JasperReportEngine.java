/*
 * Lists the report templates that can run on a model item and builds a Swing form for each
 * template's interactive parameters. getGeneratableReports wraps every matching main-level
 * template in a GeneratableJasperReport, which hands generation to GenerateJasperReport.
 * getConfigurationComponent reads the compiled design's parameters and adds one widget per
 * interactive parameter. Each widget writes the parameter's default into the shared Settings and
 * gets a SetReportSettings listener that writes later edits back under the parameter's name.
 * checkDependencies disables a widget when the subreports it depends on have no data.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.HasDataSubReport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * 
 * Defines retriever of Jasper reports
 * 
 */
public class JasperReportEngine implements ReportEngine
{
	public SimpleForm configForm;

	@Override
	public Collection<? extends GeneratableReport> getGeneratableReports( ModelItemReport reportUnit )
	{
		List<GeneratableReport> generatable = new ArrayList<GeneratableReport>();

		// The cast requires the item's project to be a WsdlProjectPro, or a ClassCastException is
		// thrown.
		WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject( reportUnit.getModelItem() );

		ArrayList<ReportTemplate> templates = SoapUIJasperReportManager.getInstance().getReportsListForProject( project );

		// Only main-level templates qualify, and only if their type equals this unit's tree level
		// or is COMMON, so subreport templates never become standalone reports.
		for( ReportTemplate template : templates )
		{
			// filter out main reports
			if( ReportLevelTypesConfig.MAINREPORT.equals( template.getReportLevel() ) )
			{
				// do we have a report that can run on this tree level ?
				if( template.getReportType().equals( reportUnit.getLevel() ) || template.getReportType().equals( ReportTypeConfig.COMMON ) )
					generatable.add( new GeneratableJasperReport( template, reportUnit ) );
			}
		}

		return generatable;
	}

	/**
	 * A parameter with no "depends" property is always enabled. Otherwise its value is a comma
	 * list of subreport names and is split without trimming, so "a, b" yields "a" and " b". Listed
	 * names with no matching subreport in the tree are ignored. A matching subreport whose data
	 * source is not a HasDataSubReport disables the parameter at once. Any listed HasDataSubReport
	 * without data also disables it. Matching subreports are cast to JasperSubReport.
	 */
	public static boolean checkDependencies( JRParameter parameter, ModelItemReport currentReportTree )
	{
		boolean enable = true;
		if( parameter.getPropertiesMap().containsProperty( "depends" ) )
		{
			String[] subReportNames = parameter.getPropertiesMap().getProperty( "depends" ).split( "," );
			List<String> subReportNamesList = Arrays.asList( subReportNames );
			for( SubReport subreport : currentReportTree.getSubReports() )
			{
				if( subReportNamesList.contains( subreport.getNameInReport() ) )
				{
					JRDataSource jrDataSource = ( (JasperSubReport) subreport ).getJRDataSource();
					if( jrDataSource instanceof HasDataSubReport )
					{
						enable = enable && ( (HasDataSubReport) ( (JasperSubReport) subreport ).getJRDataSource() )
								.hasData();
					}
					else
					{
						return false;
					}
				}
			}
		}
		return enable;
	}

	/**
	 * Holds the template and report unit until release clears both, so neither generate method nor
	 * getName may be called after release.
	 */
	private static class GeneratableJasperReport implements GeneratableReport
	{
		private ReportTemplate template;
		private ModelItemReport modelItemReport;

		public GeneratableJasperReport( ReportTemplate template, ModelItemReport modelItemReport )
		{
			this.template = template;
			this.modelItemReport = modelItemReport;
		}

		@Override
		public String generate( Settings settings )
		{
			return GenerateJasperReport.generateJasperReport( modelItemReport, template );
		}

		@Override
		public final String toString()
		{
			return template.getName();
		}

		@Override
		public String[] generate( Settings settings, String[] params, String format )
		{
			StringList result = new StringList();
			for( String param : params == null ? new String[] { "PDF" } : String.join( ",", params ).split( "," ) )
			{
				result.add( GenerateJasperReport.generateJasperReport( modelItemReport, template, param, format ) );
			}

			return result.toStringArray();
		}

		@Override
		public String getName()
		{
			return template.getName();
		}

		@Override
		public void release()
		{
			modelItemReport = null;
			template = null;
		}

		@Override
		public JComponent getConfigurationComponent( Settings settings )
		{
			// Local form, separate from the public configForm field, which this method leaves
			// untouched.
			SimpleForm configForm = new SimpleForm();
			JasperDesign jasperReport = GenerateJasperReport.getJasperReport( template );
			if( jasperReport != null && jasperReport.getParametersList().size() > 0 )
			{
				for( Object parameterObject : jasperReport.getParametersList() )
				{
					JRDesignParameter parameter = (JRDesignParameter) parameterObject;
					// Only parameters marked "interactive" get a widget; the others keep whatever
					// the report design supplies.
					if( parameter.getPropertiesMap().containsProperty( "interactive" ) )
					{
						boolean booleanValue = false;
						String label = parameter.getPropertiesMap().containsProperty( "label" ) ? parameter
								.getPropertiesMap().getProperty( "label" ) : parameter.getName();
						// A system property overrides the shown value, keyed by the label
						// lowercased with spaces removed, so "Show Details" is looked up as
						// soapui.report.showdetails. Settings receive only the design default, not
						// this override.
						String systemLabel = "soapui.report." + label.toLowerCase().replace( " ", "" );
						// The three type checks are independent ifs, so a parameter of any other
						// value class is skipped with no widget.
						if( parameter.getValueClassName().equals( Boolean.class.getName() ) )
						{
							if( parameter.getDefaultValueExpression() != null
									&& parameter.getDefaultValueExpression().getText() != null )
							{
								// Any default text other than "true", ignoring case, reads as
								// false.
								booleanValue = Boolean.valueOf( parameter.getDefaultValueExpression().getText() );
								settings.setBoolean( parameter.getName(), booleanValue );
							}

							if( System.getProperties().containsKey( systemLabel ) )
							{
								booleanValue = Boolean.valueOf( System.getProperty( systemLabel ) );
							}
							boolean enable = checkDependencies( parameter, modelItemReport );
							// The box is only checked when the value is true and the dependencies
							// allow it, so a disabled box is always shown unchecked.
							JCheckBox checkBox = configForm.appendCheckBox( label, "", booleanValue && enable );
							checkBox.setToolTipText( parameter.getDescription() );
							checkBox.addItemListener( new SetReportSettings( settings, parameter ) );
							checkBox.setEnabled( enable );
						}

						if( parameter.getValueClassName().equals( Integer.class.getName() ) )
						{
							Long defaulValue = null;
							if( parameter.getDefaultValueExpression() != null
									&& parameter.getDefaultValueExpression().getText() != null )
							{
								// The default expression text must parse as a long, or
								// NumberFormatException ends building the form.
								defaulValue = Long.valueOf( parameter.getDefaultValueExpression().getText() );
								settings.setLong( parameter.getName(), defaulValue );
							}
							if( System.getProperties().containsKey( systemLabel ) )
								defaulValue = Long.valueOf( System.getProperty( systemLabel ) );

							if( parameter.getPropertiesMap().containsProperty( "options" ) )
							{
								String[] optionValues = parameter.getPropertiesMap().getProperty( "options" ).split(
										"," );
								Long[] options = parseLongArray( optionValues );
								appendComboParameter( settings, configForm, parameter, label, options );
							}
							else
							{
								JTextField userText = configForm.appendTextField( label, parameter.getDescription() );
								userText.setText( defaulValue == null ? "" : defaulValue.toString() );
								userText.addKeyListener( new SetReportSettings( settings, parameter ) );
								userText.setEnabled( checkDependencies( parameter, modelItemReport ) );
							}

						}

						if( parameter.getValueClassName().equals( String.class.getName() ) )
						{
							String defaulValue = null;
							if( parameter.getDefaultValueExpression() != null
									&& parameter.getDefaultValueExpression().getText() != null )
							{
								// A design default such as "\"abc\"" is trimmed and its
								// surrounding quotes removed, giving abc.
								defaulValue = parameter.getDefaultValueExpression().getText().trim();
								if( defaulValue.endsWith( "\"" ) && defaulValue.startsWith( "\"" ) )
									defaulValue = defaulValue.substring( 1, defaulValue.length() - 1 );
								settings.setString( parameter.getName(), defaulValue );
							}
							if( System.getProperties().containsKey( systemLabel ) )
								defaulValue = System.getProperty( systemLabel );

							if( parameter.getPropertiesMap().containsProperty( "options" ) )
							{
								String[] options = parameter.getPropertiesMap().getProperty( "options" ).split( "," );
								appendComboParameter( settings, configForm, parameter, label, options );
							}
							else
							{
								JTextField userText = configForm.appendTextField( label, parameter.getDescription() );
								userText.setText( defaulValue );
								userText.addKeyListener( new SetReportSettings( settings, parameter ) );
								userText.setEnabled( checkDependencies( parameter, modelItemReport ) );
							}
						}
					}
				}
			}
			else
			{
				configForm.append( "- no configuration -", new JPanel() );
			}

			return configForm.getPanel();
		}

		/**
		 * A non-empty value already in settings re-selects the option whose toString equals it;
		 * otherwise the combo's first item stays selected. The selection is then written back so
		 * settings match what is shown, even before the user touches the combo.
		 */
		private void appendComboParameter( Settings settings, SimpleForm configForm, JRDesignParameter parameter,
				String label, Object[] options )
		{
			JComboBox comboBox = configForm.appendComboBox( label, options, parameter.getDescription() );
			if( !"".equals( settings.getString( parameter.getName(), "" ) ) )
				for( Object option : options )
					if( option.toString().equals( settings.getString( parameter.getName(), "" ) ) )
						comboBox.setSelectedItem( option );
			settings.setString( parameter.getName(), comboBox.getSelectedItem().toString() );
			comboBox.addActionListener( new SetReportSettings( settings, parameter ) );
			comboBox.setEnabled( checkDependencies( parameter, modelItemReport ) );
		}

		/**
		 * Each option is trimmed before parsing, so "10, 20" gives [10, 20]; any non-numeric
		 * option throws NumberFormatException.
		 */
		private static Long[] parseLongArray( String[] optionValues )
		{
			Long[] result = new Long[optionValues.length];
			for( int i = 0; i < optionValues.length; i++ )
			{
				result[i] = new Long( optionValues[i].trim() );
			}
			return result;
		}
	}

	/**
	 * One listener type serves all three widget kinds: combos use actionPerformed, check boxes
	 * itemStateChanged and text fields the key methods. Each writes to the settings entry named
	 * after the parameter.
	 */
	private static class SetReportSettings extends KeyAdapter implements ActionListener, ItemListener
	{
		private Settings settings;
		private JRDesignParameter parameter;

		public SetReportSettings( Settings settings, JRDesignParameter parameter )
		{
			this.settings = settings;
			this.parameter = parameter;
		}

		@Override
		public void actionPerformed( ActionEvent event )
		{
			settings.setString( parameter.getName(), ( (JComboBox) event.getSource() ).getSelectedItem().toString() );
		}

		@Override
		public void itemStateChanged( ItemEvent event )
		{
			settings.setBoolean( parameter.getName(), ( (JCheckBox) event.getSource() ).isSelected() );
		}

		@Override
		public void keyTyped( KeyEvent event )
		{
			// keyTyped runs before the new character reaches the field, so the value is checked as
			// the current text with the selection replaced by the typed character.
			JTextField textField = ( (JTextField) event.getSource() );
			// Control characters such as backspace pass unchecked. For text "12" with the caret at
			// the end, typing "a" tests "12a", which fails, so the event is consumed and the
			// character never appears.
			if( parameter.getValueClassName().equals( Integer.class.getName() )
					&& !Character.isISOControl( event.getKeyChar() ) )
			{
				String text = textField.getText();
				try
				{
					new Long( text.substring( 0, textField.getSelectionStart() ) + event.getKeyChar()
							+ text.substring( textField.getSelectionEnd() ) );
				}
				catch( NumberFormatException e )
				{
					UISupport.showErrorMessage( "Numbers only" );
					event.consume();
				}
			}
		}

		@Override
		public void keyReleased( KeyEvent event )
		{
			JTextField textField = ( (JTextField) event.getSource() );
			// Integer parameters are stored as longs parsed from the whole text; other parameters
			// store the raw text.
			if( parameter.getValueClassName().equals( Integer.class.getName() ) )
			{
				try
				{
					settings.setLong( parameter.getName(), new Long( textField.getText() ) );
				}
				catch( NumberFormatException e )
				{
					// settings keep the last number that parsed
				}
			}
			else
			{
				settings.setString( parameter.getName(), textField.getText() );
			}
		}
	}
}
