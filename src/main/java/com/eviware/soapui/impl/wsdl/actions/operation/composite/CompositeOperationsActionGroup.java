package com.eviware.soapui.impl.wsdl.actions.operation.composite;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.eviware.soapui.support.action.support.SoapUIActionMappingList;

/**
 * This is a kind of SoapUI action group that we are using to remove
 * unnecessary actions when the project is not composite.
 */
public class CompositeOperationsActionGroup extends DefaultSoapUIActionGroup<WsdlOperation> {

    /**
     * This is a string constructor of class.
     *
     * @param name        the name of an action
     * @param description the description of an action
     */
    public CompositeOperationsActionGroup(String name, String description) {
        super(name, description);
    }

    /**
     * This overrides getActionMappings() method by filtering out composite
     * actions from the given selection if the project is not a composite.
     *
     * @param selection the Operation on which an action will be performed
     */
    @Override
    public SoapUIActionMappingList<WsdlOperation> getActionMappings(WsdlOperation selection) {
        SoapUIActionMappingList<WsdlOperation> actionMappings = new SoapUIActionMappingList<>(
                super.getActionMappings(selection));

        WsdlInterface inter = selection.getInterface();
        // Fails with ClassCastException when the interface's project is not a WsdlProjectPro.
        WsdlProjectPro project = (WsdlProjectPro) inter.getProject();
        if (!project.isComposite()) {
            SoapUIActionMappingList<WsdlOperation> actionsToRemove = new SoapUIActionMappingList<>();

            // filter out Composite actions from the list
            for (SoapUIActionMapping<WsdlOperation> actionMapping : actionMappings) {
                if (actionMapping.getActionId() != null && actionMapping.getActionId().startsWith("Composite")) {
                    actionsToRemove.add(actionMapping);
                }
            }
            // Removal is deferred until after the loop so the list is not changed while iterated.
            actionMappings.removeAll(actionsToRemove);
        }
        return actionMappings;
    }
}
