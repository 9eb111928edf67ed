/*
 * A combo-box model of endpoints that shows a single entry, the active environment's endpoint,
 * when the request's project is in environment mode. Otherwise the base model's list is used.
 * initEndpoints seeds the list, while getSize and getElementAt check the mode again on every call.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.iface.ApiConnection;

public class EndpointsComboBoxModelPro extends EndpointsComboBoxModel {

    public EndpointsComboBoxModelPro(AbstractHttpRequestInterface<?> request) {
        super(request);
    }

    public EndpointsComboBoxModelPro(ApiConnection connection) {
        super(connection);
    }

    @Override
    protected void initEndpoints() {
        // With no request, or when the lookup finds no endpoint (mode off or an unknown request
        // type), the base model builds its usual endpoint list.
        Endpoint endpoint = getRequest() == null ? null : EndpointSupportPro.getRequestEndpoint( getRequest() );

        if( endpoint == null )
            super.initEndpoints();
        else
            setEndpoints(new String[]{ endpoint.getConfig().getStringValue() } );
        // Listeners are notified so an attached combo redraws with the new entries.
        notifyContentsChanged();
    }

    private boolean isProjectInEnvironmentMode() {
        if (getRequest() == null) return false;
        WsdlProjectPro project = (WsdlProjectPro) getRequest().getOperation().getInterface().getProject();
        return project.isEnvironmentMode();
    }

    @Override
    public Object getElementAt(int index) {
        if (isProjectInEnvironmentMode()) {
            // in environment mode only the environment's endpoint is listed
            return getEndpoints()[0];
        } else {
            return super.getElementAt(index);
        }
    }

    @Override
    public int getSize() {
        if (isProjectInEnvironmentMode()) {
            // in environment mode only the environment's endpoint is listed
            return 1;
        } else {
            return super.getSize();
        }
    }



}
