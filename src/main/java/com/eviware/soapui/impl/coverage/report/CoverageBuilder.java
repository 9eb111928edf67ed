/*
 * Collects contract coverage for a project while its tests and mock services run, and writes an
 * HTML report from it. init must run first, since it creates the ProjectCoverage that every other
 * method feeds or reads. afterStep folds each finished test step's result into that coverage, and
 * each mock service passed to addMockService gets a listener that folds in every mock result it
 * produces. exportReport then hands the accumulated coverage to CoverageReportBuilder and can open
 * the generated frame page.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;

import java.io.File;

import org.apache.log4j.Logger;

public class CoverageBuilder extends TestRunListenerAdapter
{
   private final static Logger logger = Logger.getLogger( CoverageBuilder.class );

   /**
    * Null until init runs, and addMockService, afterStep and exportReport all dereference it, so
    * init is a precondition for each of them.
    */
   private ProjectCoverage projectCoverage;
   /**
    * Frame page returned by the latest exportReport call.
    */
   private File reportFile;

   public CoverageBuilder()
   {
      logger.info( "constructor" );
   }

   public void init( WsdlProject project )
   {
      logger.info( "init" );
      CoverageConfig coverageConfig = new CoverageConfig();
      try
      {
         projectCoverage = new ProjectCoverage( project, coverageConfig, false );
      }
      catch( Exception e )
      {
         throw new IllegalStateException( "Could not build the coverage of project " + project.getName(), e );
      }
   }

   public void addMockService( MockService mockService )
   {
      projectCoverage.addMockService( mockService );
      mockService.addMockRunListener( new CoverageMockRunListener( mockService ) );
   }

   @Override
   public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult stepResult )
   {
      logger.info( "afterStep" );
      try
      {
         // Failures are logged and swallowed so that a coverage problem does not reach the test
         // runner or stop the run.
         projectCoverage.accumulateTestStep( stepResult );
      }
      catch( Exception e )
      {
         logger.warn( "afterStep", e );
      }
   }

   public void exportReport( String reportDir, boolean openReport )
   {
      // A null or empty directory falls back to the working directory, ".".
      if( StringUtils.isNullOrEmpty( reportDir ) ) reportDir = ".";
      exportReport( new File( reportDir ), openReport );
   }

   public void exportReport( File reportDir, boolean openReport )
   {
      logger.info( "exportReport(reportDir=" + reportDir + ", openReport=" + openReport + ")" );

      CoverageReportBuilder reportBuilder = new CoverageReportBuilder( projectCoverage, reportDir );

      reportFile = reportBuilder.generateReport();

      if( openReport )
      {
         String url = "file://" + reportFile.getAbsolutePath();
         logger.info( "exportReport: url=" + url );
         Tools.openURL( url );
      }
   }

   /**
    * Listens on one mock service and feeds each of its results into the shared projectCoverage;
    * the casts assume the WSDL implementations, and any failure, a failed cast included, is logged
    * rather than thrown.
    */
   private final class CoverageMockRunListener extends MockRunListenerAdapter
   {
      private final MockService mockService;

      public CoverageMockRunListener( MockService mockService )
      {
         this.mockService = mockService;
      }

      @Override
      public final void onMockResult( MockResult mockResult )
      {
         try
         {
            projectCoverage.accumulateMockResult( ( com.eviware.soapui.impl.wsdl.mock.WsdlMockService )mockService, ( com.eviware.soapui.impl.wsdl.mock.WsdlMockResult )mockResult );
         }
         catch( Exception e )
         {
            SoapUI.logError( e );
         }
      }
   }

}
