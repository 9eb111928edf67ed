/*
 * Restarts the walkthrough guide from the beginning. perform marks every walkthrough feature
 * unchecked and turns the test case, REST test step and REST request guide settings back on. It
 * then opens the guide on the desktop, but only when the active module's GUI is the classic one.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.module.ModuleGui;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;

public class ShowGuideChecklistAction extends AbstractSoapUIAction {

    public static final String SOAPUI_ACTION_ID = "ShowGuideChecklistAction";

    /**
     * Name and description text are looked up by key from the messages bound to this class.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(ShowGuideChecklistAction.class);

    public ShowGuideChecklistAction() {
        super(messages.get("ShowGuideChecklistAction.Name"), messages.get("ShowGuideChecklistAction.Description"));
    }


    @Override
    public void perform(ModelItem target, Object param) {
        // Resetting every feature first means the guide reopens with nothing ticked.
        for (WalkthroughFeature feature : WalkthroughFeature.values()) {
            feature.setState(FeatureState.UNCHECKED);
        }
        SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_TESTCASE_GUIDE, true);
        SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_REST_TESTSTEP_GUIDE, true);
        SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_REST_REQUEST_GUIDE, true);
        ModuleGui moduleUI = SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule().getGui();

        // Other GUI types still get the reset features and settings, but no guide is shown.
        if(moduleUI instanceof ClassicModuleGui){
            ((ClassicModuleGui) moduleUI).getComponent().getDesktop().showWalkthroughGuide();
        }
    }
}
