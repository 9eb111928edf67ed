package com.welvitro.servicev.core.model;

/**
 * A virt as the virt views list it.
 */
public interface VirtItem {

    String getName();

    boolean isRunning();
}
