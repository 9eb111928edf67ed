// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the HTTP settings. */
public interface HttpSettings
{
    String ENCODED_URLS = HttpSettings.class.getSimpleName() + "@encoded_urls";
    String AUTHENTICATE_PREEMPTIVELY = HttpSettings.class.getSimpleName() + "@authenticate_preemptively";
}
