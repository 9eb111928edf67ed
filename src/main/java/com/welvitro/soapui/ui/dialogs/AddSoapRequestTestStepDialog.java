/*
 * The SOAP variant of the add-request dialog: the tree shows only WSDL interfaces, and each
 * selected operation becomes a request step config assembled by hand. The config holds the request
 * step type, the step name, a newly generated request for the operation, and settings naming the
 * operation's interface and the operation. Both analytics hooks do nothing; the test case event is
 * null.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.soapui.ui.components.ApisTreePanel;

/**
 * Adds SOAP Request steps for the selected WSDL operations, each with the operation's request.
 */
public class AddSoapRequestTestStepDialog extends AddRequestTestStepBaseDialog {

    public AddSoapRequestTestStepDialog(ModelItem modelItem) {
        super(modelItem, "Add SOAP Request Test Step");
    }

    @Override
    protected ApisTreePanel buildApisTree() {
        // Only WSDL interfaces reach the tree, so REST services are hidden.
        return new ApisTreePanel(calledModelItem, iface -> iface instanceof WsdlInterface);
    }

    @Override
    protected boolean isTargetModelItem(ModelItem modelItem) {
        return modelItem instanceof WsdlOperation;
    }

    @Override
    protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
        // Guards the cast; the base dialog skips any item for which null is returned.
        if (!(modelItem instanceof WsdlOperation)) {
            return null;
        }
        WsdlOperation operation = (WsdlOperation) modelItem;
        // The config is assembled field by field here rather than by a step factory, so every part
        // the step needs is set below.
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlTestRequestStepFactory.REQUEST_TYPE);
        config.setName(stepName);
        WsdlRequestConfig requestConfig = WsdlRequestConfig.Factory.newInstance();
        // The request text the operation generates is stored in a new request element of the
        // config through CompressedStringSupport.
        CompressedStringSupport.setString(requestConfig.addNewRequest(), operation.createRequest(true));
        config.setConfig(requestConfig);
        // The settings record the interface and operation by the names they have when the step is
        // made.
        SettingsConfig settings = config.addNewSettings();
        addSetting(settings, WsdlTestRequestStep.INTERFACE_SETTING, operation.getInterface().getName());
        addSetting(settings, WsdlTestRequestStep.OPERATION_SETTING, operation.getName());
        return config;
    }

    /**
     * Appends one setting with the given id and string value; calling it again with the same id
     * adds a further entry instead of replacing the first.
     */
    private static void addSetting(SettingsConfig settings, String id, String value) {
        SettingConfig setting = settings.addNewSetting();
        setting.setId(id);
        setting.setStringValue(value);
    }

    @Override
    protected String getNoItemSelectedErrorMessage() {
        return "Select at least one operation.";
    }

    @Override
    protected void trackCreateTestCasePopupMenuAnalytics() {
    }

    @Override
    protected String getDefaultTestStepName() {
        return "SOAP Request";
    }

    @Override
    protected ActionEvent getEventOnAddTestCase() {
        return null;
    }
}
