/*
 * Wraps a project's mock service as a VirtItem and reports its name and run state from the
 * service's runner.
 */
package com.welvitro.servicev.engine.impl.soapui;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.welvitro.servicev.core.model.VirtItem;

import java.util.Objects;

/**
 * A virt of an open project, run by the local engine.
 */
public class SoapUIVirt implements VirtItem {

    private final SvpMockService mockService;

    public SoapUIVirt(SvpMockService mockService) {
        this.mockService = mockService;
    }

    public SvpMockService getMockService() {
        return mockService;
    }

    public String getName() {
        return mockService.getName();
    }

    public boolean isRunning() {
        // The service counts as not running while it has no runner.
        return mockService.getMockRunner() != null && mockService.getMockRunner().isRunning();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is identity of the wrapped service, so separate wrappers of one service count
        // as one item; hashCode agrees with this.
        return o instanceof SoapUIVirt && ((SoapUIVirt) o).mockService == mockService;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mockService);
    }
}
