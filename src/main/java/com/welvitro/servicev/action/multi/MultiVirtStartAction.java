/*
 * Starts every selected Virt from one multi-selection action. The selected model items are turned
 * into mock services, and each one is passed in turn to one shared single-Virt start action, with
 * an analytics event tracked after each start.
 */
package com.welvitro.servicev.action.multi;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Inject;
import com.welvitro.servicev.action.virt.StartVirtAction;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirtFactory;

/**
 * Registers this action with SvpMockService as its target type.
 */
@ActionConfiguration(targetType = SvpMockService.class)
public class MultiVirtStartAction extends MultiVirtBaseAction<SvpMockService> {
    public static final String SOAPUI_ACTION_ID = "MultiVirtStartAction";
    private SvpEngine svpEngine;
    /**
     * The single-Virt start action is injected once and reused for every Virt in perform.
     */
    private final StartVirtAction startVirtAction;
    private SoapUIVirtFactory virtFactory;

    @Inject
    public MultiVirtStartAction(SvpEngine svpEngine, SoapUIVirtFactory virtFactory, StartVirtAction startVirtAction) {
        // Passes the action's name and description to the base class.
        super("Start", "Start these Virts");
        this.virtFactory = virtFactory;
        this.svpEngine = svpEngine;
        this.startVirtAction = startVirtAction;
    }

    /**
     * Each selected Virt is started in turn through StartVirtAction with an empty parameter. A
     * START_VIRT event is tracked for each Virt right after its start call.
     */
    public void perform(ModelItem[] items, Object param) {
        // The base class does the conversion. If it returns no services, nothing is started and
        // nothing is tracked.
        SvpMockService[] mockServices = transformToMockServicesArray(items);
        for (SvpMockService mockService : mockServices) {
            startVirtAction.perform(mockService, "");
            Analytics.trackAction(ReadyApiActions.START_VIRT, mockService.getCompleteAnalyticsStrings());
        }
    }

}
