/*
 * Copies a SOAP request's content into chosen test request steps that use the same operation.
 * perform first checks the license and lazily builds the dialog from the annotated Form interface.
 * It then collects every matching step across all test suites and test cases, keyed by a display
 * label. For each selected label it applies the chosen mode, optionally adds a disabled backup
 * step, and writes the new content. The dialog is cached in a field and reused on later calls,
 * with its target list refreshed each time.
 */
package com.eviware.soapui.impl.wsdl.actions.request;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.ModelItemListDesktopPanel;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyRequestToTestRequestsAction extends AbstractSoapUIAction<WsdlRequest>
{
    private static final String UPDATE_MODE = "Update";
    private static final String KEEP_EXISTING_MODE = "Keep Existing";

    public final static String SOAPUI_ACTION_ID = "CopyRequestToTestRequestsAction";

    /**
     * Built on first use and kept for later calls.
     */
    private XFormDialog dialog;

    public CopyRequestToTestRequestsAction()
    {
        super( "Copy to Requests", "Copies/Merges the contents of this request to all Requests with the same operation" );
    }

    @Override
    public void perform( WsdlRequest request, Object param )
    {
        // Proceeds only if the license is valid or entering a missing license succeeds.
        if( !SoapUIPro.validateLicense( true ) && !EnterMissingLicenseAction.perform() )
            return;

        if( dialog == null )
        {
            dialog = ADialogBuilder.buildDialog( Form.class );
        }

        StringList targets = new StringList();
        Map<String, WsdlTestRequestStep> targetMap = new HashMap<String, WsdlTestRequestStep>();
        for( TestSuite testSuite : request.getOperation().getInterface().getProject().getTestSuiteList() )
        {
            for( TestCase testCase : testSuite.getTestCaseList() )
            {
                for( WsdlTestRequestStep testRequestStep : testCase.getTestStepsOfType( WsdlTestRequestStep.class ) )
                {
                    // Operations are compared by identity, so only steps bound to this exact
                    // operation object qualify.
                    if( testRequestStep.getTestRequest().getOperation() == request.getOperation() )
                    {
                        // The label "step (suite:case)" is the map key. A later step with the same
                        // label replaces the earlier one in targetMap.
                        String s = testRequestStep.getName() + " (" + testSuite.getName() + ":" + testCase.getName()
                                + ")";
                        targets.add( s );
                        targetMap.put( s, testRequestStep );
                    }
                }
            }
        }

        if( targets.isEmpty() )
        {
            UISupport.showErrorMessage( "There are no Requests to copy to" );
            return;
        }

        // Options are reset on every call because the cached dialog would otherwise show the
        // targets from the previous run.
        dialog.setOptions( Form.TEST_REQUESTS, targets.toArray() );

        if( dialog.show() )
        {
            Object[] targetRequests = ( ( XFormOptionsField )dialog.getFormField( Form.TEST_REQUESTS ) )
                    .getSelectedOptions();
            if( targetRequests.length == 0 )
            {
                UISupport.showErrorMessage( "No Requests have been selected" );
                return;
            }

            List<WsdlTestRequestStep> openRequests = new ArrayList<WsdlTestRequestStep>();
            for( Object option : targetRequests )
            {
                // Re-read for each target because the previous iteration may have replaced
                // requestContent with merged content.
                String requestContent = request.getRequestContent();

                WsdlTestRequestStep testRequestStep = targetMap.get( option );
                WsdlTestRequest testRequest = testRequestStep.getTestRequest();

                // Update and Keep Existing call transferValues with the source and target contents
                // in opposite order. Overwrite matches neither branch, so the source content is
                // written unchanged.
                if( dialog.getValue( Form.MODE ).equals( UPDATE_MODE ) )
                {
                    requestContent = XmlUtils.transferValues( requestContent, testRequest.getRequestContent() );
                }
                else if( dialog.getValue( Form.MODE ).equals( KEEP_EXISTING_MODE ) )
                {
                    requestContent = XmlUtils.transferValues( testRequest.getRequestContent(), requestContent );
                }

                // The backup is imported before setRequestContent runs and is disabled. It is
                // named "Backup of [step]".
                if( dialog.getBooleanValue( Form.CREATE_BACKUPS ) )
                {
                    testRequestStep.getTestCase()
                            .importTestStep( testRequestStep, "Backup of [" + testRequestStep.getName() + "]", -1, true )
                            .setDisabled( true );
                }

                testRequest.setRequestContent( requestContent );
                openRequests.add( testRequestStep );
            }

            // The count is the number of selected options, not the number of distinct steps.
            UISupport.showInfoMessage( "Request copied to " + targetRequests.length + " Requests" );

            if( dialog.getBooleanValue( Form.OPEN_REQUESTS ) )
            {
                UISupport.showDesktopPanel( new ModelItemListDesktopPanel( "Updated Requests",
                        "The following Requests where updated", openRequests.toArray( new ModelItem[openRequests.size()] ) ) );
            }
        }
    }

    /**
     * ADialogBuilder builds the dialog from these annotations; the constants are the keys passed
     * to getValue and getFormField.
     */
    @AForm( description = "Specify target TestRequests and options", name = "Copy to Requests", helpUrl = "/structure/requests/soap/intro/copy", icon = "/applications-system.png" )
    protected interface Form
    {
        /**
         * The first value is the "Overwrite" literal; the other two must equal the mode constants
         * that perform compares against.
         */
        @AField( name = "Mode", description = "Overwrite, merge or copy existing requests", type = AField.AFieldType.ENUMERATION, values = {
                "Overwrite", UPDATE_MODE, KEEP_EXISTING_MODE } )
        public final static String MODE = "Mode";

        @AField( name = "Requests", description = "Select target Requests", type = AField.AFieldType.MULTILIST )
        public final static String TEST_REQUESTS = "Requests";

        @AField( name = "Create Backups", description = "Create backups of updated requests", type = AField.AFieldType.BOOLEAN )
        public final static String CREATE_BACKUPS = "Create Backups";

        @AField( name = "Open Requests", description = "Opens a list of updated requests", type = AField.AFieldType.BOOLEAN )
        public final static String OPEN_REQUESTS = "Open Requests";
    }

}
