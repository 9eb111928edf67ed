/*
 * Panel that creates a project in the workspace from a name and, if the import tab holds a
 * definition, imports it into that project. The import tab's listener keeps definitionFilled
 * current, and createProject reads it to choose between importing and just selecting the new
 * project. onClose runs on Cancel and after a successful create; an empty name, a creation error
 * or an empty import returns without running it.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.project.importapi.MyComputerTab;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Content of NewProjectDialog: the project name and, optionally, a definition file to import into
 * the new project. Create adds the project to the workspace; onClose is run when the view is done.
 */
public class NewProjectView extends JPanel {

    private final WorkspaceImpl workspace;
    private final Runnable onClose;
    private final JTextField nameField;
    /**
     * Built without a project; setProject gives it the target project only at create time.
     */
    private final MyComputerTab importTab = new MyComputerTab(null, null, 0);
    private boolean definitionFilled;

    public NewProjectView(WorkspaceImpl workspace, Runnable onClose) {
        super(new MigLayout("wrap", "20[grow,fill]20", "20[]4[]16[grow,fill]16[]20"));
        this.workspace = workspace;
        this.onClose = onClose;
        // The suggested name numbers the next project, e.g. "Project 3" when the workspace holds
        // 2.
        nameField = new JTextField("Project " + (workspace.getProjectCount() + 1));
        // Each change in the import tab updates definitionFilled for createProject to read.
        importTab.setTabbedComponentListener(message -> definitionFilled = message.isFilled());

        add(new JLabel("Project name"));
        add(nameField);
        add(importTab.getComponent());

        JPanel buttons = new JPanel(new MigLayout("", "push[]8[]0", "0[]0"));
        Button createButton = ButtonFactory.createDefaultActionButton().withText("Create");
        createButton.addActionListener(e -> createProject());
        Button cancelButton = ButtonFactory.createWhiteButton().withText("Cancel");
        cancelButton.addActionListener(e -> onClose.run());
        buttons.add(createButton);
        buttons.add(cancelButton);
        add(buttons);
    }

    /**
     * Creates the project; with a definition given, the project stays only if the import works.
     */
    public void createProject() {
        String name = nameField.getText().trim();
        // The name is trimmed first, so a name of only spaces counts as empty.
        if (name.isEmpty()) {
            UISupport.showErrorMessage("Please specify the name of the project");
            return;
        }
        WsdlProject project;
        try {
            // The project is created before any import, since the import tab needs a project to
            // add the API to.
            project = workspace.createProject(name, null);
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
            return;
        }
        if (definitionFilled) {
            importTab.setProject(project);
            importTab.addApi();
            List<Interface> imported = importTab.getImportedInterfaces();
            // A null or empty import result removes the project just created and returns without
            // running onClose.
            if (imported == null || imported.isEmpty()) {
                workspace.removeProject(project);
                return;
            }
        } else {
            // Only a project created without import is selected here.
            UISupport.select(project);
        }
        onClose.run();
    }
}
