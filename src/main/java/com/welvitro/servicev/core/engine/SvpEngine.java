/*
 * Starts and stops virts in this process and keeps one runner per mock service in a shared map. It
 * posts a start or stop message with the service name on the event bus. start and stop are
 * synchronized, so a virt can't be started twice at once, while getVirtRunner reads the map
 * without locking.
 */
package com.welvitro.servicev.core.engine;

import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Singleton;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.engine.impl.soapui.RestVirtRunner;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirt;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the virts of this program locally and tells the event bus when one starts or stops.
 */
@Singleton
public class SvpEngine {

    private final Map<SvpMockService, VirtRunner> runners = new ConcurrentHashMap<>();

    public synchronized VirtRunner start(SoapUIVirt virt) throws SvpException {
        VirtRunner running = getVirtRunner(virt);
        // A runner that is still running is returned as is; a stored one that has stopped is
        // replaced by a new start.
        if (running != null && running.isRunning()) {
            return running;
        }
        SvpMockService mockService = virt.getMockService();
        MockRunner mockRunner;
        try {
            // REST services run on a RestVirtRunner that is also set on the service; other kinds
            // of service start themselves.
            if (mockService instanceof RestMockService) {
                RestVirtRunner restRunner = new RestVirtRunner((RestMockService) mockService);
                restRunner.start();
                ((RestMockService) mockService).setMockRunner(restRunner);
                mockRunner = restRunner;
            } else {
                mockRunner = mockService.start();
            }
        } catch (Exception e) {
            // Any failure becomes an SvpException naming the virt, and nothing is stored or
            // posted.
            throw new SvpException("Failed to start Virt [" + mockService.getName() + "]: " + e.getMessage(), e);
        }
        VirtRunner virtRunner = new VirtRunner(mockService, mockRunner);
        runners.put(mockService, virtRunner);
        ReadyApiCoreModule.getEventBus().post(new SvpOnVirtStartMessage(mockService.getName()));
        return virtRunner;
    }

    public synchronized void stop(VirtRunner virtRunner) {
        virtRunner.getMockRunner().stop();
        runners.remove(virtRunner.getMockService());
        ReadyApiCoreModule.getEventBus().post(new SvpOnVirtStopMessage(virtRunner.getMockService().getName()));
    }

    public VirtRunner getVirtRunner(SoapUIVirt virt) {
        return runners.get(virt.getMockService());
    }

    public void stopAll() {
        // Removing entries while iterating is allowed, since ConcurrentHashMap iterators don't
        // throw on concurrent changes.
        for (VirtRunner virtRunner : runners.values()) {
            stop(virtRunner);
        }
    }
}
