/*
 * Copies a batch of selected REST requests into one target REST method. When the destination panel
 * leaves a level unselected, it creates the project, service, resource and method as needed.
 * showDialog builds a CopyDialog, presets the destination from the object the action was invoked
 * on, and opens it. okClick then checks the license, asks for names of any missing levels,
 * resolves or builds the target chain from the method upward, and clones every source request into
 * it. generateNewNodeNames stores the names it gathers in dialog fields that the getOrCreate chain
 * reads later, so it must run before getRealTargetMethod.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;

import javax.swing.JPanel;

public class MultiRestRequestCopyAction extends MultiRestRequestBaseAction {
    public static final MessageSupport messages = MessageSupport
            .getMessages(MultiRestRequestCopyAction.class);
    /**
     * These are message keys, not literal text. Each is looked up through messages when a prompt
     * is shown, so the caption, description and default value the user sees come from this class's
     * message bundle.
     */
    private static final String newProjectNameCaption = "MultiRestRequestCopyAction.dialog.new_project_name.caption";
    private static final String newServiceNameCaption = "MultiRestRequestCopyAction.dialog.new_service_name.caption";
    private static final String newServiceNameDescription = "MultiRestRequestCopyAction.dialog.new_service_name.description";
    private static final String newServiceNameDefaultValue = "MultiRestRequestCopyAction.dialog.new_service_name.default_value";
    private static final String newResourceNameCaption = "MultiRestRequestCopyAction.dialog.new_resource_name.caption";
    private static final String newResourceNameDescription = "MultiRestRequestCopyAction.dialog.new_resource_name.description";
    private static final String newResourceNameDefaultValue = "MultiRestRequestCopyAction.dialog.new_resource_name.default_value";
    private static final String newMethodNameCaption = "MultiRestRequestCopyAction.dialog.new_method_name.caption";
    private static final String newMethodNameDescription = "MultiRestRequestCopyAction.dialog.new_method_name.description";
    private static final String newMethodNameDefaultValue = "MultiRestRequestCopyAction.dialog.new_method_name.default_value";

    /**
     * The action name is the class's toString form, and the caption and description come from the
     * CAPTION_ID and DESCRIPTION_ID keys of this class's messages.
     */
    public MultiRestRequestCopyAction() {
        this(MultiRestRequestCopyAction.class.toString(), messages
                        .get(CAPTION_ID),
                messages.get(DESCRIPTION_ID));
    }

    /**
     * Lets subclasses, such as the move action, pass their own name and message texts while
     * reusing this class's dialog and target-creation logic.
     */
    public MultiRestRequestCopyAction(String name, String caption,
                                      String description) {
        super(name, caption, description);
    }

    @Override
    @SuppressWarnings("unused")
    protected void showDialog(Object targetDSObject) {
        CopyDialog dialog = new CopyDialog();
        // The object the action was invoked on is handed to the dialog as its preselected
        // destination before the dialog is made visible.
        dialog.setDestinationObject(targetDSObject);
        dialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(messages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    /**
     * Protected so the move action's dialog can extend it and reuse the name prompts and the chain
     * that builds the target method.
     */
    @SuppressWarnings("unused")
    protected class CopyDialog extends BaseRequestDialog {

        CopyDialog() {
            this(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        CopyDialog(Frame owner, String title) {
            super(owner, title);
        }


        @Override
        protected JPanel buildDestinationContent() {
            // The two flags configure the destination panel; the resource copy dialog passes the
            // opposite pair. destinationHelper is kept because okClick, the name prompts and every
            // getOrCreate method read the user's selection from it.
            destinationHelper = new MultiRestDestinationPanel(true, false);
            return destinationHelper.createHelperDestinationPanel();
        }


        /**
         * Names typed by the user for levels that must be created; null means that level was
         * selected in the panel. generateNewNodeNames fills them and the getOrCreate methods
         * consume them.
         */
        private String newProjectName = null;
        private String newServiceName = null;
        private String newResourceName = null;
        private String newMethodName = null;

        @Override
        protected void okClick() {
            // Tracking happens before the license check, so a click is recorded even when the copy
            // is then refused.
            Analytics.trackAction(ReadyApiActions.NCM_MULTY_REST_REQUEST_COPY);
            boolean isLicensed = checkLicense();
            if (!isLicensed) return;

            // get(0) requires at least one source request; its workspace is used for the
            // project-name prompt. Returning here on a cancelled or empty name means nothing has
            // been created yet.
            if (!generateNewNodeNames(sourceRequests.get(0).getProject().getWorkspace())) {
                return;
            }
            // A null target means creation failed somewhere up the chain, for example the project
            // could not be created. setVisible(false) is then not reached, so the dialog stays
            // open with nothing copied.
            RestMethod targetMethod = getRealTargetMethod();
            if (targetMethod == null) {
                return;
            }
            for (RestRequest sourceRequest : sourceRequests) {
                // Each copy's name is derived from its source's name by generateNameForCopyObject
                // rather than reused as is; the move action keeps the original name instead.
                String newName = SoapUITools.generateNameForCopyObject(sourceRequest.getName());
                targetMethod.cloneRequest(sourceRequest, newName);
            }

            // The dialog is hidden only after all requests are cloned; every early return above
            // leaves it open.
            setVisible(false);
        }

        /**
         * sets a dialog if destination selectors are empty  to give user possibility to enter a new desired names
         * should work smoothly, but if field is not filled or dialog is cancelled then no copy actions should be performed
         */
        protected boolean generateNewNodeNames(Workspace ws) {
            // Clearing all four names first stops values from an earlier OK click leaking into
            // this one after the user has selected those levels.
            newProjectName = null;
            newServiceName = null;
            newResourceName = null;
            newMethodName = null;

            // Prompts run top-down and stop at the first cancel or empty answer. For example, with
            // no project and no service selected, cancelling the project prompt returns false
            // without ever asking for the service name.
            if (destinationHelper.getSelectedProject() == null) {
                newProjectName = SoapUITools.askUserForNewProjectName(messages.get(newProjectNameCaption), ws);
                if (StringUtils.isNullOrEmpty(newProjectName)) {
                    return false;
                }
            }
            // Each level is checked on its own, so a missing service is prompted for even when a
            // project is selected; the creation chain needs a name for every unselected level.
            if (destinationHelper.getSelectedService() == null) {
                newServiceName = SoapUITools.askUserForNewObjectName
                        (messages.get(newServiceNameDescription), messages.get(newServiceNameCaption), messages.get(newServiceNameDefaultValue));
                if (StringUtils.isNullOrEmpty(newServiceName)) {
                    return false;
                }
            }
            if (destinationHelper.getSelectedResource() == null) {

                newResourceName = SoapUITools.askUserForNewObjectName
                        (messages.get(newResourceNameDescription), messages.get(newResourceNameCaption), messages.get(newResourceNameDefaultValue));
                if (StringUtils.isNullOrEmpty(newResourceName)) {
                    return false;
                }
            }
            if (destinationHelper.getSelectedMethod() == null) {
                newMethodName = SoapUITools.askUserForNewObjectName
                        (messages.get(newMethodNameDescription), messages.get(newMethodNameCaption), messages.get(newMethodNameDefaultValue));
                if (StringUtils.isNullOrEmpty(newMethodName)) {
                    return false;
                }
            }

            // True means every unselected level now has a non-empty name for the creation chain to
            // use.
            return true;
        }

        /**
         * thins method should return either selected or just created new project
         */
        private WsdlProject getOrCreateProject() {
            // Uses the selected project, or else creates one under newProjectName in the first
            // source request's workspace. On SoapUIException the error is shown and project stays
            // null, which makes every caller up the chain return null.
            WsdlProject project = destinationHelper.getSelectedProject();
            if (project != null) {
                return project;
            }
            WorkspaceImpl workspace = sourceRequests.get(0).getProject().getWorkspace();
            try {
                project = workspace.createProject(newProjectName, null);
            } catch (SoapUIException e) {
                UISupport.showErrorMessage(e);
            }
            return project;
        }

        /**
         * thins method should return either selected or just created new REST service
         */
        private RestService getOrCreateService() {
            // A new service goes into the selected or newly created project. The cast relies on
            // addNewInterface with type "rest" producing a RestService.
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

        /**
         * thins method should return either selected or just created new REST resource
         */
        private RestResource getOrCreateResource() {
            // A new resource is added to the resolved service with an empty path; only its name
            // comes from the user.
            RestResource resource = destinationHelper.getSelectedResource();
            if (resource != null) {
                return resource;
            }
            RestService service = getOrCreateService();
            if (service == null) {
                return null;
            }
            return service.addNewResource(newResourceName, "");
        }

        /**
         * thins method should return either selected or just created new REST method
         * this method must call one of upper level methods to assure chain creation
         */
        protected RestMethod getRealTargetMethod() {
            // Each level uses the panel's selection and calls the level above only when nothing is
            // selected. For example, with a resource selected but no method, only the method is
            // created and no project or service is touched.
            RestMethod method = destinationHelper.getSelectedMethod();
            if (method != null) {
                return method;
            }
            // create new method
            RestResource newParent = getOrCreateResource();
            if (newParent == null) {
                return null;
            }
            method = newParent.addNewMethod(newMethodName);

            // A newly created method is always given the GET verb.
            method.setMethod(RestRequestInterface.HttpMethod.GET);
            return method;
        }

        @Override
        protected String getHelpUrl() {
            return "/features/multiedit/request/clone";
        }

    }
}
