/*
 * Collects readable error messages for a project's enabled test steps that the server cannot run.
 * It walks every suite, case and step, and each enabled step goes through three independent
 * checks: an unsupported step type, a file or folder path that fails
 * GuiceResourceProvider.isValidFilePath, and a data sink that writes locally. One step can
 * therefore add up to three messages, and an empty list means nothing was flagged.
 */
package com.welvitro.ready.testserver.resource;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.CreateAndWaitForRemoveFileTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.FileWaitTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.ExcelDataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.FileDataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.SubReportDataSink;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.testserver.GuiceResourceProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ProjectValidator
{
    static final List<String> UNSUPPORTED_STEP_TYPES =
                    Arrays.asList( "manualTestStep", "VirtRunnerTestStep", "tcintegrationteststep", "mockresponse" );

    /**
     * A set built from the list so each step's type lookup is a hash check.
     */
    private static final Set<String> UNSUPPORTED_STEP_TYPE_SET = new HashSet<>( UNSUPPORTED_STEP_TYPES );

    private static final String UNSUPPORTED_TYPE_MESSAGE =
                    "The test step %s is of type %s, which can't be processed by the TestServer";
    private static final String LOCAL_DATA_SINK_MESSAGE =
                    "The test step %s has a DataSink accessing a local resource and can't be processed by the TestServer";
    private static final String INACCESSIBLE_FILE_MESSAGE =
                    "The test step %s needs to use or modify a file that isn't accessible";

    List<String> getValidationErrors( WsdlProjectPro project )
    {
        List<String> result = new ArrayList<>();

        // The raw double cast turns the untyped lists into typed ones for the loops. It adds no
        // runtime check on the element types.
        for( WsdlTestSuite testSuite : ( List<WsdlTestSuite> )( List )project.getTestSuiteList() ) {
            for( WsdlTestCase testCase : ( List<WsdlTestCase> )( List )testSuite.getTestCaseList() ) {
                for( TestStep step : ( List<TestStep> )( List )testCase.getTestStepList() ) {
                    // Disabled steps are skipped entirely, so they never produce errors even if
                    // they are unsupported.
                    if( !step.isDisabled() ) {
                        if( isUnsupportedType( ( step ) ) )
                            result.add( String.format( UNSUPPORTED_TYPE_MESSAGE, step.getLabel(), getStepType( step ) ) );

                        if( isInaccessibleFile( step ) )
                            result.add( String.format( INACCESSIBLE_FILE_MESSAGE, step.getLabel() ) );

                        if( hasLocalDataSink( step ) )
                            result.add( String.format( LOCAL_DATA_SINK_MESSAGE, step.getLabel() ) );
                    }
                }
            }
        }

        return result;
    }

    private String getStepType( TestStep step )
    {
        // Assumes every step is a WsdlTestStep; any other step class makes this cast throw
        // ClassCastException. The config type string is what UNSUPPORTED_STEP_TYPE_SET matches
        // against.
        return ( ( WsdlTestStep )step ).getConfig().getType();
    }

    private boolean isUnsupportedType( TestStep step )
    {
        return UNSUPPORTED_STEP_TYPE_SET.contains( getStepType( step ) );
    }

    /**
     * The create-and-wait step is checked on its folder path and the file-wait step on its file
     * name. Every other step type passes.
     */
    private boolean isInaccessibleFile( TestStep step )
    {
        if( step instanceof CreateAndWaitForRemoveFileTestStep) {
            return !GuiceResourceProvider.isValidFilePath( ( ( CreateAndWaitForRemoveFileTestStep )step ).getFolderPath() );
        } else if( step instanceof FileWaitTestStep) {
            return !GuiceResourceProvider.isValidFilePath( ( ( FileWaitTestStep )step ).getFileName() );
        } else {
            return false;
        }
    }

    private boolean hasLocalDataSink( TestStep step )
    {
        if( !( step instanceof WsdlDataSinkTestStep ) )
            return false;

        DataSink dataSink = ( ( WsdlDataSinkTestStep )step ).getDataSink();
        // A sub-report sink is always flagged, whatever its settings.
        if( ( Object )dataSink instanceof SubReportDataSink ) {
            return true;
        } else if ( isLocalDataSink( dataSink ) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For Excel sinks the input file must itself be a valid path, but the output file only needs a
     * valid parent directory, since it may not exist yet. Blank names are never flagged. For
     * example, an empty input name and an output of /data/out.xlsx only check /data.
     */
    private boolean isLocalDataSink( DataSink dataSink )
    {
        if( ( Object )dataSink instanceof ExcelDataSink) {
            ExcelDataSink excelDataSink = ( ExcelDataSink )( Object )dataSink;
            String fileName = excelDataSink.getFileName();
            String outFileName = excelDataSink.getOutFileName();
            return ( StringUtils.hasContent( fileName ) && !GuiceResourceProvider.isValidFilePath( fileName ) ) ||
                    ( StringUtils.hasContent( outFileName ) && !isParentValid( outFileName ) );
        } else if( ( Object )dataSink instanceof FileDataSink) {
            String fileName = ( ( FileDataSink )( Object )dataSink ).getFileName();
            return StringUtils.hasContent( fileName ) && !isParentValid( fileName );
        } else {
            return false;
        }
    }

    /**
     * Checks the folder that would hold the file. For example, /data/out.csv checks /data.
     */
    private boolean isParentValid( String fileName )
    {
        return GuiceResourceProvider.isValidFilePath( new File( fileName ).getParent() );
    }
}
