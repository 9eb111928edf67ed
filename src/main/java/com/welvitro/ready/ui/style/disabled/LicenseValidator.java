package com.welvitro.ready.ui.style.disabled;

/**
 * Tells whether the licence a component's feature needs is in force.
 */
public interface LicenseValidator {
    boolean isLicenseValid();
}
