/*
 * Context-menu action that starts the SvpMockService in the current context through the SvpEngine.
 * It is offered only while that service is not running. A service counts as running when the
 * engine returns a runner for the factory's virt and that runner reports running. Start and stop
 * messages from the event bus toggle the enabled flag, and perform records an analytics event
 * after a successful start.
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
public class StartVirtAction extends AbstractSoapUIAction<SvpMockService> implements TargetProvider<SvpMockService> {

    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;
    /**
     * Supplies the SvpMockService from the current UI context; the enable handlers and
     * getTargetModelItem both read it.
     */
    private ContextModelItemProvider<SvpMockService> modelItemProvider;

    @Inject
    public StartVirtAction(final SvpEngine svpEngine, final SoapUIVirtFactory virtFactory) {
        super("Start", "Starts the Virt");
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
        modelItemProvider = new ContextModelItemProvider<>(SvpMockService.class);
    }

    @Handler
    public void onVirtStarted(final SvpOnVirtStartMessage svpOnVirtStartMessage) {
        // The message content is not read: any local start disables the action, as long as a
        // context service exists.
        if (modelItemProvider.getTargetModelItem() != null) {
            setEnabled(false);
        }
    }

    @Handler
    public void onVirtStopped(final SvpOnVirtStopMessage svpOnVirtStopMessage) {
        // Likewise, any local stop re-enables the action when a context service exists.
        if (modelItemProvider.getTargetModelItem() != null) {
            setEnabled(true);
        }
    }

    @Override
    public void perform(SvpMockService target, Object o) {
        try {
            UISupport.setHourglassCursor();
            // The analytics call on the next line runs only if start does not throw. Any exception
            // is shown to the user, and the cursor is reset in finally on every path.
            svpEngine.start(virtFactory.getSoapUiVirt(target));
            Analytics.trackAction(ReadyApiActions.START_VIRT, "Type", ReadyApiAnalytics.restOrSoap(target));
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        } finally {
            UISupport.resetCursor();
        }
    }

    @Override
    public SvpMockService getTargetModelItem() {
        final SvpMockService svpMockService = modelItemProvider.getTargetModelItem();
        // Returns null instead of a running service, so the TargetProvider offers no target when
        // starting is not allowed.
        return shouldBeEnabledFor(svpMockService) ? svpMockService : null;
    }

    @Override
    public boolean shouldBeEnabledFor(SvpMockService target) {
        // A null target or a target that is already running disables the action. Only a stopped,
        // existing service enables it.
        if (null == target || isRunning(target)) {
            return false;
        }
        return true;
    }

    private boolean isRunning(SvpMockService target) {
        final VirtRunner virtRunner = getVirtRunner(target);
        if (null != virtRunner && virtRunner.isRunning()) {
            return true;
        }
        return false;
    }

    private VirtRunner getVirtRunner(SvpMockService target) {
        // The null guard keeps the factory from being called without a service.
        if(target == null) {
            return null;
        }
        return svpEngine.getVirtRunner(virtFactory.getSoapUiVirt(target));
    }
}
