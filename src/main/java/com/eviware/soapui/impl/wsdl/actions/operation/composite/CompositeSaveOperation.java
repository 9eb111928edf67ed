package com.eviware.soapui.impl.wsdl.actions.operation.composite;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This is a class for Save Operation action.
 */
public class CompositeSaveOperation extends AbstractSoapUIAction<Operation> {
    private Logger logger = Logger.getLogger(CompositeSaveOperation.class);

    /**
     * Constructor of class.
     *
     */
    public CompositeSaveOperation() {
        super("Save operation", "Save operation in composite project");
    }

    /**
     * This perform method is using to save an operation.
     *
     * @param target Operation
     * @param param  Object for parameter
     */
    @Override
    public void perform(Operation target, Object param) {
        try {
            CompositeProjectSaver.saveOperation(target);
        } catch (IOException e) {
            UISupport.showErrorMessage("Failed to save operation " + target.getName() + " : " + e.getMessage());
            logger.error(e.getMessage());
        }
    }
}
