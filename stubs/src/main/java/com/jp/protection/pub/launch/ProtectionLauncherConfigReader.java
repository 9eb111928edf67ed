// Stand-in for the licence-protection kit's launcher-settings reader: reads the settings resource
// as plain properties (it decodes nothing); a missing resource is an IOException.
package com.jp.protection.pub.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProtectionLauncherConfigReader {
    private byte[] decryptKeyBytes;
    private String securityAlgorithm;

    public void setDecryptKeyBytes(byte[] decryptKeyBytes) {
        this.decryptKeyBytes = decryptKeyBytes;
    }

    public void setSecurityAlgorithm(String securityAlgorithm) {
        this.securityAlgorithm = securityAlgorithm;
    }

    public ProtectionLauncherConfig read(Class<?> owner, String path) throws IOException {
        try (InputStream in = path == null ? null : owner.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("Protection launcher settings not found: " + path);
            }
            Properties properties = new Properties();
            properties.load(in);
            return new ProtectionLauncherConfig(properties);
        }
    }
}
