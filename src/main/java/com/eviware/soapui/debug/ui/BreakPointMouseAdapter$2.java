/*
 * Swing action named after a breakpoint state; performing it applies that state to the breakpoint,
 * saves its state and properties, then repaints the table.
 */
package com.eviware.soapui.debug.ui;

import com.eviware.soapui.debug.BreakPoint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BreakPointMouseAdapter$2 extends AbstractAction
{
   private BreakPoint breakPoint;
   private BreakPointMouseAdapter adapter;

   BreakPointMouseAdapter$2(BreakPointMouseAdapter adapter, String name, BreakPoint breakPoint)
   {
      super( name );
      this.adapter = adapter;
      this.breakPoint = breakPoint;
   }

   public void actionPerformed(ActionEvent e)
   {
      // "Name" is the Action.NAME key, so this reads the name passed to the constructor.
      breakPoint.setState( (String)getValue( "Name" ) );
      adapter.testCase.getBreakPoints().saveBreakPointStateConfig( breakPoint.getTestStepId() );
      adapter.testCase.getBreakPoints().saveBreakPointProperties( breakPoint.getTestStepId() );
      // Repainting is needed for the table to show the changed state.
      adapter.table.repaint();
   }
}
