/*
 * The REST variant of the add-request dialog: the tree shows only REST services, only REST methods
 * count as targets, and each step is built from the method's first request, which is created first
 * if the method has none. Both analytics hooks do nothing; the test case event is null.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.soapui.ui.components.ApisTreePanel;

/**
 * Adds REST Request steps for the selected REST methods.
 */
public class AddRestRequestTestStepDialog extends AddRequestTestStepBaseDialog {

    public AddRestRequestTestStepDialog(ModelItem modelItem) {
        super(modelItem, "Add REST Request Test Step");
    }

    @Override
    protected ApisTreePanel buildApisTree() {
        // The filter keeps only interfaces that are REST services, so SOAP interfaces stay out of
        // the tree.
        return new ApisTreePanel(calledModelItem, iface -> iface instanceof AbstractRestService);
    }

    @Override
    protected boolean isTargetModelItem(ModelItem modelItem) {
        return modelItem instanceof RestMethod;
    }

    @Override
    protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
        // Guards the cast; the base dialog skips any item for which null is returned.
        if (!(modelItem instanceof RestMethod)) {
            return null;
        }
        RestMethod method = (RestMethod) modelItem;
        // A method with no request gets a new one named "Request 1", which stays on the method as
        // well as backing the step.
        RestRequest request = method.getRequestCount() > 0 ? method.getRequestAt(0) : method.addNewRequest("Request 1");
        return RestRequestStepFactory.createConfig(request, stepName);
    }

    @Override
    protected String getNoItemSelectedErrorMessage() {
        return "Select at least one method.";
    }

    @Override
    protected void trackCreateTestCasePopupMenuAnalytics() {
    }

    @Override
    protected String getDefaultTestStepName() {
        return "REST Request";
    }

    @Override
    protected ActionEvent getEventOnAddTestCase() {
        return null;
    }
}
