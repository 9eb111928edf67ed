/*
 * Extends the WSDL request desktop panel with a Pro endpoints model, a drop target on the HTTP
 * headers table, and an endpoint combo that follows project environment switches.
 * buildEndpointComponent stores the project and a listener in fields, and release later uses them
 * to unregister that listener.
 */
package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

public class ProWsdlRequestDesktopPanel extends WsdlRequestDesktopPanel
{
   private ProjectListener projectListener;
   WsdlProjectPro project;


   public ProWsdlRequestDesktopPanel( WsdlRequest request )
   {
      super( request );


   }

   @Override
   protected ModelItemXmlEditor<?, ?> buildRequestEditor()
   {
      ModelItemXmlEditor editor = super.buildRequestEditor();


      // The inspector is looked up by its name; when the editor has no such inspector, the null
      // check skips the drop-target setup.
      HttpHeadersInspector inspector = ( HttpHeadersInspector ) editor.getInspector( "HTTP Headers" );
      if( inspector != null )
      {
         JTable headersTable = inspector.getHeadersTable();
         DropTarget dropTarget = new DropTarget( headersTable, new JTableTestPropertyDropTarget( getRequest(), headersTable ) );
         // Dropping onto the headers table defaults to a link action rather than a copy or move.
         dropTarget.setDefaultActions( DnDConstants.ACTION_LINK );
      }
      return editor;
   }

   @Override
   protected void init( WsdlRequest request )
   {
      super.init( request );

   }

   @Override
   public void setEndpointsModel( WsdlRequest request )
   {
      // The request is cast, so it must be an AbstractHttpRequestInterface.
      endpointsModel = new EndpointsComboBoxModelPro( ( AbstractHttpRequestInterface ) request );
   }


   @Override
   protected JComponent buildEndpointComponent()
   {
      final JComboBox endpointCombo = ( JComboBox ) super.buildEndpointComponent();

      // The project is kept in a field so release can unregister the listener added below.
      project = ( WsdlProjectPro ) getRequest().getOperation().getInterface().getProject();

      enableEndpointCombo( endpointCombo, project );

      projectListener = new ProjectListenerAdapter()
      {
         @Override
         public void environmentSwitched( Environment newEnvironment )
         {
            ( ( EndpointsComboBoxModelPro ) endpointCombo.getModel() ).refresh();
            // The model is refreshed before the combo state is re-evaluated, so
            // enableEndpointCombo sees the endpoints of the new environment.
            enableEndpointCombo( endpointCombo, project );
         }
      };
      // Each call registers a new listener, but the field keeps only the latest one for release to
      // remove.
      project.addProjectListener( projectListener );

      return endpointCombo;
   }

   @Override
   protected boolean release()
   {
      // The project is null if buildEndpointComponent never ran, and then there is no listener to
      // remove.
      if( project != null )
      {
         project.removeProjectListener( projectListener );
      }
      return super.release();
   }
}
