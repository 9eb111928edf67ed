package com.welvitro.servicev.view.virt.model;

import com.welvitro.servicev.core.engine.VirtController;
import com.welvitro.servicev.core.model.VirtItem;

/**
 * One entry of a virt list: the virt and what starts and stops it.
 */
public class MiniVirt {

    private final VirtItem virtItem;
    private final VirtController virtController;

    public MiniVirt(VirtItem virtItem, VirtController virtController) {
        this.virtItem = virtItem;
        this.virtController = virtController;
    }

    public VirtItem getVirtItem() {
        return virtItem;
    }

    public VirtController getVirtController() {
        return virtController;
    }
}
