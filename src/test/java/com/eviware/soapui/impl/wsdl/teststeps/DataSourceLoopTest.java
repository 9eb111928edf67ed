package com.eviware.soapui.impl.wsdl.teststeps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.FileDataSource;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * A test case read from a project (DataSource over a CSV file, a script using its values, a
 * DataSource Loop back to the script) runs the script once per row.
 */
class DataSourceLoopTest
{
    @TempDir
    Path dir;

    @Test
    void loopRunsTheStepsOncePerCsvRow() throws Exception
    {
        Path csv = dir.resolve( "people.csv" );
        Files.writeString( csv, "Ann,Oslo\nBob, Rome\nCid,Lima\n" );
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );

        WsdlTestCase testCase = new WsdlProjectPro().addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
        WsdlDataSourceTestStep source = ( WsdlDataSourceTestStep )testCase.addTestStep( step( "datasource", "Data" ) );
        ( ( FileDataSource )source.setDataSource( FileDataSource.TYPE ) ).setFileName( csv.toString() );
        source.addProperty( "name" );
        source.addProperty( "city" );
        WsdlGroovyScriptTestStep script = ( WsdlGroovyScriptTestStep )testCase.addTestStep( step( "groovy", "Record" ) );
        script.setScript( "context.rows = (context.rows ?: '') + context.expand('${Data#name}/${Data#city};')" );
        WsdlDataSourceLoopTestStep loop = ( WsdlDataSourceLoopTestStep )testCase.addTestStep( step( "datasourceloop",
                "Loop" ) );
        loop.setDataSourceStep( "Data" );
        loop.setTargetStep( "Record" );

        WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        assertEquals( "Ann/Oslo;Bob/Rome;Cid/Lima;", runner.getRunContext().getProperty( "rows" ) );
        assertEquals( 3, source.getRowCount() );
    }

    @Test
    void renamedStepsAreWrittenToTheLoopConfig() throws Exception
    {
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );

        WsdlTestCase testCase = new WsdlProjectPro().addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
        WsdlTestStep source = ( WsdlTestStep )testCase.addTestStep( step( "datasource", "Data" ) );
        WsdlTestStep script = ( WsdlTestStep )testCase.addTestStep( step( "groovy", "Record" ) );
        WsdlDataSourceLoopTestStep loop = ( WsdlDataSourceLoopTestStep )testCase.addTestStep( step( "datasourceloop",
                "Loop" ) );
        loop.setDataSourceStep( "Data" );
        loop.setTargetStep( "Record" );

        source.setName( "Rows" );
        script.setName( "Write" );

        XmlObjectConfigurationReader saved = new XmlObjectConfigurationReader( loop.getConfig().getConfig() );
        assertEquals( "Rows", saved.readString( "dataSourceStep", null ) );
        assertEquals( "Write", saved.readString( "targetStep", null ) );
    }

    private static TestStepConfig step( String type, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( type );
        config.setName( name );
        return config;
    }
}
