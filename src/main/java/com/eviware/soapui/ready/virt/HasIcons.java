package com.eviware.soapui.ready.virt;

/**
 * A virt item showing one icon while its connection works and another when it fails.
 */
public interface HasIcons {

    String getOkIcon();

    String getFailIcon();
}
