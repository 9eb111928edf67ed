package com.welvitro.ready.license.ui;

/**
 * Assisted-inject factory of the license views.
 */
public interface LicenseViewFactory
{
}
