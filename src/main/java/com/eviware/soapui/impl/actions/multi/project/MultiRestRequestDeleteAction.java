/*
 * Deletes a batch of selected REST requests. showDialog opens a DeleteDialog that lists the
 * sources with no destination panel, and confirming it removes each request from the REST method
 * that owns it.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

public class MultiRestRequestDeleteAction extends MultiRestRequestBaseAction {
    public static final MessageSupport messages = MessageSupport.getMessages(MultiRestRequestDeleteAction.class);
    private static final int dialogHeight = 200;

    public MultiRestRequestDeleteAction() {
        super(MultiRestRequestDeleteAction.class.toString(), messages
                .get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    @Override
    @SuppressWarnings("unused")
    protected void showDialog(Object targetDSObject) {
        DeleteDialog dialog = new DeleteDialog();
        // Fixed width of 430 and the shorter dialogHeight, since only the source list is shown.
        dialog.setSize(430, dialogHeight);
        dialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(messages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    @SuppressWarnings("unused")
    private class DeleteDialog extends BaseRequestDialog {

        DeleteDialog() {
            super(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        @Override
        protected JPanel buildDestinationPanel() {
            // Returning null supplies no destination panel, as a delete has no target.
            return null;
        }

        @Override
        protected void okClick() {
            Analytics.trackAction(ReadyApiActions.NCM_MULTY_REST_REQUEST_DELETE);
            // As in the other multi actions, tracking runs first and an unlicensed click returns
            // with the dialog still open.
            boolean isLicensed = checkLicense();
            if (!isLicensed) return;

            // Each request is removed through its own parent method, so requests selected under
            // different methods are all handled in one pass.
            for (RestRequest sourceRequest : sourceRequests) {
                sourceRequest.getRestMethod().removeRequest(sourceRequest);
            }
            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/features/multiedit/request/delete";
        }

    }
}
