/*
 * Packs installed license files into a zip archive and copies it to a chosen file. actionPerformed
 * asks for a target through a save dialog and exports every Ready API module. exportToFile exports
 * one given module to a given file. Both paths build the zip in a new UUID-named directory under
 * java.io.tmpdir, copy it to the target, and only then record analytics. Any exception is logged
 * and not rethrown. For each module, the main license file is added when the service reports it
 * present, and the reserve file when the service reports it exists.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActionConfiguration(targetType = Workspace.class)
public class ExportLicenseAction extends AbstractAction {
    private static Logger LOG = LoggerFactory.getLogger(ExportLicenseAction.class);

    /**
     * Used both as the read chunk size and as the BufferedInputStream buffer size.
     */
    static final int BUFFER_SIZE = 2048;
    private LicenseManagerServiceFactory licenseManagerServiceFactory;

    public ExportLicenseAction() {
        super("Export");
        putValue(Action.SHORT_DESCRIPTION, "Exports installed licenses");
    }

    @Inject
    public void setLicenseServiceFactory(LicenseManagerServiceFactory licenseServiceFactory) {
        this.licenseManagerServiceFactory = licenseServiceFactory;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            File file = UISupport.getFileDialogs().saveAs(this, "Export licenses", null, null, new File("licenses.zip"));
            // A null file means the dialog was cancelled, so nothing is written and nothing is
            // tracked.
            if (file == null) {
                return;
            }

            File zip = createLicenseZip(LicensedModule.getReadyApiLicensedModules());
            FileUtils.copyFile(zip, file);

            Analytics.trackAction(ReadyApiActions.LICENSE_EXPORTED);
        } catch (Exception e1) {
            LOG.error("Failed to export license.", e1);
        }
    }

    public void exportToFile(File file, LicensedModule licensedModule) {
        try {
            // A null file or module returns quietly, with no log entry and no analytics.
            if (file == null || licensedModule == null) {
                return;
            }
            File zip = createLicenseZip(licensedModule);
            FileUtils.copyFile(zip, file);

            Analytics.trackAction(ReadyApiActions.LICENSE_EXPORTED);
        } catch (Exception e1) {
            LOG.error("Failed to export license.", e1);
        }
    }

    private File createLicenseZip(LicensedModule... licenseModules) throws IOException {
        // A fresh random directory per export keeps the fixed name licenses.zip from colliding
        // between exports.
        String random = System.getProperty("java.io.tmpdir")
                + File.separator + UUID.randomUUID().toString();
        new File(random).mkdir();
        File zip = new File(random + File.separator + "licenses.zip");
        zip.createNewFile();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zip));
        // A module with neither file adds nothing, so the archive can end up with no entries.
        for (LicensedModule licenseModule : licenseModules) {
            LicenseManagerService licenseManagerService = licenseManagerServiceFactory.getLicenseManagerServiceForModule(licenseModule);

            String licensePath = licenseManagerService.getLicenseFilePath();
            if (licenseManagerService.isLicensePresent()) {
                copyFileToZip(zipOutputStream, licensePath);
            }
            if (licenseManagerService.reserveLicenseExists()) {
                // The reserve file's path comes from the module, while the main license path comes
                // from the service.
                copyFileToZip(zipOutputStream, licenseModule.getReserveLicenseFilePath());
            }
        }

        // Closing finishes the last entry and writes the zip's central directory. This must happen
        // before the file is returned and copied.
        zipOutputStream.close();
        return zip;
    }

    private void copyFileToZip(ZipOutputStream zipOutputStream, String fileName) throws IOException {
        File file = new File(fileName);
        // Entries are named by base file name only. ZipOutputStream rejects a second entry with
        // the same name by throwing a ZipException.
        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read;
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE)) {
            // Each pass writes exactly the bytes read. For example, a 5000-byte file is copied as
            // 2048, 2048 and 904 bytes, then -1 ends the loop.
            while ((read = bis.read(bytesIn, 0, BUFFER_SIZE)) != -1) {
                zipOutputStream.write(bytesIn, 0, read);
            }
        }
        // The entry stays open until the next putNextEntry or close finishes it.
        zipOutputStream.flush();
    }
}
