package com.eviware.soapui.impl.wsdl.actions.operation.composite;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * This is a class for Reload Operation action.
 */
public class CompositeReLoadOperation extends AbstractSoapUIAction<WsdlOperation> {
    /**
     * Constructor of class.
     *
     */
    public CompositeReLoadOperation() {
        super("Reload operation", "Reloading operation in composite project");
    }

    /**
     * This perform method is using to reload an operation.
     *
     * @param target Operation
     * @param param  Object for parameter
     */
    @Override
    public void perform(WsdlOperation target, Object param) {
        WsdlInterface inter = target.getInterface();
        WsdlProjectPro project = (WsdlProjectPro) inter.getProject();
        CompositeProjectSaver.loadOperation(project.getPath(), inter, target);
    }
}
