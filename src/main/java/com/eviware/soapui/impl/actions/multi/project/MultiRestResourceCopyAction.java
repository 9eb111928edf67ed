/*
 * Copies selected REST resources either as child resources under a target resource or directly
 * into a target REST service. When the destination panel leaves levels unselected, it creates the
 * project, service or resource. okClick checks the license, collects names for missing levels,
 * chooses the mode from the panel's selected resource type, and resolves one target. Each source
 * is then copied either by a full clone or, when the settings panel asks for it, by a new resource
 * that carries over only its path and parameter properties. Names from generateNewNodeNames sit in
 * dialog fields that getRealTargetService and getRealTargetResource read later.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;

import javax.swing.JPanel;

public class MultiRestResourceCopyAction extends MultiRestResourceBaseAction {
    public static final MessageSupport messages = MessageSupport
            .getMessages(MultiRestResourceCopyAction.class);
    /**
     * Message keys for the prompts that name a project, service or resource to be created; unlike
     * the request copy, there is no method level.
     */
    private static final String newProjectNameCaption = "MultiRestResourceCopyAction.dialog.new_project_name.caption";
    private static final String newServiceNameCaption = "MultiRestResourceCopyAction.dialog.new_service_name.caption";
    private static final String newServiceNameDescription = "MultiRestResourceCopyAction.dialog.new_service_name.description";
    private static final String newServiceNameDefaultValue = "MultiRestResourceCopyAction.dialog.new_service_name.default_value";
    private static final String newResourceNameCaption = "MultiRestResourceCopyAction.dialog.new_resource_name.caption";
    private static final String newResourceNameDescription = "MultiRestResourceCopyAction.dialog.new_resource_name.description";
    private static final String newResourceNameDefaultValue = "MultiRestResourceCopyAction.dialog.new_resource_name.default_value";


    public MultiRestResourceCopyAction() {
        this(MultiRestResourceCopyAction.class.toString(), messages
                .get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    public MultiRestResourceCopyAction(String name, String caption,
                                       String description) {
        super(name, caption, description);
    }

    @Override
    @SuppressWarnings("unused")
    protected void showDialog(Object targetDSObject) {
        CopyDialog dialog = new CopyDialog();
        dialog.setDestinationObject(targetDSObject);
        dialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(messages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    @SuppressWarnings("unused")
    protected class CopyDialog extends BaseResourceDialog {
        /**
         * okClick reads this field without a null check, so buildSettingPanel must have run before
         * OK is pressed.
         */
        MultiCopyMoveRestInterfaceSettingsPanel settingsPanel;

        public CopyDialog() {
            this(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        CopyDialog(Frame owner, String title) {
            super(owner, title);
        }


        @Override
        protected JPanel buildDestinationContent() {
            // The flags are the reverse of the request copy dialog's. Every source resource id is
            // registered with the panel before createHelperDestinationPanel builds it.
            destinationHelper = new MultiRestDestinationPanel(false, true);
            for (RestResource sourceResource : sourceResources) {
                destinationHelper.addSourceResourceId(sourceResource.getId());
            }

            return destinationHelper.createHelperDestinationPanel();
        }

        @Override
        protected JPanel buildSettingPanel() {
            // Built once; later calls return the same panel and so the same setting.
            if (settingsPanel == null) {
                settingsPanel = new MultiCopyMoveRestInterfaceSettingsPanel(true);
            }
            return settingsPanel.getSettingsPanel();
        }


        /**
         * Names for levels to create; null means the level was selected. No method name is needed
         * because resources go under a resource or a service.
         */
        private String newProjectName = null;
        private String newServiceName = null;
        private String newResourceName = null;

        @Override
        protected void okClick() {
            Analytics.trackAction(ReadyApiActions.NCM_MULTY_REST_RESOURCE_COPY);

            boolean isLicensed = checkLicense();
            if (!isLicensed) return;


            // get(0) requires at least one source resource; its workspace hosts any new project.
            if (!generateNewNodeNames(sourceResources.get(0).getProject().getWorkspace())) {
                return;
            }
            // True selects the partial copy below (path and parameters only); false selects the
            // full cloneResource.
            boolean useCopyNamesValue = settingsPanel.isDoNotUseDeepCopyValue();
            // TARGET_SERVICE means the resources go straight into a service as top-level
            // resources; otherwise they become children of a resource.
            boolean copyToService = destinationHelper.getSelectedResourceType() == MultiRestDestinationPanel.REST_RESOURCE_SPECIAL_NODE_TYPE.TARGET_SERVICE;
            // Only one of the two targets is resolved, so copying to a service never creates a
            // resource. If both are null, creation failed and the dialog stays open with nothing
            // copied.
            RestResource targetParent = copyToService ? null : getRealTargetResource();
            RestService targetRestService = copyToService ? getRealTargetService() : null;
            if (targetParent == null && targetRestService == null) {
                return;
            }

            RestResource copy;
            for (RestResource sourceResource : sourceResources) {
                // In both modes, every copy is named by generateNameForCopyObject from its
                // source's name.
                String newName = SoapUITools.generateNameForCopyObject(sourceResource.getName());
                if (!copyToService) {
                    if (!useCopyNamesValue) {
                        targetParent.cloneResource(sourceResource, newName);
                    } else {
                        // Partial copy: a new child with the source's path, then each parameter
                        // property re-added by name with its value, style and type. For example, a
                        // source with two parameters yields a child carrying those two.
                        copy = targetParent.addNewChildResource(newName, sourceResource.getPath());
                        int ps = sourceResource.getPropertyCount();
                        for (int pi = 0; pi < ps; pi++) {
                            RestParamProperty prm = sourceResource.getPropertyAt(pi);

                            RestParamProperty paramCopy = copy.addProperty(prm.getName());
                            paramCopy.setValue(prm.getValue());
                            paramCopy.setStyle(prm.getStyle());
                            paramCopy.setType(prm.getType());
                        }
                    }


                } else {
                    // The same two modes as above, but against the service, so the copies become
                    // top-level resources of it.
                    if (!useCopyNamesValue) {
                        targetRestService.cloneResource(sourceResource, newName);
                    } else {
                        copy = targetRestService.addNewResource(newName, sourceResource.getPath());
                        int ps = sourceResource.getPropertyCount();
                        for (int pi = 0; pi < ps; pi++) {
                            RestParamProperty prm = sourceResource.getPropertyAt(pi);

                            RestParamProperty paramCopy = copy.addProperty(prm.getName());
                            paramCopy.setValue(prm.getValue());
                            paramCopy.setStyle(prm.getStyle());
                            paramCopy.setType(prm.getType());
                        }
                    }
                }
            }
            // Reached only after every source is copied; the early returns keep the dialog open.
            setVisible(false);
        }

        /**
         * sets a dialog if destination selectors are empty  to give user possibility to enter a new desired names
         * should work smoothly, but if field is not filled or dialog is cancelled then no copy actions should be performed
         */
        protected boolean generateNewNodeNames(Workspace ws) {
            // Reset so names from an earlier OK click are not reused after the user has changed
            // the selection.
            newProjectName = null;
            newServiceName = null;
            newResourceName = null;

            // Prompts go top-down and stop on the first cancel or empty answer, before any node is
            // created.
            if (destinationHelper.getSelectedProject() == null) {
                newProjectName = SoapUITools.askUserForNewProjectName(messages.get(newProjectNameCaption), ws);
                if (StringUtils.isNullOrEmpty(newProjectName)) {
                    return false;
                }
            }
            if (destinationHelper.getSelectedService() == null) {
                newServiceName = SoapUITools.askUserForNewObjectName
                        (messages.get(newServiceNameDescription), messages.get(newServiceNameCaption), messages.get(newServiceNameDefaultValue));
                if (StringUtils.isNullOrEmpty(newServiceName)) {
                    return false;
                }
            }
            // When copying into a service no resource level is needed, so the resource prompt is
            // skipped even if no resource is selected.
            if (destinationHelper.getSelectedResourceType() == MultiRestDestinationPanel.REST_RESOURCE_SPECIAL_NODE_TYPE.TARGET_SERVICE) {
                return true;
            }
            // A resource name is asked for only when no resource is selected and the panel's
            // selected type is CREATE_NEW.
            if ((destinationHelper.getSelectedResource() == null) &&
                    (destinationHelper.getSelectedResourceType() == MultiRestDestinationPanel.REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW)) {

                newResourceName = SoapUITools.askUserForNewObjectName
                        (messages.get(newResourceNameDescription), messages.get(newResourceNameCaption), messages.get(newResourceNameDefaultValue));
                if (StringUtils.isNullOrEmpty(newResourceName)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * thins method should return either selected or just created new project
         */
        private WsdlProject getOrCreateProject() {
            // Uses the selected project, or else creates one under newProjectName in the first
            // source's workspace. A SoapUIException is shown to the user and yields null, which
            // stops the chain.
            WsdlProject project = destinationHelper.getSelectedProject();
            if (project != null) {
                return project;
            }
            WorkspaceImpl workspace = sourceResources.get(0).getProject().getWorkspace();
            try {
                project = workspace.createProject(newProjectName, null);
            } catch (SoapUIException e) {
                UISupport.showErrorMessage(e);
            }
            return project;
        }

        protected RestService getRealTargetService() {
            // Serves both modes: it returns the selected service, or else a new REST service in
            // the selected or newly created project. The cast assumes type "rest" yields a
            // RestService.
            RestService service = destinationHelper.getSelectedService();
            if (service != null) {
                return service;
            }
            WsdlProject tempProject = getOrCreateProject();
            if (tempProject == null) {
                return null;
            }
            return (RestService) tempProject.addNewInterface(newServiceName, "rest");
        }

        protected RestResource getRealTargetResource() {
            // Returns the selected resource, or else a new resource with an empty path in the
            // resolved service. For example, with a project selected but no service or resource,
            // both a service and a resource are created, named from the prompts.
            RestResource resource = destinationHelper.getSelectedResource();
            if (resource != null) {
                return resource;
            }
            RestService targetService = getRealTargetService();
            if (targetService == null) {
                return null;
            }
            return targetService.addNewResource(newResourceName, "");
        }


        @Override
        protected String getHelpUrl() {
            return "/features/multiedit/resource/clone";
        }

    }
}
