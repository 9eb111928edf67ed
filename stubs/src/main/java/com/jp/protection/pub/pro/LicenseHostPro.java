// Stand-in for the licence-protection kit's licence host with activation and floating licences.
// Activation and lock release need the licensing server, which this stand-in never reaches: both refuse.
package com.jp.protection.pub.pro;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;

import java.util.HashMap;
import java.util.Map;

public class LicenseHostPro extends LicenseHost {
    private static boolean useJava6Context;

    public LicenseHostPro(LicenseReader reader) {
        super(reader);
    }

    public static void setUseJava6Context(boolean use) {
        useJava6Context = use;
    }

    public String getActivationKey() {
        return loadSecretStorageProperty("activationKey", "");
    }

    public void unlockLicense() {
        throw new IllegalStateException("The licensing server refused to release the licence");
    }

    public Context getContext() {
        return new Context();
    }

    public static class Context {
        public Map<String, Object> createAttributes(boolean withHost) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("user", System.getProperty("user.name"));
            if (withHost) {
                attributes.put("os", System.getProperty("os.name"));
            }
            return attributes;
        }
    }
}
