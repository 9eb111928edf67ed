/*
 * Builds test cases in code on a fresh Pro project and runs them. Most consist of a DataSource
 * step named Data, a Groovy step named Record that appends the current row to the run context
 * property rows, and a DataSource Loop from Data back to Record. The runs cover a CSV file, an
 * Excel sheet with a large whole number and a JDBC query whose columns only partly match the
 * property names. A last test checks that renamed steps are written back into the loop's config.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.FileDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSource;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * A test case read from a project (DataSource over a CSV file, a script using its values, a
 * DataSource Loop back to the script) runs the script once per row.
 */
class DataSourceLoopTest
{
    /**
     * JUnit gives each test a new temp directory for its input files and settings.
     */
    @TempDir
    Path dir;

    @Test
    void loopRunsTheStepsOncePerCsvRow() throws Exception
    {
        Path csv = dir.resolve( "people.csv" );
        // Three rows, with a space before Rome; the expected "Bob/Rome" shows that the leading
        // space is not kept.
        Files.writeString( csv, "Ann,Oslo\nBob, Rome\nCid,Lima\n" );
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );

        WsdlTestCase testCase = new WsdlProjectPro().addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
        // setDataSource returns the data source it creates for the type, and that object is cast
        // so the file to read can be set.
        WsdlDataSourceTestStep source = ( WsdlDataSourceTestStep )testCase.addTestStep( step( "datasource", "Data" ) );
        ( ( FileDataSource )source.setDataSource( FileDataSource.TYPE ) ).setFileName( csv.toString() );
        // Properties take the columns in order, so name gets the first column and city the second.
        source.addProperty( "name" );
        source.addProperty( "city" );
        WsdlGroovyScriptTestStep script = ( WsdlGroovyScriptTestStep )testCase.addTestStep( step( "groovy", "Record" ) );
        // rows starts as null, so the Elvis operator makes the first pass begin from an empty
        // string; each pass then appends an entry such as "Ann/Oslo;".
        script.setScript( "context.rows = (context.rows ?: '') + context.expand('${Data#name}/${Data#city};')" );
        WsdlDataSourceLoopTestStep loop = ( WsdlDataSourceLoopTestStep )testCase.addTestStep( step( "datasourceloop",
                "Loop" ) );
        // The loop refers to both steps by name.
        loop.setDataSourceStep( "Data" );
        loop.setTargetStep( "Record" );

        WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        // One entry per CSV row, in file order, means the script ran three times.
        assertEquals( "Ann/Oslo;Bob/Rome;Cid/Lima;", runner.getRunContext().getProperty( "rows" ) );
        assertEquals( 3, source.getRowCount() );
    }

    @Test
    void excelLoopReadsWholeNumbersAboveTheIntRange() throws Exception
    {
        Path xls = dir.resolve( "ids.xls" );
        try( Workbook workbook = new HSSFWorkbook(); OutputStream out = Files.newOutputStream( xls ) )
        {
            Row row = workbook.createSheet( "Ids" ).createRow( 0 );
            // 4000000000 is above Integer.MAX_VALUE (2147483647); the expected text "4000000000"
            // shows the cell read as a whole number, with no decimal part and no narrowing to int.
            row.createCell( 0 ).setCellValue( 4000000000d );
            // The fractional number beside it must keep its fraction and read as 2.5.
            row.createCell( 1 ).setCellValue( 2.5 );
            workbook.write( out );
        }
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );

        WsdlTestCase testCase = new WsdlProjectPro().addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
        // Here the Excel type is passed as the literal string "Excel".
        WsdlDataSourceTestStep source = ( WsdlDataSourceTestStep )testCase.addTestStep( step( "datasource", "Data" ) );
        ( ( ExcelDataSource )source.setDataSource( "Excel" ) ).setFileName( xls.toString() );
        source.addProperty( "id" );
        source.addProperty( "rate" );
        loopOver( testCase, "context.rows = (context.rows ?: '') + context.expand('${Data#id}/${Data#rate};')" );

        WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        assertEquals( "4000000000/2.5;", runner.getRunContext().getProperty( "rows" ) );
    }

    @Test
    void jdbcLoopKeepsRowsWhenAPropertyNameIsOnlyPartOfAColumnName() throws Exception
    {
        // nanoTime gives the in-memory database a name of its own. DB_CLOSE_DELAY=-1 keeps the
        // database alive after the setup connection closes, so the step can still connect to it.
        String url = "jdbc:h2:mem:people" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
        try( Connection connection = DriverManager.getConnection( url ); Statement statement = connection.createStatement() )
        {
            statement.execute( "CREATE TABLE PERSON(FIRSTNAME VARCHAR(20))" );
            statement.execute( "INSERT INTO PERSON VALUES ('Ann'), ('Bob')" );
        }
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );

        WsdlTestCase testCase = new WsdlProjectPro().addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
        WsdlDataSourceTestStep source = ( WsdlDataSourceTestStep )testCase.addTestStep( step( "datasource", "Data" ) );
        JdbcDataSource jdbc = ( JdbcDataSource )source.setDataSource( JdbcDataSource.TYPE );
        jdbc.setDriver( "org.h2.Driver" );
        jdbc.setConnectionString( url );
        jdbc.setQuery( "SELECT FIRSTNAME FROM PERSON ORDER BY FIRSTNAME" );
        // "name" is contained in FIRSTNAME but is not a column name; the test expects both rows to
        // come through all the same, read by firstname.
        source.addProperty( "firstname" );
        source.addProperty( "name" );
        loopOver( testCase, "context.rows = (context.rows ?: '') + context.expand('${Data#firstname};')" );

        WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        assertEquals( "Ann;Bob;", runner.getRunContext().getProperty( "rows" ) );
    }

    /**
     * Appends the Record script and a Loop from Data back to Record; each caller adds Data first,
     * so the steps sit as Data, Record, Loop.
     */
    private static void loopOver( WsdlTestCase testCase, String script )
    {
        ( ( WsdlGroovyScriptTestStep )testCase.addTestStep( step( "groovy", "Record" ) ) ).setScript( script );
        WsdlDataSourceLoopTestStep loop = ( WsdlDataSourceLoopTestStep )testCase.addTestStep( step( "datasourceloop",
                "Loop" ) );
        loop.setDataSourceStep( "Data" );
        loop.setTargetStep( "Record" );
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

        // The steps are renamed after the loop was wired to them by name.
        source.setName( "Rows" );
        script.setName( "Write" );

        // Reading the loop's stored config shows the new names under dataSourceStep and
        // targetStep, not just in memory.
        XmlObjectConfigurationReader saved = new XmlObjectConfigurationReader( loop.getConfig().getConfig() );
        assertEquals( "Rows", saved.readString( "dataSourceStep", null ) );
        assertEquals( "Write", saved.readString( "targetStep", null ) );
    }

    /**
     * A minimal step config: the type string picks the kind of step, and the name is how other
     * steps refer to it.
     */
    private static TestStepConfig step( String type, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( type );
        config.setName( name );
        return config;
    }
}
