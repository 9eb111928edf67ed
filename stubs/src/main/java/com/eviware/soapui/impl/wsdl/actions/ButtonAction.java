// Stand-in for the host framework's dialog button roles: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions;

// An action marks the role of its dialog button with the value "buttonActionName".
public interface ButtonAction
{
    enum TYPE
    {
        OK, CANCEL, HELP
    }
}
