/*
 * Wraps one WsdlOperation so Swing drag-and-drop can carry it under a single custom flavor,
 * returning the operation itself when a receiver asks for that flavor.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd;

import com.eviware.soapui.impl.wsdl.WsdlOperation;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;

public class OpertionTransferable implements Transferable
{
   /**
    * The JVM-local object MIME type limits this flavor to transfers inside the same running JVM.
    */
   public final static DataFlavor OPERATION_DATAFLAVOR = new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType, "SoapUIOperation");
   private WsdlOperation operation;
   private DataFlavor[] dataFlavors = new DataFlavor[] { OPERATION_DATAFLAVOR};

   public OpertionTransferable(WsdlOperation  wsdlOperation )
   {
      this.operation = wsdlOperation;
   }

   public DataFlavor[] getTransferDataFlavors()
   {
      return dataFlavors;
   }

   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      return Arrays.asList(dataFlavors).contains(flavor);
   }

   public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
   {
      // Only primary type and subtype are compared, so any JVM-local object flavor, whatever its
      // class or name, receives the operation.
      if (flavor.isMimeTypeEqual(OPERATION_DATAFLAVOR.getMimeType()))
      {
         return operation;
      }
      else
         throw new UnsupportedFlavorException(flavor);
   }
}
