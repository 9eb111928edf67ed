package com.welvitro.servicev.action.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.List;

/**
 * An action on several selected virts at once. Run on one virt, it acts on that virt alone.
 */
public abstract class MultiVirtBaseAction<T extends ModelItem> extends AbstractSoapUIAction<T> implements SoapUIMultiAction {

    protected MultiVirtBaseAction(String name, String description) {
        super(name, description);
    }

    public abstract void perform(ModelItem[] items, Object param);

    @Override
    public void perform(T target, Object param) {
        perform(new ModelItem[]{target}, param);
    }

    /**
     * The virts among the selected items.
     */
    protected SvpMockService[] transformToMockServicesArray(ModelItem[] items) {
        List<SvpMockService> mockServices = new ArrayList<>();
        for (ModelItem item : items) {
            if (item instanceof SvpMockService) {
                mockServices.add((SvpMockService) item);
            }
        }
        return mockServices.toArray(new SvpMockService[0]);
    }
}
