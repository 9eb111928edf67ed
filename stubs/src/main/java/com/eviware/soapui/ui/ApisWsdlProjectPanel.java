// Stand-in for the host framework's panel of a project's APIs (type only; built by the view
// factory implementations). Written from this project's callers.
package com.eviware.soapui.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ApisWsdlProjectPanel extends JPanel
{
    public ApisWsdlProjectPanel()
    {
        super( new BorderLayout() );
    }
}
