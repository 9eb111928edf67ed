// Stand-in for the licence-protection kit's launcher settings: licence file, public key, licensing servers.
package com.jp.protection.pub.launch;

import java.io.File;
import java.util.Properties;

public class ProtectionLauncherConfig {
    private final Properties properties;

    public ProtectionLauncherConfig(Properties properties) {
        this.properties = properties;
    }

    public File getLicenseFile() {
        return new File(properties.getProperty("LicenseFile", "license.key").replace("~", System.getProperty("user.home")));
    }

    public String getPublicKey() {
        return properties.getProperty("PublicKey");
    }

    public String[] getFacadeConnectionConfigs() {
        return properties.getProperty("LicensingServers", "").split(",");
    }
}
