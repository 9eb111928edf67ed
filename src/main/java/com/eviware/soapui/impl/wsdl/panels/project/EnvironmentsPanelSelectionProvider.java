package com.eviware.soapui.impl.wsdl.panels.project;

import org.jdesktop.swingx.JXList;

import com.eviware.soapui.model.environment.EnvironmentImpl;

/**
 * Gives the environment actions the environment selected in the environments panel.
 */
public interface EnvironmentsPanelSelectionProvider
{
    EnvironmentImpl getEnvironmentImpl();

    String getSelectedEnvironmentRealName();

    String getSelectedEnvironment();

    JXList getEnvironmentList();

    void updateList( int indexToSelect );
}
