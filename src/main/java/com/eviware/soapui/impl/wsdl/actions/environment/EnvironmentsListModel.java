/*
 * Presents the project's environments as a Swing list. getSize and getElementAt read names
 * straight from the project on every request, and the active environment is marked with a "
 * (active)" suffix.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;

import java.util.List;

import javax.swing.DefaultListModel;

public class EnvironmentsListModel extends DefaultListModel {
    private WsdlProjectPro project;

    public EnvironmentsListModel(WsdlProjectPro project) {
        super();

        this.project = project;

        List<Environment> envs = project.getEnvironmentList();

        for (Environment env : envs)
            addElement(env.getName());
    }

    public Object getElementAt(int index) {
        String name = "";

        if (project.hasEnvironments())
            name = project.getEnvironmentAt(index).getName();

        // For example, "Dev" becomes "Dev (active)" when Dev is the active environment. Callers
        // that need the real name strip this suffix first.
        if (name.equals(project.getActiveEnvironment().getName()))
            name += " (active)";

        return name;
    }

    public int getSize() {
        return project.getEnvironmentCount();
    }

    // Made public so that other classes can notify the list's listeners
    public void fireIntervalAdded(Object source, int index0, int index1) {
        super.fireIntervalAdded(source, index0, index1);
    }

    public void fireIntervalRemoved(Object source, int index0, int index1) {
        super.fireIntervalRemoved(source, index0, index1);
    }

    public void fireContentsChanged(Object source, int index0, int index1) {
        super.fireContentsChanged(source, index0, index1);
    }
}
