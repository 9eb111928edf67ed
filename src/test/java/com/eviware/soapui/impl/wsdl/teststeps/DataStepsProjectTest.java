/*
 * Builds each test case as project XML text from the helper methods, writes it to project.xml in
 * the temp directory and loads it with WsdlProjectPro. Sources are always named Data, sinks Sink,
 * the recording script Record and the loop Loop, which are the names the expansions and loops
 * refer to. Most tests let Record append each row to the run context property rows and compare
 * that text. An H2 in-memory database is created before each test and dropped after it for the
 * JDBC source and sink.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourceDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourceStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.components.FileFormComponent;
import com.sun.net.httpserver.HttpServer;

/**
 * Test cases read from a project file: a DataSource of each kind feeds a DataSource Loop, a DataSink of
 * each kind writes the rows, a DataGen step makes values, and a file-driven loop calls a local server; the
 * file, Excel and directory sources' editors open.
 */
class DataStepsProjectTest
{
    /**
     * A format template that takes a step name. The script joins every property value of that step
     * with "/" and appends ";" to rows, so a Data row of Ann and Oslo adds "Ann/Oslo;". rows
     * starts as null, and the Elvis operator turns it into an empty string on the first pass.
     */
    private static final String RECORD = "def s = testRunner.testCase.getTestStepByName('%s'); "
            + "context.rows = (context.rows ?: '') + s.propertyNames.collect{ s.getPropertyValue(it) }.join('/') + ';'";
    /**
     * A Grid source of two rows, Ann/Oslo and Bob/Rome, each row given as an XML fragment in
     * CDATA; the sink and DataGen tests use it as their input.
     */
    private static final String GRID = source( "Grid", "<row><![CDATA[<xml-fragment><entry>Ann</entry><entry>Oslo</entry></xml-fragment>]]></row>"
            + "<row><![CDATA[<xml-fragment><entry>Bob</entry><entry>Rome</entry></xml-fragment>]]></row>", "name", "city" );
    /**
     * A named in-memory database is shared by every connection in the JVM that uses this URL, so
     * the steps' JDBC configs see the tables made here; DB_CLOSE_DELAY=-1 keeps it alive between
     * connections.
     */
    private static final String DB = "jdbc:h2:mem:datasteps;DB_CLOSE_DELAY=-1";

    @TempDir
    Path dir;
    /**
     * Held open for the whole test and used again to read back the SUNK table.
     */
    private Connection db;

    @BeforeEach
    void start() throws Exception
    {
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
        db = DriverManager.getConnection( DB );
        // PERSON holds the two rows the JDBC source reads, and SUNK starts empty for the JDBC sink
        // to fill.
        db.createStatement().execute( "CREATE TABLE PERSON(NAME VARCHAR(20), CITY VARCHAR(20));"
                + "INSERT INTO PERSON VALUES ('Ann', 'Oslo'), ('Bob', 'Rome'); CREATE TABLE SUNK(NAME VARCHAR(20), CITY VARCHAR(20))" );
    }

    @AfterEach
    void stop() throws Exception
    {
        // The named database outlives each test, so every object is dropped here; otherwise the
        // next start would fail when it creates PERSON again.
        db.createStatement().execute( "DROP ALL OBJECTS" );
        db.close();
    }

    @Test
    void fileRowsDriveRequestsToLocalServerAndAreSunk() throws Exception
    {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint.
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/hello", exchange -> {
            // The query is expected to be exactly name=value, so cutting the prefix leaves, for
            // example, "Ann"; each call is recorded in the order it arrives.
            String name = exchange.getRequestURI().getQuery().substring( "name=".length() );
            seen.add( name );
            // The body echoes the name as {"greeting":"hello Ann"}, the value the step's JsonPath
            // Match assertion compares against hello ${Data#name}.
            byte[] body = ( "{\"greeting\":\"hello " + name + "\"}" ).getBytes( StandardCharsets.UTF_8 );
            exchange.getResponseHeaders().add( "Content-Type", "application/json" );
            exchange.sendResponseHeaders( 200, body.length );
            try( OutputStream out = exchange.getResponseBody() )
            {
                out.write( body );
            }
        } );
        server.start();
        try
        {
            Files.writeString( dir.resolve( "people.csv" ), "Ann,Oslo\nBob,Rome\nCid,Lima\n" );
            Path sunk = dir.resolve( "sunk.csv" );
            // The steps run as Data, Call, Sink, Loop, and the loop goes back to Call, so each CSV
            // row makes one request and one sink write.
            WsdlTestCaseRunner runner = run( source( "File", "<fileName>" + dir.resolve( "people.csv" ) + "</fileName>", "name", "city" )
                    + step( "httprequest", "Call", "<con:endpoint>http://127.0.0.1:" + server.getAddress().getPort()
                            + "/hello?name=${Data#name}</con:endpoint><con:assertion type=\"JsonPath Match\" name=\"Greets\">"
                            + "<con:configuration><path>$.greeting</path><content>hello ${Data#name}</content></con:configuration></con:assertion>" )
                    + sink( "File", "<fileName>" + sunk + "</fileName><quote>false</quote>", "name", "${Data#name}", "city",
                            "${Data#city}" )
                    + loop( "Call" ) );

            assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
            assertEquals( List.of( "Ann", "Bob", "Cid" ), seen );
            // Quoting is turned off in the sink config, so the lines are written as bare
            // name,city.
            assertEquals( List.of( "Ann,Oslo", "Bob,Rome", "Cid,Lima" ), Files.readAllLines( sunk ) );
        }
        finally
        {
            // The server is stopped in finally, so the port is freed even when an assertion fails.
            server.stop( 0 );
        }
    }

    /**
     * Each pair is a label and the step XML of one source kind, and every kind must yield the rows
     * Ann/Oslo and Bob/Rome. %s is replaced by the temp directory in the test. The JDBC properties
     * repeat the column names NAME and CITY, and the XML source reads an escaped document from the
     * Input step, one row per r element. The Groovy script fills result only while context.i is
     * below 2. For Directory the test expects name to hold a .txt file's text and Filename its
     * file name.
     */
    static Stream<Arguments> sources()
    {
        return Stream.of( Arguments.of( "Excel", source( "Excel", "<file>%s/people.xlsx</file><cell>A1</cell>", "name", "city" ) ),
                Arguments.of( "JDBC", source( "JDBC", "<driver>org.h2.Driver</driver><connstr>" + DB
                        + "</connstr><query>SELECT NAME, CITY FROM PERSON</query>", "NAME", "CITY" ) ),
                Arguments.of( "XML", step( "properties", "Input", "<con:property><con:name>xml</con:name><con:value>"
                        + "&lt;p>&lt;r n='Ann' c='Oslo'/>&lt;r n='Bob' c='Rome'/>&lt;/p></con:value></con:property>" )
                        + source( "XML", "<sourceStep>Input</sourceStep><sourceProperty>xml</sourceProperty><rowPath>//r</rowPath>"
                                + "<columnPath>@n</columnPath><columnPath>@c</columnPath>", "name", "city" ) ),
                Arguments.of( "Grid", GRID ),
                Arguments.of( "Groovy", source( "Groovy", "<script>def i = context.i ?: 0; if( i &lt; 2 ) { result['name'] = ['Ann', 'Bob'][i]; "
                        + "result['city'] = ['Oslo', 'Rome'][i]; context.i = i + 1 }</script>", "name", "city" ) ),
                Arguments.of( "Directory", source( "Directory", "<directory>%s/in</directory><filter>*.txt</filter>", "name", "Filename" ) ) );
    }

    @ParameterizedTest( name = "{0}" )
    @MethodSource( "sources" )
    void eachSourceFeedsOneLoopPassPerRow( String kind, String steps ) throws Exception
    {
        // The Excel file and the directory are written on every run, whichever source is under
        // test.
        try( Workbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream( dir.resolve( "people.xlsx" ) ) )
        {
            Sheet sheet = book.createSheet( "People" );
            for( String[] r : new String[][] { { "Ann", "Oslo" }, { "Bob", "Rome" } } )
            {
                // getPhysicalNumberOfRows gives the next free row index, 0 and then 1.
                Row row = sheet.createRow( sheet.getPhysicalNumberOfRows() );
                row.createCell( 0 ).setCellValue( r[0] );
                row.createCell( 1 ).setCellValue( r[1] );
            }
            book.write( out );
        }
        Files.createDirectory( dir.resolve( "in" ) );
        Files.writeString( dir.resolve( "in/Oslo.txt" ), "Ann" );
        Files.writeString( dir.resolve( "in/Rome.txt" ), "Bob" );
        // skip.csv does not match the *.txt filter, so Cid must not appear.
        Files.writeString( dir.resolve( "in/skip.csv" ), "Cid" );

        // Record reads the Data step, and the loop goes back to Record once per row.
        WsdlTestCaseRunner runner = run( steps.replace( "%s", dir.toString() ) + groovy( "Data" ) + loop( "Record" ) );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), kind + ": " + runner.getReason() );
        // String.valueOf turns a missing rows into "null", so the failure shows in the comparison.
        // ".txt" is stripped from the Directory rows, and split drops the empty entry after the
        // last ";".
        String[] rows = String.valueOf( runner.getRunContext().getProperty( "rows" ) ).replace( ".txt", "" ).split( ";" );
        // Sorting makes the check independent of the order in which rows arrive, such as the order
        // in which directory entries are listed.
        Arrays.sort( rows );
        assertEquals( "[Ann/Oslo, Bob/Rome]", Arrays.toString( rows ), kind );
    }

    /**
     * Each sink gets name and city from the current Data row, and %s is replaced by the temp
     * directory. The Property sink fills its content template into its out property, and the
     * Groovy sink appends to rows from its properties.
     */
    static Stream<Arguments> sinks()
    {
        return Stream.of( Arguments.of( "Excel", sink( "Excel", "<outfile>%s/sunk.xlsx</outfile><cell>A1</cell>", "name", "${Data#name}",
                "city", "${Data#city}" ) ),
                Arguments.of( "JDBC", sink( "JDBC", "<driver>org.h2.Driver</driver><connstr>" + DB
                        + "</connstr><query>INSERT INTO SUNK VALUES (?, ?)</query>", "name", "${Data#name}", "city", "${Data#city}" ) ),
                Arguments.of( "Property", sink( "Property", "<content>${name}/${city};</content><property>out</property>", "name",
                        "${Data#name}", "city", "${Data#city}", "out", "" ) ),
                Arguments.of( "Groovy", sink( "Groovy", "<script>context.rows = (context.rows ?: '') + properties.name + '/' "
                        + "+ properties.city + ';'</script>", "name", "${Data#name}", "city", "${Data#city}" ) ) );
    }

    @ParameterizedTest( name = "{0}" )
    @MethodSource( "sinks" )
    void eachSinkWritesEveryRow( String kind, String sink ) throws Exception
    {
        // GRID supplies two rows and the loop goes back to Sink, so the sink runs once per row.
        WsdlTestCaseRunner runner = run( GRID + sink.replace( "%s", dir.toString() ) + loop( "Sink" ) );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), kind + ": " + runner.getReason() );
        String written;
        if( kind.equals( "Excel" ) )
        {
            // Reads every row of the first sheet back into the same name/city; text that the other
            // kinds produce.
            try( Workbook book = new XSSFWorkbook( dir.resolve( "sunk.xlsx" ).toFile() ) )
            {
                Sheet sheet = book.getSheetAt( 0 );
                written = "";
                for( Row row : sheet )
                    written += row.getCell( 0 ).getStringCellValue() + "/" + row.getCell( 1 ).getStringCellValue() + ";";
            }
        }
        else if( kind.equals( "JDBC" ) )
        {
            // ORDER BY NAME fixes the order for the comparison.
            ResultSet rs = db.createStatement().executeQuery( "SELECT NAME, CITY FROM SUNK ORDER BY NAME" );
            written = "";
            while( rs.next() )
                written += rs.getString( 1 ) + "/" + rs.getString( 2 ) + ";";
        }
        else if( kind.equals( "Property" ) )
            written = runner.getTestCase().getTestStepByName( "Sink" ).getPropertyValue( "out" );
        else
            written = String.valueOf( runner.getRunContext().getProperty( "rows" ) );
        // For the Property kind, out is expected to hold both rows after the run, not just the
        // last one.
        assertEquals( "Ann/Oslo;Bob/Rome;", written, kind );
    }

    @Test
    void dataGenMakesValuesOfEachKind() throws Exception
    {
        // n counts from 1 to 9 by 2, l lists x and y, t joins the Data name with n, and s
        // uppercases the Data city. Record joins Gen's values in declared order, and the loop goes
        // back to Gen for each row. The expected rows show n at 3 and then 5 and l at x then y,
        // for example "3/x/Ann-3/OSLO;".
        WsdlTestCaseRunner runner = run( GRID + step( "datagen", "Gen", gen( "Number", "n", "<start>1</start><end>9</end><step>2</step>" )
                + gen( "List", "l", "<value>x</value><value>y</value>" )
                + gen( "Template", "t", "<template>${Data#name}-${Gen#n}</template>" )
                + gen( "Script", "s", "<script>context.expand('${Data#city}').toUpperCase()</script>" ) )
                + groovy( "Gen" ) + loop( "Gen" ) );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        assertEquals( "3/x/Ann-3/OSLO;5/y/Bob-5/ROME;", runner.getRunContext().getProperty( "rows" ) );
    }

    @Test
    void dataGenNumberWrapsToExpandedStart() throws Exception
    {
        // The start comes from an expansion of Input#start, which is 1; with end 5, step 2 and
        // three rows, the expected values are 3, 5 and then 1, back at the expanded start.
        WsdlTestCaseRunner runner = run( step( "properties", "Input", "<con:property><con:name>start</con:name><con:value>1</con:value></con:property>" )
                + source( "Grid", "<row><![CDATA[<xml-fragment><entry>Ann</entry></xml-fragment>]]></row>"
                        + "<row><![CDATA[<xml-fragment><entry>Bob</entry></xml-fragment>]]></row>"
                        + "<row><![CDATA[<xml-fragment><entry>Cid</entry></xml-fragment>]]></row>", "name" )
                + step( "datagen", "Gen", gen( "Number", "n", "<start>${Input#start}</start><end>5</end><step>2</step>" ) )
                + groovy( "Gen" ) + loop( "Gen" ) );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        assertEquals( "3;5;1;", runner.getRunContext().getProperty( "rows" ) );
    }

    @Test
    void dataGenTemplateReadingItselfTwiceEnds() throws Exception
    {
        // t reads itself twice in its own template; the run must finish, and each t must hold just
        // the row's name, Ann and then Bob.
        WsdlTestCaseRunner runner = run( GRID + step( "datagen", "Gen", gen( "Template", "t", "<template>${Data#name}${Gen#t}${Gen#t}</template>" ) )
                + groovy( "Gen" ) + loop( "Gen" ) );

        assertEquals( TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason() );
        assertEquals( "Ann;Bob;", runner.getRunContext().getProperty( "rows" ) );
    }

    @Test
    void fileExcelAndDirectoryEditorsOpenAndSaveTheTypedPath() throws Exception
    {
        // Three DataSource steps with no properties, one for each editor that shows a file or
        // directory path.
        WsdlTestCase testCase = load( source( "File", "<fileName>" + dir.resolve( "people.csv" ) + "</fileName>" )
                + source( "Excel", "<file>" + dir.resolve( "people.xlsx" ) + "</file>" )
                + source( "Directory", "<directory>" + dir.resolve( "in" ) + "</directory>" ) );
        for( TestStep step : testCase.getTestStepList() )
        {
            // Every step here is a DataSource, so the cast holds.
            WsdlDataSourceTestStep dataSource = ( WsdlDataSourceTestStep )step;
            // without a licence the editor stays closed; behind the check it opens with the path in its field,
            // and a path typed there (relative to the project) is saved as typed
            assertNull( new DataSourceStepPanelBuilder().buildDesktopPanel( dataSource ) );
            // A one-element array carries the field text out of the lambda, which can only capture
            // effectively final variables.
            String[] shown = new String[1];
            SwingUtilities.invokeAndWait( () -> {
                DataSourceDesktopPanel panel = new DataSourceDesktopPanel( dataSource );
                // The first FileFormComponent under the panel holds the path field.
                JTextField path = find( panel, FileFormComponent.class, null ).getTextField();
                shown[0] = path.getText();
                path.setText( "data2" );
            } );
            // The path shown is expected to lie under the temp directory, the absolute path
            // written in the config.
            assertTrue( shown[0].startsWith( dir.toString() ), shown[0] );
            assertTrue( dataSource.getConfig().xmlText().contains( ">data2<" ), dataSource.getConfig().xmlText() );
        }
    }

    /**
     * Loads the steps into a fresh project and runs the test case, returning its runner for the
     * status and context checks.
     */
    private WsdlTestCaseRunner run( String steps ) throws Exception
    {
        return load( steps ).run( new PropertiesMap(), false );
    }

    /**
     * Wraps the step elements in a project with one suite, Suite, and one case, Case, and
     * overwrites project.xml on every call; the step text goes in as given, so it must already be
     * well-formed XML in the con namespace.
     */
    private WsdlTestCase load( String steps ) throws Exception
    {
        Path file = dir.resolve( "project.xml" );
        Files.writeString( file, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Data\">"
                + "<con:testSuite name=\"Suite\"><con:testCase name=\"Case\">" + steps
                + "</con:testCase></con:testSuite></con:soapui-project>" );
        return new WsdlProjectPro( file.toString() ).getTestSuiteByName( "Suite" ).getTestCaseByName( "Case" );
    }

    /**
     * type, name and config are pasted in without escaping.
     */
    private static String step( String type, String name, String config )
    {
        return "<con:testStep type=\"" + type + "\" name=\"" + name + "\"><con:config>" + config + "</con:config></con:testStep>";
    }

    /**
     * Always a datasource step named Data; each extra argument becomes a property element after
     * the dataSource element, in the given order.
     */
    private static String source( String type, String configuration, String... properties )
    {
        String props = "";
        for( String p : properties )
            props += "<con:property>" + p + "</con:property>";
        return step( "datasource", "Data", "<con:dataSource type=\"" + type + "\"><con:configuration>" + configuration
                + "</con:configuration></con:dataSource>" + props );
    }

    /**
     * Always a datasink step named Sink; nameValues come in name and value pairs, so an odd count
     * would read past the end of the array.
     */
    private static String sink( String type, String configuration, String... nameValues )
    {
        String props = "";
        for( int i = 0; i < nameValues.length; i += 2 )
            props += "<con:property><con:name>" + nameValues[i] + "</con:name><con:value>" + nameValues[i + 1] + "</con:value></con:property>";
        return step( "datasink", "Sink", "<con:dataSink type=\"" + type + "\"><con:configuration>" + configuration
                + "</con:configuration></con:dataSink><con:properties>" + props + "</con:properties>" );
    }

    /**
     * One DataGen property of the given type, with mode always set to STEP.
     */
    private static String gen( String type, String name, String configuration )
    {
        return "<con:property name=\"" + name + "\" type=\"" + type + "\" mode=\"STEP\"><con:configuration>" + configuration
                + "</con:configuration></con:property>";
    }

    /**
     * Always named Record, the target of loop("Record"); RECORD is filled with the name of the
     * step whose values are recorded.
     */
    private static String groovy( String stepName )
    {
        return step( "groovy", "Record", "<script>" + String.format( RECORD, stepName ) + "</script>" );
    }

    /**
     * Always named Loop and always reading from Data; target names the step the loop goes back to.
     */
    private static String loop( String target )
    {
        return step( "datasourceloop", "Loop", "<dataSourceStep>Data</dataSourceStep><targetStep>" + target + "</targetStep>" );
    }
}
