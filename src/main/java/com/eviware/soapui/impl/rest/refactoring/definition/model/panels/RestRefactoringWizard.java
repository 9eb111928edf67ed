package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager.Param;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.welvitro.ready.ui.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the resources, methods and requests of the new definition, marking those the service does
 * not have yet, and on Finish adds them to the service (after a backup copy when asked for).
 */
public class RestRefactoringWizard {

    private final AbstractRestService service;
    private final RestRefactoringService newService;
    private final Map<Param, Object> params;
    private WizardDialog dialog;

    public RestRefactoringWizard(AbstractRestService service, RestRefactoringData newService, Map<Param, Object> params) {
        this.service = service;
        this.newService = (RestRefactoringService) newService;
        this.params = params;
    }

    public WizardDialog getWizardDialog() {
        if (dialog == null) {
            dialog = new WizardDialog("Refactor Definition of " + service.getName());
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(service.getName());
            for (RestRefactoringResource resource : newService.getOperationList()) {
                root.add(buildNode(resource, findResource(service.getResourceList(), resource.getPath())));
            }
            JTree tree = new JTree(root);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            JButton finish = new JButton("Finish");
            finish.addActionListener(e -> {
                apply();
                dialog.setVisible(false);
            });
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(e -> dialog.setVisible(false));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(finish);
            buttons.add(cancel);
            JScrollPane scrollPane = new JScrollPane(tree);
            scrollPane.setPreferredSize(new Dimension(500, 400));
            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().add(new JLabel("Items marked (new) are added to the service:"), BorderLayout.NORTH);
            dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
            dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
        }
        return dialog;
    }

    private DefaultMutableTreeNode buildNode(RestRefactoringResource data, RestResource existing) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(data.getPath() + (existing == null ? " (new)" : ""));
        for (RestRefactoringMethod method : data.getRestMethodList()) {
            RestMethod existingMethod = existing == null ? null : findMethod(existing, method);
            DefaultMutableTreeNode methodNode = new DefaultMutableTreeNode(method.getMethod() + " " + method.getName()
                    + (existingMethod == null ? " (new)" : ""));
            for (RestRefactoringRequest request : method.getRequestList()) {
                boolean exists = existingMethod != null && existingMethod.getRequestByName(request.getName()) != null;
                methodNode.add(new DefaultMutableTreeNode(request.getName() + (exists ? "" : " (new)")));
            }
            node.add(methodNode);
        }
        for (RestRefactoringResource child : data.getChildResourceList()) {
            node.add(buildNode(child, existing == null ? null : findResource(existing.getChildResourceList(), child.getPath())));
        }
        return node;
    }

    private void apply() {
        if (Boolean.TRUE.equals(params.get(Param.createBackupCopy))) {
            service.getProject().importInterface(service, true, true).setName(service.getName() + " - backup");
        }
        for (RestRefactoringResource data : newService.getOperationList()) {
            RestResource resource = findResource(service.getResourceList(), data.getPath());
            applyResource(data, resource != null ? resource : service.addNewResource(data.getName(), data.getPath()));
        }
    }

    private void applyResource(RestRefactoringResource data, RestResource resource) {
        for (RestRefactoringMethod methodData : data.getRestMethodList()) {
            RestMethod method = findMethod(resource, methodData);
            if (method == null) {
                method = resource.addNewMethod(methodData.getName());
                method.setMethod(methodData.getMethod());
                method.setDescription(methodData.getDescription());
                for (RestRefactoringRepresentationElement element : methodData.getRepresentations()) {
                    RestRepresentation representation = method.addNewRepresentation(element.getType());
                    representation.setMediaType(element.getMediaType());
                    representation.setSampleContent(element.getSampleContent());
                }
            }
            for (RestRefactoringRequest requestData : methodData.getRequestList()) {
                if (method.getRequestByName(requestData.getName()) == null) {
                    RestRequest request = method.addNewRequest(requestData.getName());
                    request.setDescription(requestData.getDescription());
                    request.setMediaType(requestData.getMediaType());
                    if (requestData.getRequestContent() != null) {
                        request.setRequestContent(requestData.getRequestContent());
                    }
                }
            }
        }
        for (RestRefactoringResource child : data.getChildResourceList()) {
            RestResource existing = findResource(resource.getChildResourceList(), child.getPath());
            applyResource(child, existing != null ? existing : resource.addNewChildResource(child.getName(), child.getPath()));
        }
    }

    private static RestResource findResource(List<RestResource> resources, String path) {
        for (RestResource resource : resources) {
            if (resource.getPath().equals(path)) {
                return resource;
            }
        }
        return null;
    }

    private static RestMethod findMethod(RestResource resource, RestRefactoringMethod data) {
        for (RestMethod method : resource.getRestMethodList()) {
            if (method.getMethod() == data.getMethod() && method.getName().equals(data.getName())) {
                return method;
            }
        }
        return null;
    }
}
