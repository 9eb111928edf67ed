/*
 * Wraps the JasperReports viewer so that a report preview opens centred on the application's main
 * frame.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import com.eviware.soapui.support.UISupport;

// Report preview window; closing it only disposes the window.
public class SoapUIProJasperViewer extends JasperViewer
{
    public SoapUIProJasperViewer( JasperPrint jasperPrint, boolean isExitOnClose )
    {
        super( jasperPrint, isExitOnClose );
        // This runs after the parent constructor, so it is the close operation in effect.
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setLocationRelativeTo( UISupport.getMainFrame() );
    }
}
