/*
 * Opens a requirement link on double-click in the panel's requirements list. It acts only when a
 * requirement is current and the click count is above one. It then selects the clicked row if
 * needed and opens the link stored at that row's index.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.support.Tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RequirementsPanel$1 extends MouseAdapter
{
   private RequirementsPanel panel;

   /**
    * Constructs an instance of RequirementsPanel$1 with the specified parameters.
    * 
    * @param panel the Panel
    */
   RequirementsPanel$1( RequirementsPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void mouseClicked( MouseEvent e )
   {
      WsdlRequirement requirement = panel.getCurrentRequirement();
      if( requirement != null && e.getClickCount() > 1 )
      {
         // JList.locationToIndex returns the nearest cell to the point and returns -1 only when
         // the list has no cells.
         int index = panel.requirementsList.locationToIndex( e.getPoint() );
         if( index != -1 )
         {
            // The clicked row is selected first so the selection matches the link being opened.
            if( panel.requirementsList.getSelectedIndex() != index )
               panel.requirementsList.setSelectedIndex( index );

            Tools.openURL( requirement.getLinkAt( index ) );
         }
      }
   }
}
