/*
 * Keeps the requirements panel's buttons in step with selection. Deleting a requirement needs a
 * current requirement, while removing or editing a link needs a selected row in the requirements
 * list; -1 means no row is selected.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RequirementsPanel$2 implements ListSelectionListener
{
   private RequirementsPanel panel;

   /**
    * Constructs an instance of RequirementsPanel$2 with the specified parameters.
    * 
    * @param panel the Panel
    */
   RequirementsPanel$2( RequirementsPanel panel )
   {
      this.panel = panel;
   }

   public void valueChanged( ListSelectionEvent e )
   {
      panel.deleteRequirementButton.setEnabled( panel.getCurrentRequirement() != null );
      panel.removeLinkButton.setEnabled( panel.requirementsList.getSelectedIndex() != -1 );
      panel.editLinkButton.setEnabled( panel.requirementsList.getSelectedIndex() != -1 );
   }
}
