/*
 * Composite projects are saved into a directory the user picks, and the workspace is saved after a
 * successful save-as; other projects use the inherited save-as behaviour.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This is a class for Save composite project as action
 */
public class SaveCompositeProjectAsAction extends SaveProjectAsAction {

    private Logger logger = Logger.getLogger(SaveCompositeProjectAsAction.class);

    /**
     * This perform method is using to save composite project as.
     *
     * @param target Wsdl project
     * @param param  Object for parameter
     */
    @Override
    public void perform(WsdlProject target, Object param) {
        WsdlProjectPro project = (WsdlProjectPro) target;
        if (project.isComposite()) {
            try {
                String path = target.getPath();
                // A project without a path gets a plain save instead, since the dialog has no
                // starting location.
                if (path == null) {
                    target.save();
                    return;
                }

                File file = UISupport.getFileDialogs().saveAsDirectory(this, "Select directory for Composite Project",
                        new File(path));
                // A null dialog result ends the action without saving.
                if (file == null) {
                    return;
                }

                String fileName = file.getAbsolutePath();
                if (fileName == null) {
                    return;
                }

                // Only a directory or a not-yet-existing path is accepted, so an existing plain
                // file is silently skipped.
                if ((file.isDirectory() || !file.exists()) && target.saveAs(fileName) == SaveStatus.SUCCESS) {
                    target.getWorkspace().save(true);
                }
            } catch (IOException ex) {
                // The failure is both shown to the user and logged.
                UISupport.showErrorMessage("Failed to save project: " + ex);
                logger.error(ex.getMessage());
            }
        } else {
            super.perform(target, param);
        }
    }

}
