// Stand-in for the host framework's small busy indicator for toolbars: written from this project's
// callers.
package com.eviware.soapui.ui.support;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JProgressBar;

public class JProgressBarWrapper
{
    private final JProgressBar progressBar = new JProgressBar();

    public JProgressBarWrapper()
    {
        progressBar.setPreferredSize( new Dimension( 60, 12 ) );
        progressBar.setVisible( false );
    }

    public void addToToolBar( Container toolbar )
    {
        toolbar.add( progressBar );
    }

    public void setIndeterminate( boolean indeterminate )
    {
        progressBar.setIndeterminate( indeterminate );
        progressBar.setVisible( indeterminate );
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }
}
