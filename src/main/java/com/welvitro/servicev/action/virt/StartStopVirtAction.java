/*
 * Drives one toolbar button that starts or stops either a single selected SvpMockService or a set
 * of selected MiniVirts, and switches the button's label and icon between Start and Stop.
 * Selection messages fill one of two shared fields, selectedMockService or selectedMiniVirts, and
 * clear the other; then enableDisableButton and decideStartOrStop refresh the button.
 * decideStartOrStop stores in majorityRunning whether most of the selection is running, and
 * perform reads that value to choose between stopping and starting. It acts through the SvpEngine
 * for a mock service or through each MiniVirt's controller, then recomputes the state. Local and
 * remote start or stop messages only trigger that recompute.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.event.MiniVirtsSelectedMessage;
import com.welvitro.servicev.event.RemoteVirtStartMessage;
import com.welvitro.servicev.event.RemoteVirtStopMessage;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;
import com.welvitro.servicev.view.virt.model.MiniVirt;

import java.util.ArrayList;
import java.util.List;

import net.engio.mbassy.listener.Handler;

public class StartStopVirtAction extends AbstractToolBarAction<ModelItem> {
    private static String START_LABEL = "Start";
    private static String STOP_LABEL = "Stop";


    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;
    /**
     * Cached by decideStartOrStop: true when the current selection counts as mostly running, so
     * the button shows Stop and perform stops.
     */
    private boolean majorityRunning;
    /**
     * Kept as a single list that is cleared and refilled, never reassigned. It is emptied whenever
     * a model item selection arrives.
     */
    private List<MiniVirt> selectedMiniVirts;
    private Workspace workspace;
    /**
     * Non-null only after a ModelItemSelectionMessage carrying an SvpMockService. While it is set,
     * it takes priority over the MiniVirt list everywhere.
     */
    private SvpMockService selectedMockService;

    @Inject
    public StartStopVirtAction(Workspace workspace, SvpEngine svpEngine, SoapUIVirtFactory virtFactory) {
        super("Start/Stop", "Starts or stops the current Virt (s)", ModelItem.class);
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
        // The button starts disabled because nothing is selected until the first selection message
        // arrives.
        super.setEnabled(false);
        selectedMiniVirts = new ArrayList<>();
        this.workspace = workspace;
    }

    @Override
    public void perform(ModelItem target, Object o) {
        UISupport.setHourglassCursor();
        // Takes a snapshot so the whole pass follows the decision shown on the button. The field
        // itself is recomputed afterwards.
        boolean majorityRunning = this.majorityRunning;
        if (selectedMockService != null) {
            startStopMockService(majorityRunning);
        } else {
            startStopMiniVirts(majorityRunning);
        }
        // Re-evaluates after acting so the label reflects the new running state.
        decideStartOrStop();
        UISupport.resetCursor();
    }

    @SwingInvoke
    @Handler
    public void handleRemoteVirtStarted(RemoteVirtStartMessage remoteVirtStartMessage) {
        decideStartOrStop();
    }

    @SwingInvoke
    @Handler
    public void handleRemoteVirtStopped(final RemoteVirtStopMessage remoteVirtStopMessage) {
        decideStartOrStop();
    }

    @SwingInvoke
    @Handler
    public void handleLocalVirtStarted(final SvpOnVirtStartMessage svpOnVirtStartMessage) {
        decideStartOrStop();
    }

    @SwingInvoke
    @Handler
    public void handleLocalVirtStopped(final SvpOnVirtStopMessage svpOnVirtStopMessage) {
        decideStartOrStop();
    }

    @SwingInvoke
    @Handler
    public void handleVirtSelection(final MiniVirtsSelectedMessage virtsSelectedMessage) {
        final List<MiniVirt> miniVirtList = virtsSelectedMessage.getMiniVirtList();
        // Selecting MiniVirts drops any mock service selection, so the two kinds of selection
        // never apply at once.
        selectedMockService = null;
        selectedMiniVirts.clear();
        selectedMiniVirts.addAll(miniVirtList);
        enableDisableButton();
        decideStartOrStop();
    }

    @SwingInvoke
    @Handler
    public void handleModelItemSelection(final ModelItemSelectionMessage modelItemSelectionMessage) {
        // Any other selected item clears the mock service, and the button is then disabled unless
        // MiniVirts remain. The next line empties the MiniVirt list, though.
        if (modelItemSelectionMessage.getItemSelected() instanceof SvpMockService) {
            selectedMockService = (SvpMockService) modelItemSelectionMessage.getItemSelected();
        } else {
            selectedMockService = null;
        }
        selectedMiniVirts.clear();
        decideStartOrStop();
        enableDisableButton();
    }

    @Override
    public boolean shouldBeEnabledFor(ModelItem modelItem) {

        // Setting Stop and then Start leaves the button showing Start when nothing is selected.
        if (modelItem == null) {
            setStopLabelAndIcon();
            setStartLabelAndIcon();
            return false;
        }
        decideStartOrStop();
        return true;
    }

    @Override
    public ModelItem getTargetModelItem() {
        // With MiniVirts selected, the workspace is returned as the target, so the action has a
        // non-null target even though no single model item is selected.
        return selectedMiniVirts.isEmpty() ?
                super.getTargetModelItem() :
                workspace;
    }

    /**
     * Both branches set the label and the cached flag together, so they always agree.
     */
    private void decideStartOrStop() {
        if (moreThanHalfRunning()) {
            setStopLabelAndIcon();
            majorityRunning = true;
        } else {
            setStartLabelAndIcon();
            majorityRunning = false;
        }
    }

    private boolean moreThanHalfRunning() {
        // For a mock service, "more than half" means its runner exists and reports running. A
        // missing runner counts as stopped.
        if(null != selectedMockService) {
            if(null != getVirtRunner(selectedMockService) && getVirtRunner(selectedMockService).isRunning()) {
                return true;
            }
            return false;
        }
        final int size = selectedMiniVirts.size();
        final int runningMiniVirts = runningMiniVirts();
        // size / 2 is integer division. With 3 selected, 3 / 2 = 1, so 2 running are needed. With
        // 4 selected, 3 are needed. With 1 selected, 1 is needed. An empty selection gives 0
        // running, so the result is false.
        if (runningMiniVirts > 0 && Math.ceil(size / 2) < runningMiniVirts) {
            return true;
        }
        return false;
    }

    private int runningMiniVirts() {
        int i = 0;
        for (MiniVirt virt : selectedMiniVirts) {
            final VirtItem virtItem = virt.getVirtItem();
            // A MiniVirt without a VirtItem is not counted as running.
            if (virtItem != null && virtItem.isRunning()) {
                i++;
            }
        }
        return i;
    }

    private void enableDisableButton() {
        // Enabled if either kind of selection is present.
        if (selectedMiniVirts.isEmpty() && selectedMockService==null) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    private void setStartLabelAndIcon() {
        setName(START_LABEL);
        setIconPath("/start_toolbar_icon.png");
    }

    private void setStopLabelAndIcon() {
        setName(STOP_LABEL);
        setIconPath("/stop_toolbar_icon.png");
    }

    /**
     * Acts only on the virts that need a change. For example, with 3 selected and 2 running, the
     * majority flag is true, so only the 2 running virts get stop() and the stopped one is left
     * alone.
     */
    private void startStopMiniVirts(boolean majorityRunning) {
        for (MiniVirt miniVirt : selectedMiniVirts) {
            final VirtItem virtItem = miniVirt.getVirtItem();
            // Virts without a VirtItem count as not running, as in runningMiniVirts.
            final boolean running = virtItem != null && virtItem.isRunning();
            if (majorityRunning) {
                if (running) {
                    miniVirt.getVirtController().stop();
                }
            } else {
                if (!running) {
                    miniVirt.getVirtController().start();
                }
            }
        }
    }

    /**
     * Stop errors are reported inside stopVirt; only start failures surface here as SvpException.
     */
    private void startStopMockService(boolean majorityRunning) {
        if (majorityRunning) {
            stopVirt(selectedMockService);
        } else {
            try {
                startVirt(selectedMockService);
            } catch (SvpException e) {
                UISupport.showErrorMessage(e);
            }
        }
    }

    private void startVirt(SvpMockService selectedMockService) throws SvpException {
        svpEngine.start(virtFactory.getSoapUiVirt(selectedMockService));
    }

    /**
     * If no runner exists for the service, nothing is stopped and no error is shown.
     */
    private void stopVirt(SvpMockService selectedMockService) {
        try {
            VirtRunner virtRunner = getVirtRunner(selectedMockService);
            if (null != virtRunner) {
                svpEngine.stop(virtRunner);
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }

    /**
     * Looks up the runner by the virt that the factory builds for the service. It can return null
     * when the engine has no runner for it.
     */
    private VirtRunner getVirtRunner(SvpMockService selectedMockService) {
        return svpEngine.getVirtRunner(virtFactory.getSoapUiVirt(selectedMockService));
    }

}
