package com.eviware.soapui.impl.wsdl.panels.project;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RequirementsPanel$4 implements ListSelectionListener
{
   private RequirementsPanel panel;

   /**
    * Constructs an instance of RequirementsPanel$4 with the specified parameters.
    * 
    * @param panel the Panel
    */
   RequirementsPanel$4( RequirementsPanel panel )
   {
      this.panel = panel;
   }

   public void valueChanged( ListSelectionEvent e )
   {
      // Removing and opening a TestCase both need a selected entry. Index -1 means nothing is
      // selected, which disables both buttons.
      boolean b = panel.testCasesList.getSelectedIndex() != -1;
      panel.removeTestCaseButton.setEnabled( b );
      panel.openTestCaseButton.setEnabled( b );
   }
}
