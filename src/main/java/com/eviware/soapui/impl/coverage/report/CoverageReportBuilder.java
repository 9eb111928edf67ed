/*
 * Turns a ProjectCoverage into either a static HTML report or flat lists of coverage rows for
 * report data sources. generateReport copies fixed resources (frame page, stylesheet, icons) into
 * the output directory, builds an XmlBeans project document by walking interfaces and operations,
 * and renders it, plus a standalone page per interface and per operation, through bundled XSLT
 * sheets. The data-source getters walk the same hierarchy, then test suites, cases and operation
 * steps, turning each Coverage into a one-row entry through createCoverageData. buildCoverageData
 * is the step both paths share, copying element, covered and assertion-covered counts into a
 * CoverageType.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.coverage.CoverageType;
import com.eviware.soapui.coverage.InterfaceCoverageDocument;
import com.eviware.soapui.coverage.InterfaceCoverageType;
import com.eviware.soapui.coverage.LineType;
import com.eviware.soapui.coverage.MessageType;
import com.eviware.soapui.coverage.OperationCoverageDocument;
import com.eviware.soapui.coverage.OperationCoverageType;
import com.eviware.soapui.coverage.ProjectCoverageDocument;
import com.eviware.soapui.coverage.ProjectCoverageType;
import com.eviware.soapui.coverage.SegmentType;
import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.InterfaceCoverage;
import com.eviware.soapui.impl.coverage.LineCoverage;
import com.eviware.soapui.impl.coverage.LineSegmentCoverage;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.impl.coverage.OperationCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.RequestCoverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSourceCoverage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

public class CoverageReportBuilder
{

   private final static Logger logger = Logger.getLogger( CoverageReportBuilder.class );
   private Project project;
   private ProjectCoverage projectCoverage;
   /**
    * Directory every report file is written into; only the two-argument constructor sets it.
    */
   private File outputDir;

   public CoverageReportBuilder( ProjectCoverage projectCoverage, File rootDir )
   {
      project = projectCoverage.getModelItem();
      this.projectCoverage = projectCoverage;
      this.outputDir = rootDir;
      // mkdir creates only the last path level; copyResource later calls mkdirs, which also
      // creates missing parents.
      rootDir.mkdir();
      logger.info( "Generating coverage reports in " + rootDir.getAbsolutePath() );
   }

   /**
    * Leaves outputDir null, so this instance suits the data-source getters, which never write
    * files.
    */
   public CoverageReportBuilder( ProjectCoverage projectCoverage )
   {
      project = projectCoverage.getModelItem();
      this.projectCoverage = projectCoverage;
   }

   /**
    * Rows are the contract hierarchy from getCoverageDataList followed by every test suite's rows
    * in project order; an uninitialized projectCoverage yields an empty source. The rows are
    * wrapped under the names "coverage" and "item", whereas the suite and case getters use
    * "entries" and "entry".
    */
   public ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage> getProjectCoverageData()
   {
      List<ExportableJRBeanCollectionDataSourceCoverage> coverageNodeList = new ArrayList<ExportableJRBeanCollectionDataSourceCoverage>();
      if( projectCoverage.isInitialized() )
      {
         coverageNodeList.addAll( getCoverageDataList() );

         for( TestSuite testSuite : project.getTestSuiteList() )
         {
            coverageNodeList.addAll( getTestSuiteCoverageList( testSuite ) );
         }
      }
      return new ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage>( coverageNodeList, ExportableJRBeanCollectionDataSourceCoverage.class,
         "coverage", "item" );
   }

   /**
    * Walks the project, then each interface, each operation and, for WSDL operations, its request
    * and response, adding one row per node in that depth-first order. For a project with one
    * interface holding two WSDL operations that both have request and response coverage, that is 1
    * + 1 + 2 × 3 = 8 rows.
    */
   private List<ExportableJRBeanCollectionDataSourceCoverage> getCoverageDataList()
   {
      List<ExportableJRBeanCollectionDataSourceCoverage> coverageNodeList = new ArrayList<ExportableJRBeanCollectionDataSourceCoverage>();

      coverageNodeList.add( createCoverageData( projectCoverage, projectCoverage.getModelItem().getName() ) );
      for( int i = 0; i < project.getInterfaceCount(); i++ )
      {
         Interface iface = project.getInterfaceAt( i );
         // Coverage objects are looked up by model item, so row order follows the project's
         // interface and operation order.
         InterfaceCoverage interfaceCoverage = projectCoverage.getInterfaceCoverage( iface );
         coverageNodeList.add( createCoverageData( interfaceCoverage, interfaceCoverage.getModelItem().getName() ) );
         for( int j = 0; j < iface.getOperationCount(); j++ )
         {
            Operation operation = iface.getOperationAt( j );
            OperationCoverage operationCoverage = interfaceCoverage.getOperationCoverage( operation );
            coverageNodeList.add( createCoverageData( operationCoverage, operation.getName() ) );
            // Only WSDL operation coverage exposes request and response parts; other kinds
            // contribute just their operation row.
            if( operationCoverage instanceof WsdlOperationCoverage )
            {
               WsdlOperationCoverage wc = ( WsdlOperationCoverage ) operationCoverage;

               RequestCoverage requestCoverage = wc.getRequestCoverage();
               if( requestCoverage != null )
               {
                  coverageNodeList.add( createCoverageData( requestCoverage, operation.getName() + " Request" ) );
               }
               ResponseCoverage responseCoverage = wc.getResponseCoverage();
               if( responseCoverage != null )
               {
                  CoverageType coverageData = buildCoverageData( responseCoverage );
                  if( coverageData != null )
                  {
                     coverageNodeList.add( createCoverageData( responseCoverage, operation.getName() + " Response" ) );
                  }
               }
            }
         }
      }
      return coverageNodeList;
   }

   /**
    * Returns the frame page, the entry point of the report. Interface and operation pages are
    * written as generateInterfaceData reaches them, and project.html and browser.html are rendered
    * last, once the nested project document is complete.
    */
   public File generateReport()
   {
      // Static files are copied first; copyResource also creates the output directory if it is
      // missing.
      File rootPage = createFrameSet();
      createStylesheet();
      createImages();

      ProjectCoverageDocument projectCoverageDocument = ProjectCoverageDocument.Factory.newInstance();
      ProjectCoverageType projectCoverageData = projectCoverageDocument.addNewProjectCoverage();
      projectCoverageData.setName( project.getName() );
      projectCoverageData.setContractCoverage( buildCoverageData( projectCoverage ) );

      for( int i = 0; i < project.getInterfaceCount(); i++ )
      {
         Interface iface = project.getInterfaceAt( i );
         InterfaceCoverage interfaceCoverage = projectCoverage.getInterfaceCoverage( iface );
         // Each interface gets an element in the project document, filled by
         // generateInterfaceData, which also writes that interface's own pages.
         InterfaceCoverageType interfaceData = projectCoverageData.addNewInterface();
         generateInterfaceData( interfaceData, interfaceCoverage, iface );
      }

      // Both pages render the same project document with different sheets.
      transformToFile( projectCoverageData, "coveragePage.xslt", "project.html" );
      transformToFile( projectCoverageData, "coverageBrowser.xslt", "browser.html" );

      return rootPage;
   }

   /**
    * Fills interfaceElement inside the project document and, separately, builds a standalone
    * interface document rendered to "<interface name>.html", a name that both carry as their ref.
    * Each operation is filled twice: once into a nested element of interfaceElement and once into
    * its own document, which is rendered to the page named by the ref that fillOperationCoverage
    * sets.
    */
   private void generateInterfaceData( InterfaceCoverageType interfaceElement, InterfaceCoverage interfaceCoverage, Interface iface )
   {
      InterfaceCoverageDocument interfaceCoverageDocument = InterfaceCoverageDocument.Factory.newInstance();
      InterfaceCoverageType interfaceCoverageType = interfaceCoverageDocument.addNewInterfaceCoverage();
      interfaceCoverageType.setName( interfaceCoverage.getModelItem().getName() );
      String pageName = interfaceCoverage.getModelItem().getName() + ".html";
      interfaceCoverageType.setRef( pageName );
      interfaceElement.setRef( pageName );
      CoverageType contractCoverage = buildCoverageData( interfaceCoverage );
      interfaceCoverageType.setContractCoverage( contractCoverage );
      // The ref must already be set here, since it is the output file name.
      transformToFile( interfaceCoverageType, "coveragePage.xslt", interfaceCoverageType.getRef() );

      interfaceElement.setName( iface.getName() );
      interfaceElement.setContractCoverage( buildCoverageData( interfaceCoverage ) );

      for( int j = 0; j < iface.getOperationCount(); j++ )
      {
         Operation operation = iface.getOperationAt( j );
         OperationCoverage operationCoverage = interfaceCoverage.getOperationCoverage( operation );
         fillOperationCoverage( operationCoverage, interfaceElement.addNewOperation() );

         OperationCoverageDocument operationDoc = OperationCoverageDocument.Factory.newInstance();
         OperationCoverageType operationCoverageType = operationDoc.addNewOperationCoverage();
         fillOperationCoverage( operationCoverage, operationCoverageType );

         // getRef is read only after fillOperationCoverage, which is where the ref is assigned.
         transformToFile( operationCoverageType, "coveragePage.xslt", operationCoverageType.getRef() );
      }
   }

   /**
    * Adds message elements in a fixed order: request body, request attachments, response body,
    * response attachments, then one element per fault name. It then sets the page ref and the
    * operation's total counts. A null request or response coverage skips its messages, and
    * addMessage skips any part whose default message text is null.
    */
   private void fillOperationCoverage( OperationCoverage operationCoverage, OperationCoverageType operationElement )
   {
      Operation operation = operationCoverage.getModelItem();
      operationElement.setInterfaceName( operationCoverage.getModelItem().getInterface().getName() );
      operationElement.setName( operationCoverage.getModelItem().getName() );

      if( operationCoverage instanceof WsdlOperationCoverage )
      {
         WsdlOperationCoverage wc = ( WsdlOperationCoverage ) operationCoverage;

         RequestCoverage requestCoverage = wc.getRequestCoverage();
         if( requestCoverage != null )
         {
            Coverage requestBodyCoverage = requestCoverage.getHeadersAndBodyCoverage( null );
            addMessage( "Request", requestCoverage.getDefaultMessage(), requestBodyCoverage, operationElement );
            addAttachmentsMessage( "Request Attachments", requestCoverage, operationElement );
         }

         ResponseCoverage responseCoverage = wc.getResponseCoverage();
         if( responseCoverage != null )
         {
            Coverage responseBodyCoverage = responseCoverage.getHeadersAndBodyCoverage( null );
            addMessage( "Response", responseCoverage.getDefaultMessage(), responseBodyCoverage, operationElement );
            addAttachmentsMessage( "Response Attachments", responseCoverage, operationElement );

            for( String faultName : responseCoverage.getFaultNames() )
            {
               XmlDocumentCoverage faultCoverage = responseCoverage.getFaultCoverageForPart( faultName );
               addMessage( faultName, faultCoverage.getDefaultMessage(), faultCoverage, operationElement );
            }
         }
      }

      // For example, interface Calc and operation add give the ref Calc-add.html, the same name
      // generateInterfaceData writes the page to.
      operationElement.setRef( operation.getInterface().getName() + "-" + operation.getName() + ".html" );
      operationElement.setContractCoverage( buildCoverageData( operationCoverage ) );
   }

   /**
    * Adds one message whose lines are the attachments text, each line tagged with the status of
    * the LineCoverage at the same index. No element is added when the part has no attachments
    * coverage, and lines past the end of the coverage array get no status.
    */
   private void addAttachmentsMessage( String type, MessageCoverage coverage, OperationCoverageType operationElement )
   {
      try
      {
         Coverage attachmentsCoverage = coverage.getAttachmentsCoverage( null );
         if( attachmentsCoverage == null )
            return;

         MessageType messageElement = operationElement.addNewMessage();
         messageElement.setType( type );
         messageElement.setContractCoverage( buildCoverageData( attachmentsCoverage ) );
         LineCoverage[] lineCoverage = attachmentsCoverage.getLineCoverage();

         String text = coverage.getAttachmentsText();
         LineNumberReader reader = new LineNumberReader( new StringReader( text ) );
         String line;

         while( ( line = reader.readLine() ) != null )
         {
            LineType lineElement = messageElement.addNewLine();
            lineElement.setText( line );

            // getLineNumber already counts the line just read, so subtracting one gives the
            // zero-based array index: after the first readLine it returns 1, giving index 0.
            int lineNumber = reader.getLineNumber() - 1;

            if( ( lineCoverage != null ) && ( lineNumber < lineCoverage.length ) )
               lineElement.setCoverage( getLineCoverageStatus( lineCoverage[lineNumber] ) );
         }
      }
      catch( Throwable e )
      {
         // rethrow passes the throwable on unchanged, so the IOException declared by readLine
         // needs no throws clause here.
         throw rethrow( e );
      }
   }

   /**
    * Adds one message element for the text, with one line element per text line. A line with
    * segment coverage is split into segments: the gap before each segment, the segment itself with
    * its own status, and whatever follows the last segment. A line without segments keeps its
    * whole text on the line element instead.
    */
   private void addMessage( String type, String message, Coverage coverage, OperationCoverageType operationElement )
   {
      try
      {
         if( message == null )
            return;

         MessageType messageElement = operationElement.addNewMessage();
         messageElement.setType( type );
         messageElement.setContractCoverage( buildCoverageData( coverage ) );
         LineCoverage[] lineCoverage = coverage.getLineCoverage();

         LineNumberReader reader = new LineNumberReader( new StringReader( message ) );
         String line;

         while( ( line = reader.readLine() ) != null )
         {
            LineType lineElement = messageElement.addNewLine();
            // -1 marks that no segment has been written for this line; the check after the loop
            // uses it to choose between whole-line text and a trailing segment.
            int lastSegmentEnd = -1;

            int lineNumber = reader.getLineNumber() - 1;
            if( ( lineCoverage != null ) && ( lineNumber < lineCoverage.length ) )
            {
               LineCoverage lineCov = lineCoverage[lineNumber];
               lineElement.setCoverage( getLineCoverageStatus( lineCov ) );

               if( lineCov != null )
               {
                  Collection<LineSegmentCoverage> segments = lineCov.getSegments();
                  if( segments != null )
                  {
                     for( LineSegmentCoverage segmentCoverage : segments )
                     {
                        int segmentStart = segmentCoverage.getStart();
                        int segmentEnd = segmentCoverage.getEnd();

                        // The first segment on a line is preceded by the text from column 0, which
                        // is empty when the segment starts at column 0.
                        if( lineElement.getSegmentList().isEmpty() )
                        {
                           SegmentType segmentElement = lineElement.addNewSegment();
                           segmentElement.setText( line.substring( 0, segmentStart ) );
                        }
                        else if( lastSegmentEnd < segmentStart )
                        {
                           // Only a gap between the previous segment's end and this start gets a
                           // filler segment; adjacent segments add none.
                           SegmentType segmentElement = lineElement.addNewSegment();
                           segmentElement.setText( line.substring( lastSegmentEnd, segmentStart ) );
                        }

                        // Segment ends are inclusive, so one past the end is the substring bound.
                        // Example: in the line <a>x</a>, a segment with start 3 and end 3 gives a
                        // leading segment "<a>", the covered segment "x" and lastSegmentEnd 4, and
                        // the trailing "</a>" is added after the loop.
                        lastSegmentEnd = segmentEnd + 1;
                        SegmentType segmentElement = lineElement.addNewSegment();
                        segmentElement.setText( line.substring( segmentStart, lastSegmentEnd ) );
                        // Assertion coverage outranks plain coverage, the same precedence
                        // getLineCoverageStatus uses for whole lines.
                        segmentElement.setCoverage( segmentCoverage == null ? null : segmentCoverage.isAssertionCovered() ? "assertion" : segmentCoverage.isCovered() ? "true" : "false" );
                     }
                  }
               }
            }

            // No segment was written, so the plain text goes on the line element.
            if( lastSegmentEnd < 0 )
            {
               lineElement.setText( line );
            }
            else if( lastSegmentEnd < line.length() )
            {
               // Text after the last segment becomes a final segment without a coverage status.
               SegmentType segmentElement = lineElement.addNewSegment();
               segmentElement.setText( line.substring( lastSegmentEnd ) );
            }
         }

         reader.close();
      }
      catch( Throwable e )
      {
         throw rethrow( e );
      }
   }

   /**
    * Maps a line's coverage to the status string stored in the report document: null when there is
    * no coverage entry, "assertion" when an assertion covers it, otherwise "true" or "false".
    */
   private static String getLineCoverageStatus( LineCoverage lineCov )
   {
      if( lineCov == null )
         return null;

      return lineCov.isAssertionCovered() ? "assertion" : lineCov.isCovered() ? "true" : "false";
   }

   /**
    * Copies the element count, covered count and assertion-covered count into a new CoverageType,
    * building each BigInteger from the count's decimal string. Returns null for a null coverage.
    */
   public CoverageType buildCoverageData( Coverage coverage )
   {
      if( coverage != null )
      {
         CoverageType coverageData = CoverageType.Factory.newInstance();
         coverageData.setCount( new BigInteger( coverage.getElementCount() + "" ) );
         coverageData.setCoverage( new BigInteger( coverage.getCoverageCount() + "" ) );
         coverageData.setAssertionCoverage( new BigInteger( coverage.getAssertionCoverageCount() + "" ) );
         return coverageData;
      }

      return null;
   }

   /**
    * Renders data's DOM node through the named sheet from the bundled report resources into
    * filename under outputDir, and returns that file. A new Transformer is built on each call,
    * both streams are closed by try-with-resources, and any failure propagates unchanged through
    * rethrow.
    */
   private File transformToFile( XmlObject data, String resource, String filename )
   {
      try
      {
         File file = new File( outputDir, filename );
         try( FileOutputStream fileOutputStream = new FileOutputStream( file );
              InputStream is = getClass().getResourceAsStream( "/com/eviware/soapui/resources/report/" + resource ) )
         {
            Node node = data.getDomNode();
            DOMSource source = new DOMSource( node );

            StreamSource xslSource = new StreamSource( is );
            StreamResult result = new StreamResult( fileOutputStream );
            TransformerFactory transFact = TransformerFactory.newInstance();
            Transformer trans = transFact.newTransformer( xslSource );
            trans.transform( source, result );
         }
         return file;
      }
      catch( Throwable e )
      {
         throw rethrow( e );
      }
   }

   public File createFrameSet()
   {
      return copyResource( "report", "coverage-frames.html" );
   }

   public void createStylesheet()
   {
      copyResource( "report", "coverage.css" );
   }

   public void createImages()
   {
      copyResource( "images", "project.gif" );
      copyResource( "images", "interface2.gif" );
      copyResource( "images", "operation.gif" );
   }

   /**
    * Copies a bundled resource from the given folder into outputDir under the same file name,
    * creating the directory tree first. An existing file of that name is overwritten.
    */
   private File copyResource( String folder, String resourceName )
   {
      try
      {
         outputDir.mkdirs();

         File file = new File( outputDir, resourceName );
         try( FileOutputStream fileOutputStream = new FileOutputStream( file );
              InputStream is = getClass().getResourceAsStream( "/com/eviware/soapui/resources/" + folder + "/" + resourceName ) )
         {
            IOUtils.copy( is, fileOutputStream );
         }

         return file;
      }
      catch( Throwable e )
      {
         throw rethrow( e );
      }
   }

   /**
    * Holds the same contract rows as the project source, followed by this suite's rows only; it is
    * empty when projectCoverage is not initialized.
    */
   public ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage> getTestSuiteCoverageData( TestSuite testSuite )
   {
      List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new ArrayList<ExportableJRBeanCollectionDataSourceCoverage>();

      if( projectCoverage.isInitialized() )
      {
         coverageList.addAll( getCoverageDataList() );
         coverageList.addAll( getTestSuiteCoverageList( testSuite ) );
      }

      return new ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage>( coverageList, ExportableJRBeanCollectionDataSourceCoverage.class,
         "entries", "entry" );
   }

   /**
    * Adds one row for the test case, then one per operation test step that has coverage. Other
    * step types, and steps with null coverage, are left out.
    */
   private List<ExportableJRBeanCollectionDataSourceCoverage> getTestCaseCoverageList( TestCase testCase )
   {
      List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new ArrayList<ExportableJRBeanCollectionDataSourceCoverage>();

      coverageList.add( createCoverageData( projectCoverage.getTestCaseCoverage( testCase ), testCase.getName() ) );

      for( TestStep testStep : testCase.getTestStepList() )
      {
         if( testStep instanceof OperationTestStep )
         {
            Coverage testStepCoverage = projectCoverage.getTestStepCoverage( ( OperationTestStep ) testStep );
            if( testStepCoverage != null )
               coverageList.add( createCoverageData( testStepCoverage, testStep.getName() ) );
         }
      }

      return coverageList;
   }

   /**
    * Wraps a single CoverageData row, built from buildCoverageData's counts plus the coverage's
    * model item and type, in its own nested data source tagged with name. coverage must be
    * non-null, since its counts and model item are read directly.
    */
   private ExportableJRBeanCollectionDataSourceCoverage createCoverageData( Coverage coverage, String name )
   {
      List<CoverageData> coverageDataList = new ArrayList<CoverageData>();
      CoverageType coverageType = buildCoverageData( coverage );
      coverageDataList.add( new CoverageData( name, coverageType.getCount(), coverageType.getCoverage(), coverageType.getAssertionCoverage(), coverage.getModelItem(), coverage.getType() ) );
      return new ExportableJRBeanCollectionDataSourceCoverage(
         new ExportableJRBeanCollectionDataSource<CoverageData>( coverageDataList, CoverageData.class, "entries", "entry" ), name );
   }

   /**
    * Holds the contract rows plus this one test case's rows; it is empty when projectCoverage is
    * not initialized.
    */
   public ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage> getTestCaseCoverageData( TestCase testCase )
   {
      List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new ArrayList<ExportableJRBeanCollectionDataSourceCoverage>();

      if( projectCoverage.isInitialized() )
      {
         coverageList.addAll( getCoverageDataList() );
         coverageList.addAll( getTestCaseCoverageList( testCase ) );
      }

      return new ExportableJRBeanCollectionDataSource<ExportableJRBeanCollectionDataSourceCoverage>( coverageList, ExportableJRBeanCollectionDataSourceCoverage.class,
         "entries", "entry" );
   }

   /**
    * Puts the suite row first, then for each test case its own row followed by its step rows. A
    * suite with two cases of three covered operation steps each yields 1 + 2 × 4 = 9 rows.
    */
   public List<ExportableJRBeanCollectionDataSourceCoverage> getTestSuiteCoverageList( TestSuite testSuite )
   {
      List<ExportableJRBeanCollectionDataSourceCoverage> coverageList = new ArrayList<ExportableJRBeanCollectionDataSourceCoverage>();

      coverageList.add( createCoverageData( projectCoverage.getTestSuiteCoverage( testSuite ), testSuite.getName() ) );

      for( TestCase testCase : testSuite.getTestCaseList() )
      {
         coverageList.addAll( getTestCaseCoverageList( testCase ) );
      }

      return coverageList;
   }

   // Rethrows any throwable unchanged, checked ones included, without declaring it
   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
   {
      // The cast to T is erased at runtime, so no ClassCastException occurs and the original
      // throwable leaves the method; callers write throw rethrow(e) only to satisfy the compiler's
      // flow analysis.
      throw ( T ) thrown;
   }

}
