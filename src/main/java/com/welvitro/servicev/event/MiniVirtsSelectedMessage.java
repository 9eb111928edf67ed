package com.welvitro.servicev.event;

import com.welvitro.servicev.view.virt.model.MiniVirt;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when the user selects virts in a virt list.
 */
public class MiniVirtsSelectedMessage implements SvpMessage {

    private final List<MiniVirt> miniVirtList;

    public MiniVirtsSelectedMessage(List<MiniVirt> miniVirtList) {
        this.miniVirtList = new ArrayList<>(miniVirtList);
    }

    public List<MiniVirt> getMiniVirtList() {
        return miniVirtList;
    }
}
