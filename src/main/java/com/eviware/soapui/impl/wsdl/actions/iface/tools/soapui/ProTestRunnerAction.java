/*
 * Extends the test runner dialog so that, for a WsdlProjectPro, the advanced form's Environment
 * combo lists Default plus the project's environments, and the report form's report-type combo
 * lists the names of generatable reports. Report names come from a GeneratableReportLister, which
 * by default builds a throwaway test suite report and asks ReportEngineRegistry what it can
 * produce. The Environment listener toggles the connection fields: Default re-enables them, and a
 * found environment blanks and disables them. Nothing is filled in for other project types.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ReportEngineRegistry;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.impl.swing.JComboBoxFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import net.sf.jasperreports.engine.JRDataSource;

public class ProTestRunnerAction extends TestRunnerAction {
    /**
     * Because getReportNames goes through the interface type, a different GeneratableReportLister
     * could be substituted here without changing that method.
     */
    private GeneratableReportLister reportLister = new DefaultGeneratableReportLister();

    /**
     * Lists reports that can be generated from a WsdlProjectPro
     *
     */
    interface GeneratableReportLister {
        List<GeneratableReport> getGeneratableReports( WsdlProjectPro project);
    }

    /**
     * Lists reports available for a sample test suite report
     *
     */

    private class DefaultGeneratableReportLister implements GeneratableReportLister {
        @Override
        public List<GeneratableReport> getGeneratableReports( WsdlProjectPro project ) {
            // A test suite with a fresh, empty config is used only for the purpose of listing reports
            WsdlTestSuitePro testSuite = new WsdlTestSuitePro( project, TestSuiteConfig.Factory.newInstance() );
            WsdlTestSuiteReport sampleReport = new WsdlTestSuiteReport( testSuite );
            // Adds one sub-report that claims exportable data yet builds a null data source. This
            // gives the sample report a sub-report without it holding any real results.
            sampleReport.addSubReport( new AbstractExportableJasperSubReport<WsdlTestSuitePro>( testSuite, "Dummy", false ) {
                @Override
                public JRDataSource buildDataSource(WsdlTestSuitePro target) {
                    return null;
                }

                @Override
                public boolean hasExportableData() {
                    return true;
                }
            } );
            // The registry decides which reports apply to this sample. Arrays.asList wraps the
            // returned array in a fixed-size list, so callers cannot add or remove entries.
            GeneratableReport[] reports = ReportEngineRegistry.getAvailableReports( sampleReport );
            return Arrays.asList( reports );
        }

    }

    @Override
    protected void initEnvironment( final WsdlProject project) {
        advForm.getComponent( "Environment" ).addFormFieldListener( new XFormFieldListener() {
            public void valueChanged( XFormField sourceField, String newValue, String oldValue ) {
                if( project instanceof WsdlProjectPro ) {
                    WsdlProjectPro proProj = (WsdlProjectPro)project;

                    // Choosing Default re-enables the fields but does not restore their values.
                    if( "Default".equals( newValue ) ) {
                        advForm.getComponent( "Endpoint" ).setEnabled( true );
                        advForm.getComponent( "Host:Port" ).setEnabled( true );
                        advForm.getComponent( "Username" ).setEnabled( true );
                        advForm.getComponent( "Password" ).setEnabled( true );
                        advForm.getComponent( "Domain" ).setEnabled( true );
                        advForm.getComponent( "WSS Password Type" ).setEnabled( true );
                    }
                    else {
                        // If the lookup gives null, nothing changes. A found environment must be
                        // an EnvironmentImpl for the cast to succeed.
                        EnvironmentImpl environment = ( EnvironmentImpl )proProj.getEnvironmentByName( newValue );

                        if( environment != null ) {
                            advForm.getComponent( "Endpoint" ).setValue( "" );
                            advForm.getComponent( "Endpoint" ).setEnabled( false );
                            advForm.getComponent( "Host:Port" ).setValue( "" );
                            advForm.getComponent( "Host:Port" ).setEnabled( false );
                            advForm.getComponent( "Username" ).setValue( "" );
                            advForm.getComponent( "Username" ).setEnabled( false );
                            advForm.getComponent( "Password" ).setValue( "" );
                            advForm.getComponent( "Password" ).setEnabled( false );
                            advForm.getComponent( "Domain" ).setValue( "" );
                            advForm.getComponent( "Domain" ).setEnabled( false );
                            advForm.getComponent( "WSS Password Type" ).setValue( "" );
                            advForm.getComponent( "WSS Password Type" ).setEnabled( false );
                        }
                    }
                }
            }
        } );

        if( project instanceof WsdlProjectPro ) {
            WsdlProjectPro proProj = (WsdlProjectPro)project;

            List<String> envs = new ArrayList<String>();
            // Duplicates are dropped in first-seen order, then Default is put at index 0; for
            // example, A, B, A becomes Default, A, B.
            for( Environment env : proProj.getEnvironmentList() ) {
                if( !envs.contains( env.getName() ) )
                    envs.add( env.getName() );
            }
            // An environment literally named Default is not removed, so it would appear twice.
            envs.add( 0, "Default" );

            advForm.setOptions( "Environment", envs.toArray() );

            // The report combo is then made editable, so a report type can be typed in as well as
            // picked. The cast chain requires the field to be a JComboBoxFormField wrapping a
            // JComboBox.
            reportForm.setOptions( "Select Report Type", getReportNames( proProj ) );
            ((JComboBox)((JComboBoxFormField)reportForm.getComponent( "Select Report Type" )).getComponent() ).setEditable( true );
        }
    }

    /**
     * Maps each generatable report to its name, keeping the lister's order. An empty result from
     * the lister gives an empty array.
     */
    private String[] getReportNames(WsdlProjectPro proProj) {
        List<String> reports = new ArrayList<String>();
        for (GeneratableReport report : reportLister.getGeneratableReports(proProj)) {
            reports.add(report.getName() );
        }
        return reports.toArray(new String[reports.size()]);
    }

}
