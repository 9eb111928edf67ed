/*
 * Context-menu action that stops the running SvpMockService in the current context, mirroring the
 * start action with the conditions inverted. The action is enabled only when the engine has a
 * running runner for the factory's virt of that service. Start and stop messages from the event
 * bus toggle the enabled flag. getTargetModelItem hides the service unless it is running, and
 * perform stops it through the engine and records an analytics event.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.google.inject.Inject;
import com.welvitro.ready.core.analytics.ReadyApiAnalytics;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.ui.ContextModelItemProvider;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import net.engio.mbassy.listener.Handler;

@ActionConfiguration(targetType = SvpMockService.class)
@ReadyApiEventHandler
public class StopVirtAction extends AbstractSoapUIAction<SvpMockService> implements TargetProvider<SvpMockService> {

    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;
    /**
     * Reads the SvpMockService from the current UI context for the enable handlers and
     * getTargetModelItem.
     */
    private ContextModelItemProvider<SvpMockService> modelItemProvider;

    @Inject
    public StopVirtAction(final SvpEngine svpEngine, final SoapUIVirtFactory virtFactory) {
        super("Stop", "Stops the Virt");
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
        modelItemProvider = new ContextModelItemProvider<>(SvpMockService.class);
    }

    @Handler
    public void onVirtStarted(final SvpOnVirtStartMessage svpOnVirtStartMessage) {
        // The message is not inspected: any local start enables Stop while a context service
        // exists.
        if (modelItemProvider.getTargetModelItem() != null) {
            setEnabled(true);
        }
    }

    @Handler
    public void onVirtStopped(final SvpOnVirtStopMessage svpOnVirtStopMessage) {

        if (modelItemProvider.getTargetModelItem() != null) {
            // Any local stop disables Stop while a context service exists.
            setEnabled(false);
        }
    }

    @Override
    public void perform(SvpMockService target, Object o) {
        try {
            final VirtRunner virtRunner = getVirtRunner(target);
            // Without a runner there is nothing to stop, so it returns early and no analytics
            // event is sent.
            if (null == virtRunner) {
                return;
            }
            svpEngine.stop(virtRunner);
            // Reached only after stop returns normally. Exceptions from the lookup, the stop or
            // tracking are all shown to the user.
            Analytics.trackAction(ReadyApiActions.STOP_VIRT,
                    "Type",
                    ReadyApiAnalytics.restOrSoap(target));
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }

    @Override
    public boolean shouldBeEnabledFor(SvpMockService target) {
        // The null check comes first, so isRunning is never called with a null target here.
        if(null!=target && isRunning(target)) {
            return true;
        }
        return false;
    }

    @Override
    public SvpMockService getTargetModelItem() {
        SvpMockService svpMockService = modelItemProvider.getTargetModelItem();
        // Returns null for a service that is not running, so no target is offered when stopping is
        // not possible.
        return shouldBeEnabledFor(svpMockService) ? svpMockService : null;
    }

    private boolean isRunning(SvpMockService target) {

        final VirtRunner virtRunner = getVirtRunner(target);
        if (null != virtRunner && virtRunner.isRunning()) {
            return true;
        }
        return false;
    }

    private VirtRunner getVirtRunner(SvpMockService target) {
        // The instanceof test is also false for null, so a null target yields no runner.
        if (target instanceof SvpMockService) {
            return svpEngine.getVirtRunner(virtFactory.getSoapUiVirt(target));
        }

        return null;
    }
}
