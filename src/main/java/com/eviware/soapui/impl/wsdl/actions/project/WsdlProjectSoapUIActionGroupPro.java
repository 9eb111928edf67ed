package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.support.AbstractSoapUIActionGroup;
import com.eviware.soapui.support.action.support.SoapUIActionMappingList;

/**
 * This is a class for soapUI action
 */
public class WsdlProjectSoapUIActionGroupPro extends AbstractSoapUIActionGroup<WsdlProjectPro> {

    /**
     * Constructor of class.
     *
     * @param actionsId      id of the action
     * @param descriptionKey description of the action key
     */
    public WsdlProjectSoapUIActionGroupPro(String actionsId, String descriptionKey) {
        super(actionsId, descriptionKey);
    }

    /**
     * This is an override method using to get a list of Action mapping.
     *
     * @param state Wsdl project
     * @return SoapUIActionMappingList a list of Action mapping
     */
    @Override
    public SoapUIActionMappingList<WsdlProjectPro> getActionMappings(WsdlProjectPro state) {
        if (state.isDisabled()) {
            return SoapUI.getActionRegistry().getActionGroup("DisabledWsdlProjectActions")
                    .getActionMappings(state);
        } else if (!state.isOpen()) {
            if (state.getEncryptionStatus() != WsdlProject.ProjectEncryptionStatus.NOT_ENCRYPTED) {
                return SoapUI.getActionRegistry().getActionGroup("EncryptedWsdlProjectActions")
                        .getActionMappings(state);
            } else {
                return SoapUI.getActionRegistry().getActionGroup("ClosedWsdlProjectActions")
                        .getActionMappings(state);
            }
        }

        if (CompositeProjectSaver.isComposite(state.getPath())) {
            SoapUIActionMappingList<WsdlProjectPro> res = (SoapUI.getActionRegistry()
                    .getActionGroup("CompositeWsdlProjectActions")).getActionMappings(state);
            // Both the composite and the normal group must contain SaveProjectAction, because the
            // lookup result is used without a null check. It is disabled for remote projects.
            res.getMapping("SaveProjectAction")
                    .setEnabled(!state.isRemote());
            return res;
        } else {
            SoapUIActionMappingList<WsdlProjectPro> res = (SoapUI.getActionRegistry()
                    .getActionGroup("EnabledWsdlProjectActions")).getActionMappings(state);
            res.getMapping("SaveProjectAction")
                    .setEnabled(!state.isRemote());
            return res;
        }
    }

}
