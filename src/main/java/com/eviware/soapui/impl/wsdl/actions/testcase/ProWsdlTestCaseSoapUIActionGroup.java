/*
 * Builds the test case action menu from the parent group's mappings, dropping every mapping whose
 * id or name starts with "Composite" when the owning project is not composite, then dropping a
 * trailing separator.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.support.SoapUIActionMappingList;

import java.util.Iterator;

public class ProWsdlTestCaseSoapUIActionGroup extends WsdlTestCaseSoapUIActionGroup {

    public ProWsdlTestCaseSoapUIActionGroup(String actionGroupName, String actionDescription) {
        super(actionGroupName, actionDescription);
    }

    @Override
    public SoapUIActionMappingList<WsdlTestCase> getActionMappings(WsdlTestCase publisher) {
        SoapUIActionMappingList<WsdlTestCase> actions = new SoapUIActionMappingList<WsdlTestCase>(
                super.getActionMappings(publisher));

        if (!((WsdlProjectPro) publisher.getTestSuite().getProject()).isComposite()) {
            // Matches are gathered into a separate list and removed after the loop, so the list is
            // not changed while being iterated; a mapping matching on both id and name is simply
            // added twice.
            SoapUIActionMappingList<WsdlTestCase> remove = new SoapUIActionMappingList<WsdlTestCase>();
            for (Iterator<SoapUIActionMapping<WsdlTestCase>> iter = actions.iterator(); iter.hasNext(); ) {
                SoapUIActionMapping<WsdlTestCase> action = iter.next();
                if (action.getActionId() != null && action.getActionId().startsWith("Composite")) {
                    remove.add(action);
                }
                if (action.getName() != null && action.getName().startsWith("Composite")) {
                    remove.add(action);
                }

            }
            actions.removeAll(remove);

        }

        // Expects at least one mapping whose last entry has a non-null id; removing a trailing
        // separator keeps the menu from ending on one after the removals.
        if (actions.get(actions.size() - 1).getActionId().equals("SeperatorAction")) {
            actions.remove(actions.size() - 1);
        }
        return actions;
    }
}
