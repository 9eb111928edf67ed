/*
 * Pairs a started mock service with the MockRunner serving it; SvpEngine keeps one such pair per
 * service.
 */
package com.welvitro.servicev.core.engine;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.virt.SvpMockService;

/**
 * A started virt: its service and the runner serving it.
 */
public class VirtRunner {

    private final SvpMockService mockService;
    private final MockRunner mockRunner;

    public VirtRunner(SvpMockService mockService, MockRunner mockRunner) {
        this.mockService = mockService;
        this.mockRunner = mockRunner;
    }

    public SvpMockService getMockService() {
        return mockService;
    }

    public MockRunner getMockRunner() {
        return mockRunner;
    }

    public boolean isRunning() {
        // Asks the runner each time, so SvpEngine.start can see whether a stored runner has since
        // stopped.
        return mockRunner.isRunning();
    }
}
