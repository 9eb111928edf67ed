// Stand-in for the licence-protection kit's licence: the signed properties of a licence file.
package com.jp.protection.pub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class License {
    private final Properties properties;

    public License(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public String getLicenseNumber() {
        return getProperty("LicenseNumber", null);
    }

    public Date getLicenseExpireDate() {
        String date = getProperty("LicenseExpireDate", null);
        try {
            return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getActivationKey() {
        return getProperty("pr.ak", null);
    }

    public int getUserLicensingModel() {
        return Integer.parseInt(getProperty("UserLicensingModel", "0"));
    }
}
