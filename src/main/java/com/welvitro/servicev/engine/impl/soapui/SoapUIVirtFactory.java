/*
 * Wraps a mock service in a new SoapUIVirt on each call; both methods return equal objects for one
 * service and differ only in the declared type.
 */
package com.welvitro.servicev.engine.impl.soapui;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Singleton;
import com.welvitro.servicev.core.model.VirtItem;

/**
 * Gives the engine's view of a project's virt.
 */
@Singleton
public class SoapUIVirtFactory {

    public SoapUIVirt getSoapUiVirt(SvpMockService mockService) {
        return new SoapUIVirt(mockService);
    }

    public VirtItem getLocalVirtItem(SvpMockService mockService) {
        return new SoapUIVirt(mockService);
    }
}
