/*
 * Toolbar action that, through its parent class, shows a modal dialog for the open project, whose
 * content is an event-handler panel built here for that project.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.analytics.ReadyApiTrackedAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EventHandlersPanel;

import java.awt.Component;

@ReadyApiTrackedAction(ReadyApiActions.EVENTS_ACTION)
public class EventsAction extends OpenProjectDependentModalDialogToolbarAction {

    public EventsAction() {
        super("Events", "Manage event handlers");
    }

    @Override
    protected Component buildComponent( WsdlProjectPro project )
    {
        // A fresh panel is created on every call, bound to the given project.
        return new EventHandlersPanel( project );
    }


}
