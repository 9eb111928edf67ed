package com.eviware.soapui.impl.actions.multi;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;

/**
 * Base of the destination choosers of the multi-select copy and move dialogs: the target project
 * combo box over the wrapped projects, the last entry standing for a new project.
 */
public class MultiDestinationPanelBase {

    protected static final ImageIcon PROJECT_ICON = UISupport.createImageIcon("/project.png");

    protected final List<ProjectWrapper> projectsList = new ArrayList<>();
    protected JComboBox projectsComboBox;

    /**
     * A project in the combo box; a null project stands for "create new".
     */
    public static class ProjectWrapper {
        private final WsdlProject project;

        public ProjectWrapper(WsdlProject project) {
            this.project = project;
        }

        public WsdlProject getBaseProject() {
            return project;
        }

        @Override
        public String toString() {
            return project == null ? "<Create New>" : project.getName();
        }
    }

    public class ProjectsComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private Object selectedItem;

        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        public int getSize() {
            return projectsList.size();
        }

        public Object getElementAt(int index) {
            return projectsList.get(index);
        }
    }
}
