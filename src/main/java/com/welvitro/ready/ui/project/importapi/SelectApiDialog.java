/*
 * Lets the user choose a new definition source for an existing REST service, opening on the tab
 * that matches where the current definition comes from. The constructor builds a
 * SelectApiDialogModel and then selects and prefills the default tab. The accessors read the
 * choice back from that model, which the casts depend on.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;

public class SelectApiDialog extends BaseApiDialog {
    private static final String SWAGGERHUB_DEFINITION_TYPE_BASE = "https://swagger.io/swagger";
    private static final String HTTP = "http";

    public SelectApiDialog(AbstractRestService service, String description) {
        super(new SelectApiDialogModel(service));
        setDefaultTab(service);
        addDescriptionToContentPanel(description);
    }

    private void setDefaultTab(AbstractRestService service) {
        AbstractRestService currentService = service;

        if (currentService instanceof RestServiceEx) {
            RestServiceEx castService = (RestServiceEx) currentService;
            // A matching definition type opens index 2 and returns at once, so neither the URL tab
            // nor the file tab is prefilled.
            if (castService.getDefinitionType().startsWith(SWAGGERHUB_DEFINITION_TYPE_BASE)) {
                tabbedPane.setSelectedIndex(2);
                return;
            }
        }
        if (service.getDefinition().startsWith(HTTP)) {
            ((SelectApiDialogModel) model).urlTab.setDefinition(service.getDefinition());
            tabbedPane.setSelectedIndex(1);
        } else {
            ((SelectApiDialogModel) model).myComputerTab.setDefinition(service.getDefinition());
            tabbedPane.setSelectedIndex(0);
        }
    }

    public String getSelectedApi() {
        return ((SelectApiDialogModel) model).getSelectedApi();
    }

    public Integer getSelectionTab() {
        return ((SelectApiDialogModel) model).tabs.active().get().getIndex();
    }

    public SwaggerApiDescriptionEntry getSelectedApiDescriptionEntry() {
        return ((SelectApiDialogModel) model).getSwaggerApiDescriptionEntry();
    }
}
