package com.eviware.soapui.impl.wsdl.actions.mockoperations;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.eviware.soapui.support.action.support.SoapUIActionMappingList;

/**
 * This is a kind of SoapUI action group that we are using to remove
 * unnecessary actions when the project is not composite.
 */
public class CompositeOperationsActionGroup extends DefaultSoapUIActionGroup<WsdlMockOperation> {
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
     * @param selection the mock operation on which an action will be performed
     * @return the action mappings, without composite actions for non-composite projects
     */
    @Override
    public SoapUIActionMappingList<WsdlMockOperation> getActionMappings(WsdlMockOperation selection) {
        // A new list is built from the mappings of super so that removals apply to this list.
        SoapUIActionMappingList<WsdlMockOperation> actionMappings = new SoapUIActionMappingList<>(
                super.getActionMappings(selection));

        WsdlMockService mockService = selection.getMockService();
        // Any project that is not a WsdlProjectPro fails this cast with ClassCastException.
        WsdlProjectPro project = (WsdlProjectPro) mockService.getProject();
        if (!project.isComposite()) {
            SoapUIActionMappingList<WsdlMockOperation> actionsToRemove = new SoapUIActionMappingList<>();

            // filter out Composite actions from the list
            for (SoapUIActionMapping<WsdlMockOperation> actionMapping : actionMappings) {
                // A mapping with a null id or name is kept unless its other field matches.
                if (actionMapping.getActionId() != null && actionMapping.getActionId().startsWith("Composite")) {
                    actionsToRemove.add(actionMapping);
                }
                if (actionMapping.getName() != null && actionMapping.getName().startsWith("Composite")) {
                    actionsToRemove.add(actionMapping);
                }
            }
            // Removal waits until after the loop so the list is not changed while it is being
            // iterated.
            actionMappings.removeAll(actionsToRemove);
        }
        return actionMappings;
    }
}
