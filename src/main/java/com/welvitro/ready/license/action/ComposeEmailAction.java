/*
 * Builds a license-expiration reminder email and opens the system email client with it, showing
 * the text in a dialog when no client can be opened. perform receives the licenses as a List of
 * LicenseExpirationStruct in param, writes one line per license, then appends a store link from
 * getStoreUrl. The link takes the Pro/Trial flag and license id from the first entry only, and the
 * modules from every entry.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.LicenseExpirationStruct;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.EmailClientErrorPopupDialog;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.List;

public class ComposeEmailAction extends AbstractSoapUIAction {
    public ComposeEmailAction() {
        super("ComposeEmailAction", "ComposeEmailAction");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void perform(ModelItem target, Object param) {
        // Any param that is not a List ends the action silently. The cast is unchecked, so a List
        // holding other element types fails only when the loop reads an element.
        if (!(param instanceof List)) {
            return;
        }
        List<LicenseExpirationStruct> licensesData = (List<LicenseExpirationStruct>) param;

        String subject = "Ready! API License Expiration Reminder";
        StringBuilder emailBody = new StringBuilder();

        for (LicenseExpirationStruct licenseData : licensesData) {
            emailBody.append("The Ready! API ").append(licenseData.isProfessional() ? "Pro" : "Trial")
                    .append(" license for the ").append(licenseData.getLicensedModule().getModernName());
            // A negative daysLeft means expired. Zero still reads "will expire in 0 days". For
            // example, 1 gives "will expire in 1 day" and 3 gives "will expire in 3 days".
            if (licenseData.getDaysLeft() < 0) {
                emailBody.append(" has expired\n");
            } else {
                emailBody.append(" will expire in ")
                        .append(licenseData.getDaysLeft())
                        .append(licenseData.getDaysLeft() == 1
                                ? " day\n" : " days\n");

            }
        }
        emailBody.append("You can purchase a license here: ");
        emailBody.append(getStoreUrl(licensesData));
        emailBody.append("\n");
        String body = emailBody.toString();

        // The dialog is shown only when openEmailClient reports failure, and it receives the same
        // body text.
        if (!SoapUITools.openEmailClient(subject, body)) {
            showEmailErrorDialog(body);
        }
    }

    protected void showEmailErrorDialog(final String body) {
        // The dialog is created and shown on the Swing event thread, and the caller waits until
        // that runnable has finished.
        UISupport.invokeAndWaitIfNotInEDT(new Runnable() {
            @Override
            public void run() {
                EmailClientErrorPopupDialog dialog = new EmailClientErrorPopupDialog(body);
                UISupport.showDialog(dialog);
            }
        });
    }

    protected String getStoreUrl(List<LicenseExpirationStruct> licensesData) {
        boolean isProfessional = false;
        String licenseNumber = "";
        LicensedModule[] modules = new LicensedModule[licensesData.size()];

        for (int i = 0; i < licensesData.size(); i++) {
            LicenseExpirationStruct licenseData = licensesData.get(i);
            // Only the first entry sets the tier and license number. Given [Pro id A, Trial id B],
            // the link is built for Pro with both modules, and the number is A.
            if (i == 0) {
                isProfessional = licenseData.isProfessional();
                licenseNumber = licenseData.getLicenseId();
            }

            modules[i] = licenseData.getLicensedModule();
        }

        // The license id is URL-encoded as UTF-8 and appended as currentLicenseNumber. When the
        // first entry's id is null, that parameter is left out.
        return LicenseUtil.getStoreLinkForModules(isProfessional, modules) +
                (licenseNumber != null ? ("&currentLicenseNumber=" + HttpUtils.urlEncodeWithUtf8(licenseNumber)) : "");
    }
}
