/*
 * Routes a request to add a test step to a test case by the factory's type string. The
 * "restrequest", "request" and "multiConfigureTestStep" types each open their own add dialog for
 * the test case. Any other type is inserted directly through insertNewStep. The two overloads
 * share this dispatch and differ only in what they pass to insertNewStep.
 */
package com.eviware.soapui.ui.readydialog.steps;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.AddTestStepDialogManager;
import com.welvitro.soapui.ui.dialogs.AddKafkaEventDrivenTestStepDialog;
import com.welvitro.soapui.ui.dialogs.AddRestRequestTestStepDialog;
import com.welvitro.soapui.ui.dialogs.AddSoapRequestTestStepDialog;

import javax.annotation.Nullable;

public class CreateAddTestStepDialogManager implements AddTestStepDialogManager {
    /**
     * Created on the first getInstance call. The constructor is private, so getInstance is the
     * only way to obtain it.
     */
    private static CreateAddTestStepDialogManager instance = null;

    private CreateAddTestStepDialogManager() {

    }

    public static CreateAddTestStepDialogManager getInstance() {
        if (instance == null) {
            instance = new CreateAddTestStepDialogManager();
        }
        return instance;
    }

    @Override
    public void createAddTestStepDialog(WsdlTestStepFactory factory, WsdlTestCase wtc, Object actions) {
        // The literal sits on the left of equals, so a null type matches no branch and falls
        // through to insertNewStep.
        if ("restrequest".equals(factory.getType())) {
            UISupport.showDialog(new AddRestRequestTestStepDialog(wtc));
        } else if ("request".equals(factory.getType())) {
            UISupport.showDialog(new AddSoapRequestTestStepDialog(wtc));
        } else if ("multiConfigureTestStep".equals(factory.getType())) {
            UISupport.showDialog(new AddKafkaEventDrivenTestStepDialog(wtc));
        } else {
            // The actions argument is cast here only, so a non-null value that is not a Source
            // throws ClassCastException. The dialog branches ignore it.
            wtc.insertNewStep(factory, -1, ReadyApiActions.CREATE_TEST_STEP_FROM_CONTEXT_MENU, (WsdlTestStepFactory.Source) actions);
        }
    }

    @Override
    public void createAddTestStepDialog(WsdlTestStepFactory wsdlTestStepFactory, WsdlTestCase wsdlTestCase, @Nullable ReadyApiActions readyApiActions) {
        if ("restrequest".equals(wsdlTestStepFactory.getType())) {
            UISupport.showDialog(new AddRestRequestTestStepDialog(wsdlTestCase));
        } else if ("request".equals(wsdlTestStepFactory.getType())) {
            UISupport.showDialog(new AddSoapRequestTestStepDialog(wsdlTestCase));
        } else if ("multiConfigureTestStep".equals(wsdlTestStepFactory.getType())) {
            UISupport.showDialog(new AddKafkaEventDrivenTestStepDialog(wsdlTestCase));
        } else {
            wsdlTestCase.insertNewStep(wsdlTestStepFactory,-1, readyApiActions);
        }
    }
}
