// Stand-in for the host framework's submit interface: written from this project's callers.
package com.eviware.soapui.model.iface;

public interface Submit
{
    enum Status
    {
        INITIALIZED, RUNNING, CANCELED, FINISHED, ERROR
    }

    Request getRequest();

    Status getStatus();

    SubmitContext getContext();

    Status waitUntilFinished();

    void cancel();

    Exception getError();

    Response getResponse();
}
