/*
 * Builds the three tabs for a REST service's project and class. Their fixed indexes 0, 1 and 2
 * match their order in the base model, so a tab's getIndex equals its position. Approval gates the
 * results: getSelectedApi asks the active tab and getSwaggerApiDescriptionEntry asks the
 * SwaggerHub tab, both only after OK.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;

import java.util.Optional;

/**
 * Model of SelectApiDialog: My Computer (0), URL (1) and SwaggerHub (2) tabs for the service's
 * project. The selection is read only after the dialog was approved.
 */
public class SelectApiDialogModel extends BaseApiDialogModel {
    final MyComputerTab myComputerTab;
    final UrlTab urlTab;
    final SwaggerHubTab swaggerHubTab;
    final Tabs tabs = new Tabs();

    public SelectApiDialogModel(AbstractRestService service) {
        this(new MyComputerTab(service.getProject(), service.getClass(), 0),
                new UrlTab(service.getProject(), service.getClass(), 1),
                new SwaggerHubTab(service.getProject(), service.getClass(), 2));
    }

    private SelectApiDialogModel(MyComputerTab myComputerTab, UrlTab urlTab, SwaggerHubTab swaggerHubTab) {
        super(myComputerTab, urlTab, swaggerHubTab);
        this.myComputerTab = myComputerTab;
        this.urlTab = urlTab;
        this.swaggerHubTab = swaggerHubTab;
    }

    /**
     * Null when the dialog was cancelled.
     */
    public String getSelectedApi() {
        return isApproved() ? getActiveTab().getSelectedApi() : null;
    }

    public SwaggerApiDescriptionEntry getSwaggerApiDescriptionEntry() {
        // Reads the SwaggerHub tab whichever tab is active.
        return isApproved() ? swaggerHubTab.getSelectedEntry() : null;
    }

    class Tabs {
        /**
         * Wraps the active tab's index in a Tab written as a lambda that returns it; the Optional
         * is never empty.
         */
        Optional<TabbedDialogModel.Tab> active() {
            int index = getActiveTab().getIndex();
            return Optional.of(() -> index);
        }
    }
}
