// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the SSL settings. */
public interface SSLSettings
{
    String KEYSTORE = SSLSettings.class.getSimpleName() + "@keyStore";
    String KEYSTORE_PASSWORD = SSLSettings.class.getSimpleName() + "@keyStorePassword";
}
