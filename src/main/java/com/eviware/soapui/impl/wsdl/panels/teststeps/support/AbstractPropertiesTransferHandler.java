/*
 * Base Swing transfer handler for property tables, offering copy only. When a drag starts, it
 * wraps the property that the subclass reports as selected in a PropertySelection. On drop, it
 * accepts only data offered with a TestStepPropertyDataFlavor, then shows an info message naming
 * the dragged property and the selected target property.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class AbstractPropertiesTransferHandler extends TransferHandler
{
	public AbstractPropertiesTransferHandler( JComponent component )
	{
	}

	@Override
	protected Transferable createTransferable( JComponent c )
	{
		TestProperty property = getSelectedProperty( c );
		if( property != null )
		{
			return new PropertySelection( property );
		}

		// Returning null tells Swing there is nothing to export, so no drag starts while no
		// property is selected.
		return null;
	}

	protected abstract TestProperty getSelectedProperty( JComponent c );

	public int getSourceActions( JComponent c )
	{
		return COPY;
	}

	@Override
	public boolean importData( JComponent comp, Transferable t )
	{
		if( hasPropertyFlavor( t.getTransferDataFlavors() ) )
		{
			try
			{
				// The flavor check above only proves some TestStepPropertyDataFlavor is present;
				// the data is fetched with the shared FLAVOR constant, and any failure here ends
				// in the catch and a false return.
				TestProperty tp = ( TestProperty )t.getTransferData( TestStepPropertyDataFlavor.FLAVOR );

				TestProperty temp = getSelectedProperty( comp );
				UISupport.showInfoMessage( "PropertyTransfer should be created from " + tp.getName() + " to "
						+ temp.getName() );
			}
			catch( Exception ex )
			{
				SoapUI.logError( ex );
				return false;
			}
			return true;
		}
		return false;
	}

	protected boolean hasPropertyFlavor( DataFlavor[] flavors )
	{
		for( int i = 0; i < flavors.length; i++ )
		{
			// Matching is by class, not by equality, so any TestStepPropertyDataFlavor instance
			// makes the data importable.
			if( flavors[i] instanceof TestStepPropertyDataFlavor )
			{
				return true;
			}
		}
		return false;
	}

	public boolean canImport( JComponent c, DataFlavor[] flavors )
	{
		return hasPropertyFlavor( flavors );
	}

}
