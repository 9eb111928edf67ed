/*
 * Shows a dialog for choosing one of the report formats available for a model item, with that
 * format's options panel, then generates the chosen report and opens the URL it returns. The
 * dialog is built on first use, and a listener on the format field swaps in the options component
 * of the format whose text matches the new value. That listener reads the reports field, which is
 * filled before the dialog's options are set. Whichever way actionPerformed exits, the finally
 * block releases the dialog and every report and nulls both fields, so each call starts from
 * scratch.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngineRegistry;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;

public class CreateReportAction extends AbstractAction {
    /**
     * Supplies the model item whose settings are passed to each report's configuration component
     * and to generate.
     */
    private final ModelItemReport modelItemReport;
    private XFormDialog dialog;
    /**
     * Holds the reports for the current call only, and the format listener looks reports up here
     * by their toString text.
     */
    private GeneratableReport[] reports;

    @AForm(description = "Creates a Report for the current Item", name = "Create Report", helpUrl = "http://www.help.example/Reporting/getting-started-with-reporting.html", icon = "/applications-system.png")
  public interface Form
  {
    @AField( name="Format", description = "Select format", type = AField.AFieldType.ENUMERATION )
    public final static String FORMAT = "Format";
    
    @AField( name="Options", description = "configure report", type = AField.AFieldType.COMPONENT )
    public final static String CONFIG = "Options";
  }
  
    public CreateReportAction( ModelItemReport modelItemReport )
  {
    super();
    this.modelItemReport = modelItemReport;
    
    putValue( SMALL_ICON, UISupport.createImageIcon( "/export.gif" ));
    putValue( SHORT_DESCRIPTION, "Creates a Report for this item" );
  }
    
    @Override
  public void actionPerformed( ActionEvent e )
  {
    try
    {
      if( dialog == null )
      {
        dialog = ADialogBuilder.buildDialog(Form.class);
        dialog.getFormField( Form.FORMAT ).addFormFieldListener( new XFormFieldListener()
        {

            @Override
          public void valueChanged( XFormField formField, String newValue, String oldValue )
          {
            // The format field holds strings, so the report is found by comparing toString with
            // the selected value.
            for( GeneratableReport r : reports )
            {
              if( r.toString().equals(newValue))
              {
                JScrollPane component = new JScrollPane( r.getConfigurationComponent( modelItemReport.getModelItem().getSettings() ));
                component.setBorder( null );
                dialog.getFormField( Form.CONFIG ).setProperty( "component", component );
              }
            }
          }} );
        dialog.getFormField( Form.CONFIG ).setProperty("preferredSize", new Dimension( 470, 250));
        
        dialog.setSize( 600, 430 );
      }
      
      // Assigned before setOptions and setValue below, so the format listener sees a non-null
      // array if those calls fire it.
      reports = ReportEngineRegistry.getAvailableReports( modelItemReport );
      dialog.setOptions( Form.FORMAT, reports );
      if( reports.length > 0 )
      {
        dialog.setValue( Form.FORMAT, reports[0].toString() );
        dialog.getFormField( Form.CONFIG ).setProperty( "component", reports[0].getConfigurationComponent(modelItemReport.getModelItem().getSettings()));
      }
      else
      {
        // With no reports the options area is cleared and the call ends, and the finally block
        // still releases the dialog.
        dialog.getFormField( Form.CONFIG ).setProperty( "component", null );
        UISupport.showErrorMessage( "No more reports for this item!" );
        return;
      }
      
      if( !dialog.show() )
        return;
      
      // Index into the reports array; -1 means no format is selected, and then nothing is
      // generated.
      int ix = dialog.getValueIndex( Form.FORMAT );
      if( ix == -1 )
        return;
      
      Analytics.trackAction(SoapUIActions.CREATE_REPORT.getActionName(), "Type", modelItemReport.getModelItem().getClass().getSimpleName());
      
      // A null result means there is nothing to open.
      String url = reports[ix].generate(modelItemReport.getModelItem().getSettings());
      if( url != null )
        Tools.openURL( url );
    }
    catch (Exception e1)
    {
      UISupport.showErrorMessage( e1 );
      e1.printStackTrace();
    }
    finally
    {
      // Runs on every return path above, including cancel, so the next call always builds a fresh
      // dialog.
      dialog.release();
      dialog = null;
      
      if( reports != null )
      {
        for( GeneratableReport r : reports )
        {
          r.release();
        }
      }
      
      reports = null;
    }
  }
}
