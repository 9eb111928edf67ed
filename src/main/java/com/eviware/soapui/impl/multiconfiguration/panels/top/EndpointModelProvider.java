package com.eviware.soapui.impl.multiconfiguration.panels.top;

import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;

/**
 * Gives the endpoints model of a step's top panel.
 */
public interface EndpointModelProvider {

    EndpointsComboBoxModelPro getEndpointsModel();
}
