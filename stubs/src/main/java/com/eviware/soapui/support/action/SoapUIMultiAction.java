// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

/** An action that works on several selected model items at once. */
public interface SoapUIMultiAction
{
    void perform( ModelItem[] targets, Object param );
}
