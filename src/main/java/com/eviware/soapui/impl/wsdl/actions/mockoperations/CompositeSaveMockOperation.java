package com.eviware.soapui.impl.wsdl.actions.mockoperations;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This is a class for Save mock operation action.
 */
public class CompositeSaveMockOperation extends AbstractSoapUIAction<WsdlMockOperation> {
    private Logger logger = Logger.getLogger(CompositeSaveMockOperation.class);

    /**
     * Constructor of class.
     *
     */
    public CompositeSaveMockOperation() {
        super("Save mock operation", "Save this mock operation");
    }

    /**
     * This perform method is using to save a mock operation
     *
     * @param target Mock operation
     * @param param  Object for parameter
     */
    @Override
    public void perform(WsdlMockOperation target, Object param) {
        try {
            CompositeProjectSaver.saveMockOperation(target);
        } catch (IOException e) {
            UISupport.showErrorMessage("Failed to save mock operation " + target.getName() + " : " + e.getMessage());
            logger.error(e.getMessage());
        }
    }
}
