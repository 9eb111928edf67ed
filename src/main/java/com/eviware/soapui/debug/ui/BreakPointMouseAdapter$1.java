/*
 * Runs the adapter's pending action list's default action once, with the test case as the event
 * source.
 */
package com.eviware.soapui.debug.ui;

import java.awt.event.ActionEvent;

class BreakPointMouseAdapter$1 implements Runnable
{
   private BreakPointMouseAdapter adapter;

   BreakPointMouseAdapter$1(BreakPointMouseAdapter adapter)
   {
      this.adapter = adapter;
   }

   public void run()
   {
      if( adapter.actionList != null )
      {
         adapter.actionList.performDefaultAction( new ActionEvent( adapter.testCase, 0, null ) );
         // Clearing the list makes later runs do nothing until a new list is set.
         adapter.actionList = null;
      }
   }
}
