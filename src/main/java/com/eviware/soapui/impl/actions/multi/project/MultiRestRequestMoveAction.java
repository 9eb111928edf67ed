/*
 * Moves selected REST requests by reusing the copy action's dialog. MoveDialog inherits the
 * destination panel, name prompts and target-chain creation from CopyDialog, and changes only what
 * OK does. Each request is cloned into the target method under its unchanged name and then removed
 * from the method it came from.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

public class MultiRestRequestMoveAction extends MultiRestRequestCopyAction {
    /**
     * A separate bundle from the inherited messages field. The move action shows its own caption,
     * description and button texts, while CopyDialog's name prompts still use the copy action's
     * keys.
     */
    private static final MessageSupport actionMessages = MessageSupport
            .getMessages(MultiRestRequestMoveAction.class);

    public MultiRestRequestMoveAction() {
        super(MultiRestRequestMoveAction.class.toString(), actionMessages.get(CAPTION_ID),
                actionMessages.get(DESCRIPTION_ID));
    }

    @Override
    @SuppressWarnings("unused")
    protected void showDialog(Object targetDSObject) {
        MoveDialog dialog = new MoveDialog();
        dialog.setDestinationObject(targetDSObject);
        dialog.setSourceManagerCaption(actionMessages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(actionMessages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    @SuppressWarnings("unused")
    private class MoveDialog extends CopyDialog {
        public MoveDialog() {
            super(UISupport.getMainFrame(), actionMessages.get(CAPTION_ID));
        }

        @Override
        protected void okClick() {

            Analytics.trackAction(ReadyApiActions.NCM_MULTY_REST_REQUEST_MOVE);

            boolean isLicensed = checkLicense();
            if (!isLicensed) return;

            // Same order as the copy dialog: names are gathered before any node is created, and a
            // cancel returns with nothing moved.
            if (!generateNewNodeNames(sourceRequests.get(0).getProject().getWorkspace())) {
                return;
            }
            RestMethod targetMethod = getRealTargetMethod();
            if (targetMethod == null) {
                return;
            }

            // The clone happens before the remove, so the source is still attached to its method
            // when it is copied. The copy keeps the source's exact name rather than a generated
            // copy name.
            for (RestRequest sourceRequest : sourceRequests) {
                String newName = sourceRequest.getName();
                targetMethod.cloneRequest(sourceRequest, newName);
                sourceRequest.getRestMethod().removeRequest(sourceRequest);
            }

            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/features/multiedit/request/move";
        }

    }
}
