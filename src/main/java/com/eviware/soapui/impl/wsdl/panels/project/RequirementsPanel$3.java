/*
 * Copies the details text area into the current requirement whenever its document changes. The
 * updatingDetails flag is set during the copy and cleared afterwards, so nested document events
 * raised while it is true return at once.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.support.DocumentListenerAdapter;

import javax.swing.text.Document;

class RequirementsPanel$3 extends DocumentListenerAdapter
{
   private RequirementsPanel panel;

   /**
    * Constructs an instance of RequirementsPanel$3 with the specified parameters.
    * 
    * @param panel the Panel
    */
   RequirementsPanel$3( RequirementsPanel panel )
   {
      this.panel = panel;
   }

   public void update( Document document )
   {
      // Skips the update while the flag is set, preventing re-entrant writes between the text area
      // and the requirement.
      if( panel.updatingDetails )
         return;

      panel.updatingDetails = true;
      WsdlRequirement requirement = panel.getCurrentRequirement();
      if( requirement != null )
         requirement.setDetails( panel.detailsTextArea.getText() );
      panel.updatingDetails = false;
   }
}
