// Stand-in for the host framework's desktop factory: written from this project's callers.
package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.workspace.Workspace;

public interface DesktopFactory
{
    SoapUIDesktop createDesktop( Workspace workspace );
}
