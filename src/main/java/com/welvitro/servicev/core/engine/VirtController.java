package com.welvitro.servicev.core.engine;

/**
 * Starts and stops one virt.
 */
public interface VirtController {

    void start();

    void stop();
}
