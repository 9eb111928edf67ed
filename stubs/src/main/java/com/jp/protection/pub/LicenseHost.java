// Stand-in for the licence-protection kit's licence host: the read licence and the machine's
// secret storage (the .dat file beside the licence file).
package com.jp.protection.pub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LicenseHost {
    private final LicenseReader reader;

    public LicenseHost(LicenseReader reader) {
        this.reader = reader;
    }

    public License getLicense() {
        return reader.getLicense();
    }

    public String loadSecretStorageProperty(String key, String defaultValue) {
        File file = reader.getLicenseFile();
        File dat = file == null ? null : new File(file.getAbsolutePath().replaceAll(".key$", ".dat"));
        if (dat == null || !dat.exists()) {
            return defaultValue;
        }
        try (InputStream in = new FileInputStream(dat)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key, defaultValue);
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
