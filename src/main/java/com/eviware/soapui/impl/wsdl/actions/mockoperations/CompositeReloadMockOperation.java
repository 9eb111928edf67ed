package com.eviware.soapui.impl.wsdl.actions.mockoperations;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * This is a class for Reload Mock Operation action.
 */
public class CompositeReloadMockOperation extends AbstractSoapUIAction<WsdlMockOperation> {
    /**
     * Constructor of class.
     *
     */
    public CompositeReloadMockOperation() {
        super("Reload Mock Operation", "Reloads this mock operation");
    }

    /**
     * This perform method is using to reload a mock operation
     *
     * @param target Mock operation
     * @param param  Object for parameter
     */
    @Override
    public void perform(WsdlMockOperation target, Object param) {
        WsdlMockService mockService = target.getMockService();
        // Fails with ClassCastException for any project that is not a WsdlProjectPro.
        WsdlProjectPro project = (WsdlProjectPro) mockService.getProject();
        MockOperationConfig operationConfig = CompositeProjectSaver.loadMockOperation(project.getPath(),
                mockService, target);

        //Replaces old version of the operation to the one that is loaded
        mockService.replace(target, operationConfig);
    }
}
