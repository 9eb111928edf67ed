package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;

import java.io.File;

/**
 * This is a class for Reload project action.
 */
public class ProReloadProjectAction extends ReloadProjectAction {

    /**
     * This perform method is using to reload a project
     *
     * @param target Wsdl project
     * @param param  Object for parameter
     */
    @Override
    public void perform(WsdlProject target, Object param) {
        WsdlProjectPro project = (WsdlProjectPro) target;
        if (project.isComposite()) {
            File file = UISupport.getFileDialogs().openDirectory(this, "Reload composite project",
                    new File(PathUtils.expandPath(target.getPath(), target)));
            if (file != null) {
                try {
                    target.reload(file.getAbsolutePath());
                } catch (SoapUIException e) {
                    UISupport.showErrorMessage(e);
                }
            }
        } else {
            super.perform(target, param);
        }
    }
}
