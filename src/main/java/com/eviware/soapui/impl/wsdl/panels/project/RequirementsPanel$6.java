/*
 * Responds to row selection changes in the requirements table. It first refreshes the panel's
 * selection state and then enables the edit, delete, details, export and import controls only
 * while a row is selected (the selected row is not -1).
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RequirementsPanel$6 implements ListSelectionListener
{
   private RequirementsPanel panel;

   /**
    * Constructs an instance of RequirementsPanel$6 with the specified parameters.
    * 
    * @param panel the Panel
    */
   RequirementsPanel$6( RequirementsPanel panel )
   {
      this.panel = panel;
   }

   public void valueChanged( ListSelectionEvent e )
   {
      // The panel state is refreshed before the buttons are toggled, so delete and details reflect
      // the newly selected requirement.
      panel.updateSelection();
      boolean sel = panel.requirementsTable.getSelectedRow() != -1;
      panel.editButton.setEnabled( sel );
      panel.deleteRequirementButton.setEnabled( sel );
      panel.detailsTextArea.setEnabled( sel );
      panel.exportButton.setEnabled( sel );
      panel.importButton.setEnabled( sel );
   }
}
